package module.feedback.client.api.impl.helper;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the feedback chat SDK's ContactHelper (the customer-service chat App initialises
 * with the ali_feedback_* keys and MineFragment opens). The chat is the vendor's server and page,
 * so openChat opens nothing: it records the request (the user id it was made for) for a run to
 * read.
 */
public class ContactHelper {

    private static String userId;
    private static final List<String> chatRequests = new ArrayList<>();

    public static synchronized void init(Context context, String appKey, String appSecret) {
        Log.d("ContactHelper", "init appKey=" + appKey);
    }

    public static synchronized void setUserId(String userId) {
        ContactHelper.userId = userId;
    }

    public static synchronized void openChat() {
        chatRequests.add(userId);
        Log.d("ContactHelper", "openChat userId=" + userId);
    }

    /** The user id of each openChat so far (null where none was set), oldest first. */
    public static synchronized List<String> getChatRequests() {
        return new ArrayList<>(chatRequests);
    }
}
