/*
 * Checks the walk channel's step home page: WeChat step sync, the display of today's and
 * yesterday's steps, and exchanging steps for coins once per day. The channel is set before
 * MainActivity starts so that page 0 is the step page, the steps arrive as a WeChat answer, and
 * the coin award is read from the same rule table the app uses. Resetting the stored exchange date
 * then makes the app treat the same steps as a new day's.
 */
package com.lorveno.walk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.fragment.MainFragment;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.net.response.data.UserInfoStore;
import app.reward2.CoinRuleConfig;
import app.util.DateUtil;
import app.util.PrefsUtil;
import d.u.channel.ChannelConfig;
import testing.AppTest;

/** The step home page (MainFragment), page 0 of the walk channel. */
public class StepHomeTest extends AppTest {

    @Test
    public void onTheWalkChannelSyncedWeChatStepsShowAndExchangeForCoinsOnceADay() throws Exception {
        // What App reads from a walk build's manifest (-Dapp.channel=walk); the next test's App
        // reads this build's channel again.
        ChannelConfig.currentChannel = "walk";
        // The channel field has to be set before startMain, since the main activity picks page 0's
        // fragment from it.
        returningUser();
        Fragment home = startMain().get().fragments.get(0);
        settle();
        assertTrue(home instanceof MainFragment);
        View page = home.getView();

        // Timestamps are in seconds: the first entry is 86400 s before now, so it counts as
        // yesterday's 2000 steps, the second as today's 3500.
        String steps = "{\"stepInfoList\":[{\"timestamp\":" + (DateUtil.now().getTime() / 1000 - 86400)
                + ",\"step\":2000},{\"timestamp\":" + DateUtil.now().getTime() / 1000 + ",\"step\":3500}]}";
        syncSteps(page, steps);
        // The latest entry fills both the current step counter and today's row, the earlier one
        // yesterday's row.
        assertEquals("3500", text(page, R.id.curr_step_count_tv));
        assertEquals("3500", text(page, R.id.today_step_tv));
        assertEquals("2000", text(page, R.id.yesterday_step_tv));
        assertEquals("领取金币", text(page, R.id.get_coin_status_tv));

        int coins = UserInfoStore.getCoin();
        // The award is read from the app's own table, so the test follows any change to the coin
        // rules without hard-coding the amount.
        int award = CoinRuleConfig.getStepExchangeCoins()[2];
        page.findViewById(R.id.get_coin_iv).performClick();
        // The exchange credits coins through the backend, so the test waits until the local
        // balance rises by exactly the award.
        waitFor(() -> UserInfoStore.getCoin() == coins + award);
        assertEquals("继续努力", text(page, R.id.get_coin_status_tv));

        page.findViewById(R.id.get_coin_iv).performClick();
        // Lets the refusal's toast appear; the balance after it must be unchanged, so the second
        // tap took nothing.
        advance(1000);
        assertEquals("当前步数已兑完，步数达到5000步可再次兑换", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + award, UserInfoStore.getCoin());

        // The next day the same steps may be exchanged again.
        PrefsUtil.putString("sp_step_exchange_date", "2000-01-01");
        // With the exchange date set to an earlier day, syncing again lets the same 3500 steps be
        // exchanged a second time for the same award.
        syncSteps(page, steps);
        page.findViewById(R.id.get_coin_iv).performClick();
        waitFor(() -> UserInfoStore.getCoin() == coins + 2 * award);
    }

    /** Taps the sync button; WeChat's mini program answers with the step history. */
    private static void syncSteps(View page, String steps) {
        WXAPIFactory.setNextAnswer(steps);
        // The answer must already be queued when the sync button sends its request.
        page.findViewById(R.id.sync_wechat_iv).performClick();
        answerWeChat();
    }
}
