package com.lorveno.walk.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.MainActivity;
import com.lorveno.walk.app.fragment.MainFragment;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.db.StepDatabase;
import app.db.manager.PushInfoManager;
import app.db.model.UserProfile;
import app.net.response.data.UserInfoStore;
import app.reward2.CoinRuleConfig;
import app.util.DateUtil;
import app.util.PrefsUtil;

/** Issue 16: a pushed message stored, and the step home page (MainFragment) hosted in an activity. */
public class StepHomeAndPushTest extends MineLockTest {

    @Before
    public void freshDatabase() {
        StepDatabase.instance = null;
        PushInfoManager.instance = null;
    }

    /** Lower-a's StepDatabaseTest reads a stored message back; here messages it can't read are dropped. */
    @Test
    public void pushedTextMessageIsStoredAsAPushRowAndUnreadableOnesAreNot() {
        String[] messages = {"not json", "{\"content\":\"no times\"}",
                "{\"content\":\"喝水时间到\",\"start_time\":\"08:00\",\"end_time\":\"09:00\",\"isShow\":true}"};
        for (String message : messages) {
            app().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                    .setPackage(app().getPackageName()).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, message));
            settle();
        }
        List<UserProfile> rows = PushInfoManager.getInstance().pushInfoDao.loadAll();
        assertEquals(1, rows.size());
        assertEquals("喝水时间到", rows.get(0).getNickname());
    }

    @Test
    public void syncedWeChatStepsShowAndExchangeForCoinsOnceADay() throws Exception {
        PrefsUtil.putBoolean("sp_is_agree_privacy", true);
        PrefsUtil.putBoolean("sp_is_notice_newcomer", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> UserInfoStore.loadUserInfo() != null);
        MainFragment home = new MainFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        settle();
        View page = home.getView();

        String steps = "{\"stepInfoList\":[{\"timestamp\":" + (DateUtil.now().getTime() / 1000 - 86400)
                + ",\"step\":2000},{\"timestamp\":" + DateUtil.now().getTime() / 1000 + ",\"step\":3500}]}";
        syncSteps(page, steps);
        assertEquals("3500", text(page, R.id.curr_step_count_tv));
        assertEquals("3500", text(page, R.id.today_step_tv));
        assertEquals("2000", text(page, R.id.yesterday_step_tv));
        assertEquals("领取金币", text(page, R.id.get_coin_status_tv));

        int coins = UserInfoStore.getCoin();
        int award = CoinRuleConfig.getBoxCoins()[2];
        page.findViewById(R.id.get_coin_iv).performClick();
        waitFor(() -> UserInfoStore.getCoin() == coins + award);
        assertEquals("继续努力", text(page, R.id.get_coin_status_tv));

        page.findViewById(R.id.get_coin_iv).performClick();
        advance(1000);
        assertEquals("当前步数已兑完，步数达到5000步可再次兑换", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + award, UserInfoStore.getCoin());

        // The next day the same steps may be exchanged again.
        PrefsUtil.putString("sp_step_exchange_date", "2000-01-01");
        syncSteps(page, steps);
        page.findViewById(R.id.get_coin_iv).performClick();
        waitFor(() -> UserInfoStore.getCoin() == coins + 2 * award);
    }

    /** Taps the sync button; WeChat's mini program answers with the step history. */
    private static void syncSteps(View page, String steps) {
        WXAPIFactory.setNextAnswer(steps);
        page.findViewById(R.id.sync_wechat_iv).performClick();
        answerWeChat();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
