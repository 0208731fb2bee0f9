package app.reward2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.net.response.CoinCashResponse;
import app.net.response.CoinRecordResponse;
import app.net.response.CoinResponse;
import app.net.response.ReceiveStatusResponse;
import app.net.response.RecordListResponse;
import app.net.response.data.RestCountData;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import stubs.host.LocalServer;
import testing.AppTest;

/** The backend client (RewardApi, WalkRestClient) against the local backend. */
public class RewardApiTest extends AppTest {

    private final Host host = new Host();

    @Test
    public void aGuestRegisteredTwiceOnOneDeviceIsOneUser() throws Exception {
        UserInfo first = register();
        UserInfo again = register();

        assertEquals(first.id, again.id);
        assertEquals(first.id, WalkRestClient.getInstance().getUserId());
        assertNull(host.loading);
    }

    @Test
    public void userInfoIsLoaded() throws Exception {
        UserInfo user = register();
        Answer<UserInfo> info = new Answer<>();
        RewardApi.loadUserInfo(host, true, info);

        assertEquals(user.id, info.await().id);
        assertEquals(user.deviceId, info.data.deviceId);
    }

    @Test
    public void aMissionChangesTheBalanceAndACostAboveItIsRefused() throws Exception {
        register();
        CoinRecordResponse.CoinRecordData done = submit("watch_video_task", 120, 0);
        assertEquals(120, done.coinDelta);
        assertEquals(120, UserInfoStore.getCoin());

        Answer<CoinRecordResponse> refused = new Answer<>();
        RewardApi.processTask(host, "lottery_increase", 0, 500, refused);
        refused.await();

        assertEquals(Integer.valueOf(-10), refused.code);
        assertEquals(120, UserInfoStore.getCoin());
    }

    @Test
    public void todaysRecordsOfAMissionAreFound() throws Exception {
        register();
        String id = submit("daily_share_task_s1", 60, 0).record.id;
        submit("watch_video_task", 120, 0);
        Answer<RecordListResponse> records = new Answer<>();
        WalkRestClient.getInstance().queryMission(app(), "daily_share_task_s1", 1, records);

        assertEquals(1, records.await().data.records.size());
        assertEquals(id, records.data.data.records.get(0).id);
    }

    @Test
    public void aMultipleIsCreditedOnceForARecord() throws Exception {
        register();
        String record = submit("daily_checkin_task_s1", 30, 0).record.id;
        for (int i = 0; i < 2; i++) {
            Answer<CoinResponse> doubled = new Answer<>();
            RewardApi.claimDoubleReward(host, "daily_checkin_task_s1", record, 2, doubled);

            assertEquals(30, doubled.await().data.coinDelta);
            assertEquals(60, UserInfoStore.getCoin());
        }
    }

    @Test
    public void aUserValueIsStoredAndAnAbsentOneIsNull() throws Exception {
        register();
        Answer<Object> stored = new Answer<>();
        WalkRestClient.getInstance().storeUserData(app(), "com_act_user_win_a_prize", "phone", stored);
        stored.await();
        Answer<String> value = new Answer<>();
        WalkRestClient.getInstance().retrieveUserData(app(), "com_act_user_win_a_prize", value);
        Answer<String> absent = new Answer<>();
        WalkRestClient.getInstance().retrieveUserData(app(), "never_stored", absent);

        assertEquals("phone", value.await());
        assertNull(absent.await());
        assertNull(absent.code);
    }

    @Test
    public void bindingWechatStoresTheOpenid() throws Exception {
        register();
        Answer<UserInfo> bound = new Answer<>();
        RewardApi.bindWx(host, "wx-app", "auth-code", bound);

        assertNotNull(bound.await().wechatOpenid);
        assertEquals(bound.data.wechatOpenid, UserInfoStore.loadUserInfo().wechatOpenid);
    }

    @Test
    public void theStepChallengeIsAppliedToQualifiedForAndRead() throws Exception {
        register();
        Answer<ReceiveStatusResponse> applied = new Answer<>();
        RewardApi.signUp(host, null, applied);
        assertTrue(applied.await().data.isApplied);
        assertFalse(applied.data.data.isQualified);

        Answer<ReceiveStatusResponse> qualified = new Answer<>();
        RewardApi.loadStepGameFor(host, null, qualified);
        assertTrue(qualified.await().data.isQualified);

        Answer<ReceiveStatusResponse> status = new Answer<>();
        RewardApi.loadStepGame(host, status);
        ReceiveStatusResponse.StatusData today = status.await().data;
        assertTrue(today.isApplied && today.isQualified);
        assertEquals(today.status.totalCoin / today.status.qualifiedCount, today.status.award);
    }

    @Test
    public void prizeStockFallsOnCollectAndOnClaim() throws Exception {
        register();
        RestCountData before = prizeStatus();
        Answer<Object> collected = new Answer<>();
        WalkRestClient.getInstance().collectPrize(app(), "chip_phone", collected);
        collected.await();
        Answer<Object> claimed = new Answer<>();
        WalkRestClient.getInstance().claimPrize(app(), "chip_phone", claimed);
        claimed.await();
        RestCountData after = prizeStatus();

        assertEquals(before.restCollectNumber - 1, after.restCollectNumber);
        assertEquals(before.restClaimNumber - 1, after.restClaimNumber);
    }

    /** As WithdrawCheckActivity asks: its level is the user's WeChat openid. */
    @Test
    public void aWithdrawGoesOncePerLevel() throws Exception {
        register();
        Answer<UserInfo> bound = new Answer<>();
        RewardApi.bindWx(host, "wx-app", "withdraw-code", bound);
        String openid = bound.await().wechatOpenid;
        List<Answer<CoinCashResponse>> answers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Answer<CoinCashResponse> withdraw = new Answer<>();
            RewardApi.applyWithdraw(host, openid, "张三", "11010519491231002X", "13800138000", "无门槛红包提现", withdraw);
            withdraw.await();
            answers.add(withdraw);
        }

        assertNotNull(answers.get(0).data);
        assertEquals(Integer.valueOf(-7), answers.get(1).code);
    }

    @Test
    public void aReplyThatIsNotJsonEndsInOnError() throws Exception {
        register();
        LocalServer bad = LocalServer.start(0);
        bad.route("/app_login/api/v1/user_info", ex -> LocalServer.send(ex, 502, "text/html", "<html>bad gateway</html>"));
        Answer<UserInfo> info = new Answer<>();
        try {
            withServerAt(bad.url(), () -> {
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
        UserInfoStore.saveUserInfo(user.await());
        return user.data;
    }

    private CoinRecordResponse.CoinRecordData submit(String mission, int bonus, int cost) throws Exception {
        Answer<CoinRecordResponse> done = new Answer<>();
        RewardApi.processTask(host, mission, bonus, cost, done);
        return done.await().data;
    }

    private RestCountData prizeStatus() throws Exception {
        Answer<RestCountData> status = new Answer<>();
        WalkRestClient.getInstance().getPrizeStatus(app(), "chip_phone", status);
        return status.await();
    }

    /** A screen that asks: shows no real loading message. */
    static class Host implements RewardApi.LoadingHost {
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

        T await() throws Exception {
            waitFor(() -> done);
            return data;
        }
    }
}
