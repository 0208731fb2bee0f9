package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for XG push (Tencent Xinge, com.tencent.android.tpush.XGPushManager), not on Maven
 * Central and working through Tencent's push servers. registerPush gives this install a device
 * token (made once, kept in the stand-in's own preferences) and answers onSuccess with it;
 * bindAccount and setTag record what the push server would be told. Messages are delivered by
 * broadcast to the app's XGPushBaseReceiver (see there).
 */
public class XGPushManager {

    private static final String TAG = "XGPushManager";
    private static final String PREFS = "xg_push_stand_in";
    private static final String KEY_TOKEN = "token";

    private static String token;
    private static String account;
    private static final List<String> tags = new ArrayList<>();

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String deviceToken;
        synchronized (XGPushManager.class) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            deviceToken = prefs.getString(KEY_TOKEN, null);
            if (deviceToken == null) {
                deviceToken = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, deviceToken).apply();
            }
            token = deviceToken;
        }
        Log.d(TAG, "registerPush token=" + deviceToken);
        if (callback != null) {
            callback.onSuccess(deviceToken, 0);
        }
    }

    public static synchronized void bindAccount(Context context, String account) {
        XGPushManager.account = account;
        Log.d(TAG, "bindAccount " + account);
    }

    public static synchronized void setTag(Context context, String tagName) {
        if (!tags.contains(tagName)) {
            tags.add(tagName);
        }
        Log.d(TAG, "setTag " + tagName);
    }

    /** The token of the last registerPush, or null before it. */
    public static synchronized String getToken() {
        return token;
    }

    public static synchronized String getAccount() {
        return account;
    }

    public static synchronized List<String> getTags() {
        return new ArrayList<>(tags);
    }
}
