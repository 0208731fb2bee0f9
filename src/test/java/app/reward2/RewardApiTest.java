/*
 * Calls RewardApi and WalkRestClient against the local backend; each test first registers a guest
 * and stores it in UserInfoStore, as the app does after login. Answer turns each asynchronous
 * callback into a value the test can wait for. Host records the loading message a call shows and
 * clears.
 */
package app.reward2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.net.response.CoinRecordResponse;
import app.net.response.RecordListResponse;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import stubs.host.LocalServer;
import testing.AppTest;

/** The backend client (RewardApi, WalkRestClient) against the local backend. */
public class RewardApiTest extends AppTest {

    /**
     * One host for every call; its loading field shows whether a loading message is still up.
     */
    private final Host host = new Host();

    @Test
    public void aMissionChangesTheBalanceAndACostAboveItIsRefused() throws Exception {
        register();
        CoinRecordResponse.CoinRecordData done = submit("watch_video_task", 120, 0);
        assertEquals(120, done.coinDelta);
        assertEquals(120, UserInfoStore.getCoin());

        Answer<CoinRecordResponse> refused = new Answer<>();
        // A cost of 500 against a balance of 120 fails with code -10, and the balance stays at
        // 120.
        RewardApi.processTask(host, "lottery_increase", 0, 500, refused);
        refused.await();

        assertEquals(Integer.valueOf(-10), refused.code);
        assertEquals(120, UserInfoStore.getCoin());
    }

    @Test
    public void todaysRecordsOfAMissionAreFound() throws Exception {
        register();
        // Only the share record matches this mission today, and it is the one whose id the submit
        // returned; the watch-video record is left out.
        String id = submit("daily_share_task_s1", 60, 0).record.id;
        submit("watch_video_task", 120, 0);
        Answer<RecordListResponse> records = new Answer<>();
        WalkRestClient.getInstance().queryMission(app(), "daily_share_task_s1", 1, records);

        assertEquals(1, records.await().data.records.size());
        assertEquals(id, records.data.data.records.get(0).id);
    }

    @Test
    public void bindingWechatStoresTheOpenid() throws Exception {
        register();
        Answer<UserInfo> bound = new Answer<>();
        RewardApi.bindWx(host, "wx-app", "auth-code", bound);

        assertNotNull(bound.await().wechatOpenid);
        // The stored user info carries the same openid as the answer.
        assertEquals(bound.data.wechatOpenid, UserInfoStore.loadUserInfo().wechatOpenid);
    }

    @Test
    public void aReplyThatIsNotJsonEndsInOnError() throws Exception {
        register();
        // Port 0 takes a free port; the route answers the user-info request with a 502 HTML page.
        LocalServer bad = LocalServer.start(0);
        bad.route("/app_login/api/v1/user_info", ex -> LocalServer.send(ex, 502, "text/html", "<html>bad gateway</html>"));
        Answer<UserInfo> info = new Answer<>();
        try {
            withServerAt(bad.url(), () -> {
                // The HTML reply can't be read as JSON, so onFailure receives -999 and the fixed
                // message. The loading message is still cleared, leaving loading null.
                RewardApi.loadUserInfo(host, true, info);
                return info.await();
            });
        } finally {
            bad.stop();
        }
        assertEquals(Integer.valueOf(-999), info.code);
        assertEquals("网络异常", info.message);
        assertNull(host.loading);
    }

    /** Registers this device's guest and keeps it as MainActivity does. */
    private UserInfo register() throws Exception {
        Answer<UserInfo> user = new Answer<>();
        RewardApi.login(host, 0, System.currentTimeMillis(), false, user);
        // Saving the answer makes later calls run as this guest.
        UserInfoStore.saveUserInfo(user.await());
        return user.data;
    }

    private CoinRecordResponse.CoinRecordData submit(String mission, int bonus, int cost) throws Exception {
        Answer<CoinRecordResponse> done = new Answer<>();
        RewardApi.processTask(host, mission, bonus, cost, done);
        return done.await().data;
    }

    /** A screen that asks: shows no real loading message. */
    static class Host implements RewardApi.LoadingHost {
        /**
         * Null while no loading message is shown.
         */
        String loading;

        @Override
        public boolean isDestroyed() {
            return false;
        }

        @Override
        public void showLoading(String message) {
            loading = message;
        }

        @Override
        public void hideLoading() {
            loading = null;
        }
    }

    /** One request's answer: its data, or its error code and message. */
    static class Answer<T> extends ResponseCallback<T> {
        /**
         * Set by either callback; await polls it.
         */
        boolean done;
        T data;
        Integer code;
        String message;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }

        /**
         * Returns null after a failure, when code and message hold the error instead.
         */
        T await() throws Exception {
            waitFor(() -> done);
            return data;
        }
    }
}
