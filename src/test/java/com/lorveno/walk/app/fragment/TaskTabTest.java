/*
 * Robolectric tests drive the task tab (tab 2 of MainActivity) and the step challenge it opens,
 * against the local backend. setUp grants permissions and puts the clock at 2 January 1970, 12:00;
 * tests move it on with at. Each test opens the tab or the task list, waits for the coin rules and
 * the day's sign-in, then taps rows. Payments are checked with tapForCoins, row order with
 * assertRow, and messages through toasts and the latest dialog. WeChat replies are queued with
 * WXAPIFactory.setNextAnswer and delivered by answerWeChat; tearDown destroys the challenge before
 * MainActivity.
 */
package com.lorveno.walk.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.cyriria.cloudmatch.CloudMatch;
import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.MainActivity;
import com.lorveno.walk.app.activity.StepChallengeActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.net.response.data.UserInfoStore;
import app.reward2.AdPolicyManager;
import app.reward2.CoinRuleConfig;
import app.reward2.RewardVideoManager2;
import app.reward2.WalkRestClient;
import app.util.DateUtil;
import app.util.PrefsUtil;
import stubs.host.CalendarProvider;
import testing.AppTest;

/**
 * The task tab (MainActivity tab 2) and the step challenge it opens, against the local backend.
 * DateUtil and TimeUtil, the app's clock, read Robolectric's clock here, set by {@link #at}.
 */
@Config(instrumentedPackages = {"app.util.DateUtil", "app.util.TimeUtil"})
public class TaskTabTest extends AppTest {

    // Kept in fields so tearDown can close whatever the test started; either one may still be
    // null.
    private ActivityController<MainActivity> main;
    private ActivityController<StepChallengeActivity> step;

    @Before
    public void setUp() {
        grantStartPermissions();
        at(2, 12);
    }

    @After
    public void tearDown() {
        // The challenge is closed first because it sits on top of MainActivity. Null is skipped
        // for tests that never opened it or already closed it.
        for (ActivityController<?> c : new ActivityController<?>[]{step, main}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Moves the app's clock on to hour:00 of the day of January 1970, local time (a test starts at 2nd, 12:00). */
    private static void at(int day, int hour) {
        // clear() drops the current seconds and milliseconds, so the clock lands exactly on the
        // hour in the default zone; at(3, 4) is 04:00 on 3 January.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1970, Calendar.JANUARY, day, hour, 0);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
    }

    /** With the cloud's coin rules in, starts MainActivity, waits for its user and taps tab 2. */
    private TaskFragment openTaskTab() throws Exception {
        waitFor(() -> !CloudMatch.get().getCloudConfig("coin_rule_policy", "").isEmpty());
        main = startMain();
        // Switching tabs through the tab button follows the user's path, which the sign-in test
        // repeats to check that no second credit is paid.
        main.get().mainViewPagerButtons[2].performClick();
        return (TaskFragment) main.get().fragments.get(2);
    }

    private TaskListFragment openTaskList() throws Exception {
        TaskFragment task = openTaskTab();
        // The sign-in status pref is read with a default of 1 and turns 0 once the day's sign-in
        // has landed; the list is read only after that.
        waitFor(() -> PrefsUtil.getInt("sp_sign_in_status", 1) == 0);
        return (TaskListFragment) task.getChildFragmentManager().findFragmentByTag("TaskFragment");
    }

    /** Taps the view and runs the main looper until the app's coins have changed. */
    private static int tapForCoins(View view) throws Exception {
        int before = UserInfoStore.getCoin();
        view.performClick();
        // Returns only once the balance changes, so it suits only taps expected to pay. The result
        // is what that tap paid.
        waitFor(() -> UserInfoStore.getCoin() != before);
        return UserInfoStore.getCoin() - before;
    }

    /** Waits until a video of the unit can play (its own, or the high-value one on whitelisted units). */
    private static void videoReady(String unit) throws Exception {
        // && binds tighter than ||: the unit is ready if its own pool has a video, or if it is
        // whitelisted and the high-value loader has one.
        waitFor(() -> !RewardVideoManager2.getManager(unit).readyPool.isEmpty()
                || AdPolicyManager.getInstance().isRewardVideoHeWhitelisted(unit)
                && RewardVideoManager2.HighValueVideoLoader.getInstance().hasReadyVideo());
    }

    private static TextView latestDialogText(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void assertRow(TaskListFragment list, View row, int index, TextView button, String text) {
        // A negative index means the last row. In these tests a claimable task sits at 1 and a
        // finished one moves to the end of taskListLl.
        assertEquals(index < 0 ? list.taskListLl.getChildCount() - 1 : index, list.taskListLl.indexOfChild(row));
        assertEquals(text, button.getText().toString());
    }

    @Test
    public void theFirstVisitOfADaySignsInCreditsTheDayAndAdvancesTheStreak() throws Exception {
        PrefsUtil.putString("sp_sign_in_date", "1970-01-01");
        PrefsUtil.putInt("sp_sign_in_continue_days", 3);
        TaskFragment task = openTaskTab();
        waitFor(() -> PrefsUtil.getInt("sp_sign_in_continue_days", 0) == 4);
        // The award table is indexed by streak day minus one, so day 4 pays awardCoins[3]. The
        // balance equals it because the user starts with no coins.
        int award = task.awardCoins[3];
        assertEquals(award, UserInfoStore.getCoin());
        // 1970-01-01 is yesterday relative to the 2nd, so the streak of 3 continues to 4 and the
        // stored date moves to today.
        assertEquals("1970-01-02", PrefsUtil.getString("sp_sign_in_date", ""));
        assertEquals("可翻倍", task.signTvList[3].getText().toString());
        assertEquals("已签到 4 天，恭喜获得 " + award + " 金币", latestDialogText(R.id.award_coin_title_tv).getText().toString());

        // Leaving the tab and coming back leaves the streak and the balance unchanged, so a day is
        // credited only once.
        main.get().mainViewPagerButtons[0].performClick();
        main.get().mainViewPagerButtons[2].performClick();
        advance(1000);
        assertEquals(4, PrefsUtil.getInt("sp_sign_in_continue_days", 0));
        assertEquals(award, UserInfoStore.getCoin());
    }

    @Test
    public void aMissedDayStartsTheStreakAgain() throws Exception {
        PrefsUtil.putString("sp_sign_in_date", "1970-01-01");
        PrefsUtil.putInt("sp_sign_in_continue_days", 3);
        // On the 3rd, a whole day has passed since the last sign-in on the 1st, so the streak
        // restarts at 1 and pays day one's award.
        at(3, 12);
        TaskFragment task = openTaskTab();
        waitFor(() -> PrefsUtil.getInt("sp_sign_in_status", 1) == 0);
        assertEquals(1, PrefsUtil.getInt("sp_sign_in_continue_days", 0));
        assertEquals(task.awardCoins[0], UserInfoStore.getCoin());
    }

    @Test
    public void theStreakWrapsToDayOneAfterSevenDays() throws Exception {
        PrefsUtil.putString("sp_sign_in_date", "1970-01-01");
        // A full seven-day streak ended yesterday, so today counts as day 1 again rather than day
        // 8.
        PrefsUtil.putInt("sp_sign_in_continue_days", 7);
        TaskFragment task = openTaskTab();
        waitFor(() -> PrefsUtil.getInt("sp_sign_in_status", 1) == 0);
        assertEquals(1, PrefsUtil.getInt("sp_sign_in_continue_days", 0));
        assertEquals(task.awardCoins[0], UserInfoStore.getCoin());
    }

    @Test
    public void theSignInDoublePlaysTheVideoAndMultipliesTheRecord() throws Exception {
        TaskFragment task = openTaskTab();
        waitFor(() -> PrefsUtil.getInt("sp_sign_in_status", 1) == 0);
        int award = task.awardCoins[0];
        // The doubling tap plays this placement's video, so the test waits for one.
        videoReady("YOUR_REWARD_VIDEO_PLACEMENT_ID");

        // The double pays the day's award again. Status 2 marks the day as doubled, and any
        // further tap only toasts.
        assertEquals(award, tapForCoins(task.signCoinList[0]));
        assertEquals(2, PrefsUtil.getInt("sp_sign_in_status", 1));
        assertEquals("已领", task.signTvList[0].getText().toString());
        assertEquals("恭喜获取 " + award + " 金币", latestDialogText(R.id.award_coin_title_tv).getText().toString());
        // Lets the dialog and pending posts finish before the repeat tap.
        advance(1000);
        task.signCoinList[0].performClick();
        assertEquals("今日签到已翻倍，明天再来吧~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNewcomerWelfareIsClaimedOnceWithItsVideoExtraThenGoneTheNextDay() throws Exception {
        TaskListFragment list = openTaskList();
        assertRow(list, list.newUserWelfareLayout, 1, list.welfareTv, "点击领取");

        // Claiming moves the row to the end, marked finished, and opens a dialog whose watch
        // button pays the same 28888 again after its video.
        assertEquals(28888, tapForCoins(list.welfareTv));
        assertRow(list, list.newUserWelfareLayout, -1, list.welfareTv, "已完成");
        assertEquals("恭喜获得 28888 金币", latestDialogText(R.id.award_coin_title_tv).getText().toString());
        videoReady("449d2b9a-684b-41fc-a4e8-fd4e36702991");
        assertEquals(28888, tapForCoins(latestDialogText(R.id.award_coin_watch_tv)));
        int coins = UserInfoStore.getCoin();
        advance(1000);
        // A third tap on the finished row leaves the balance unchanged.
        list.welfareTv.performClick();
        advance(1000);
        assertEquals(coins, UserInfoStore.getCoin());

        // On the next day the resumed tab hides the newcomer row entirely.
        at(3, 12);
        main.pause().resume();
        assertEquals(View.GONE, list.newUserWelfareLayout.getVisibility());
    }

    @Test
    public void theWeChatBindRewardIsClaimableAfterABind() throws Exception {
        TaskListFragment list = openTaskList();
        // The queued WeChat answer is a bind code built from this user's id; once it is delivered,
        // the bind flag is set and the stored user has an openid.
        WXAPIFactory.setNextAnswer("bind-code-" + WalkRestClient.getInstance().userId);
        list.bindWechatTv.performClick();
        answerWeChat();
        waitFor(() -> PrefsUtil.getBoolean("sp_wechat_is_bind", false));
        assertTrue(UserInfoStore.loadUserInfo().wechatOpenid.startsWith("o"));
        assertRow(list, list.bindWechatLayout, 1, list.bindWechatTv, "点击领取");

        assertEquals(1888, tapForCoins(list.bindWechatTv));
        assertRow(list, list.bindWechatLayout, -1, list.bindWechatTv, "已完成");
        advance(1000);
        list.bindWechatTv.performClick();
        // After the reward is taken, a tap on the finished row starts no activity, so no second
        // bind is launched.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theVideoTaskPaysUpToItsDailyLimitWithACooldownBetween() throws Exception {
        TaskListFragment list = openTaskList();
        // The count is set two below the daily limit, which leaves two paid views: the first
        // starts a cooldown and the second reaches the limit.
        PrefsUtil.putInt("sp_task_award_video_times", list.watchVideoLimit - 2);
        String unit = "55387eaf-42d1-4fb9-bd6a-ea6a970613d4";
        videoReady(unit);

        assertEquals(CoinRuleConfig.getVideoTaskCoins(), tapForCoins(list.watchVideoTv));
        advance(1000);
        // While the cooldown runs, a countdown replaces the button until the cooling time has
        // passed.
        assertEquals(View.GONE, list.watchVideoTv.getVisibility());
        assertEquals(View.VISIBLE, list.watchVideoTimer.getVisibility());
        advance(CoinRuleConfig.getVideoTaskCoolingTime());
        assertEquals(View.VISIBLE, list.watchVideoTv.getVisibility());

        videoReady(unit);
        tapForCoins(list.watchVideoTv);
        // The second view reaches the limit, so the button reads finished; after the cooldown a
        // tap only toasts.
        assertEquals("已完成", list.watchVideoTv.getText().toString());
        advance(CoinRuleConfig.getVideoTaskCoolingTime());
        list.watchVideoTv.performClick();
        assertEquals("今日看视频任务已完成，明天再来吧~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoCooldownStartedAMinuteAgoResumesWithTheTimeLeft() throws Exception {
        // Today's date with a timestamp one minute back means a cooldown is already running when
        // the list opens.
        PrefsUtil.putString("sp_task_award_video_date", "1970-01-02");
        PrefsUtil.putLong("sp_task_award_video_timestamp", System.currentTimeMillis() - 60_000);
        TaskListFragment list = openTaskList();
        assertEquals(View.VISIBLE, list.watchVideoTimer.getVisibility());
        // About cool − 60 s remain at opening. After cool − 80 s, 20 s are left and the button
        // stays hidden; 25 s more carry the clock 5 s past the end.
        advance(CoinRuleConfig.getVideoTaskCoolingTime() - 80_000);
        assertEquals(View.GONE, list.watchVideoTv.getVisibility());
        advance(25_000);
        assertEquals(View.VISIBLE, list.watchVideoTv.getVisibility());
    }

    @Test
    public void aFinishedShareMakesTheShareClaimableAndACancelledOneDoesNot() throws Exception {
        TaskListFragment list = openTaskList();
        // With no queued answer the share does not count as done, so nothing becomes claimable.
        list.wechatShareTv.performClick();
        answerWeChat();
        advance(1000);
        assertFalse(PrefsUtil.getBoolean("sp_wehcat_share_is_can_award", false));

        // A "shared" answer marks the share done. The row moves to index 1 as claimable, pays
        // once, then returns to its share label with the day's count.
        WXAPIFactory.setNextAnswer("shared");
        list.wechatShareTv.performClick();
        answerWeChat();
        advance(1000);
        assertRow(list, list.wechatShareLayout, 1, list.wechatShareTv, "点击领取");
        assertEquals(CoinRuleConfig.getShareCoins(), tapForCoins(list.wechatShareTv));
        assertEquals("去分享", list.wechatShareTv.getText().toString());
        assertEquals("（1/" + CoinRuleConfig.getShareDailyMaxCount() + "）", list.wechatShareTimesTv.getText().toString());
    }

    @Test
    public void theReminderPaysOnceTheCalendarEventIsWrittenAndARefusedPermissionPaysNothing() throws Exception {
        // Registers the stub calendar provider, so the reminder's event can be written and then
        // queried below.
        CalendarProvider.register();
        TaskListFragment list = openTaskList();
        list.signInTv.performClick();
        // Answers the app's calendar request with both permissions denied; the tap then pays
        // nothing and toasts.
        ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("签到提醒失败，请打开日历权限", ShadowToast.getTextOfLatestToast());

        // With both permissions granted, the next tap writes the event and pays 1888.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        advance(1000);
        assertEquals(1888, tapForCoins(list.signInTv));
        // Exactly one event exists, titled with the app name plus the reminder suffix.
        try (Cursor events = app().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE}, null, null, null)) {
            assertEquals(1, events.getCount());
            events.moveToFirst();
            assertEquals(app().getString(R.string.app_name) + "签到提醒", events.getString(0));
        }
        assertRow(list, list.signInLayout, -1, list.signInTv, "已完成");
    }

    /** Opens the step challenge from the task list's step row. */
    private StepChallengeActivity openStepChallenge(TaskListFragment list) throws Exception {
        list.actTv.performClick();
        // MainActivity is paused as it would be behind the new page, and the challenge is built
        // from the intent it tried to start.
        main.pause();
        step = Robolectric.buildActivity(StepChallengeActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        StepChallengeActivity page = step.get();
        // The period text and the last period's text (with its full-width bracket) fill in after
        // loading, so the page is returned only once both are in.
        waitFor(() -> page.stepChallengePeriodTextVIew.getText().length() > 0
                && text(page.stepChallengeLastPeriodTextVIew).contains("（"));
        return page;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void theChallengeAppliesAfterItsVideoAndTheTaskRowThenPaysTheApplyReward() throws Exception {
        TaskListFragment list = openTaskList();
        StepChallengeActivity page = openStepChallenge(list);
        assertEquals("19700102期", text(page.stepChallengePeriodTextVIew));
        assertEquals("100000", text(page.stepChallengeTotalCoinTextVIew));
        assertEquals("0", text(page.stepChallengeSignCountTextVIew));
        assertEquals("看视频报名", text(page.stepChallengeWechatSyncStepTextView));

        videoReady("YOUR_STEP_APPLY_VIDEO_ID");
        page.stepChallengeWechatSyncStepTextView.performClick();
        // The apply goes through only after its video; the pref marks success and the entry date
        // records the day of the application.
        waitFor(() -> PrefsUtil.getBoolean("sp_task_step_challenge_is_succ", false));
        assertEquals("1970-01-02", PrefsUtil.getString("sp_task_step_challenge_entry_date", ""));
        assertEquals("+150金币", text(latestDialogText(R.id.coin_textView)));
        assertEquals("我已达标并微信同步步数", text(page.stepChallengeWechatSyncStepTextView));
        // The dialog's reward button starts an activity with page index 2, the task tab's index.
        latestDialogText(R.id.get_reward_textView).performClick();
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("extra_page_index", 0));

        // Closing the challenge and resuming MainActivity lets the task list refresh; the step row
        // then becomes claimable and pays the apply reward.
        step.pause().stop().destroy();
        step = null;
        main.resume();
        assertRow(list, list.actLayout, 1, list.actTv, "点击领取");
        assertEquals(CoinRuleConfig.getStepGameApplyCoins(), tapForCoins(list.actTv));
        assertRow(list, list.actLayout, -1, list.actTv, "已完成");
    }

    @Test
    public void leavingTheChallengeShowsItsFeedAdFullScreenAndFinishesOnItsClose() throws Exception {
        StepChallengeActivity page = openStepChallenge(openTaskList());
        waitFor(() -> page.feedHolder.hasFeeds());
        // With a feed ad loaded, finish is held back: the page stays open and shows the ad full
        // screen until its close button dismisses it.
        page.finish();
        assertFalse(page.isFinishing());
        assertSame(page.fullAdDialog, ShadowDialog.getLatestDialog());
        assertTrue(page.fullAdDialog.isShowing());
        assertEquals(1, page.fullAdDialog.adContainer.getChildCount());
        page.fullAdDialog.findViewById(R.id.ad_fl_close).performClick();
        waitFor(() -> page.isFinishing()); // the dismiss listener runs from the looper
    }

    private static String steps(int count) {
        // One-entry step report, stamped in seconds from the app's clock.
        return "{\"stepInfoList\":[{\"timestamp\":" + DateUtil.currentTimeMillis() / 1000 + ",\"step\":" + count + "}]}";
    }

    @Test
    public void syncedStepsReportQualifiedFrom3000() throws Exception {
        StepChallengeActivity page = openStepChallenge(openTaskList());
        videoReady("YOUR_STEP_APPLY_VIDEO_ID");
        page.stepChallengeWechatSyncStepTextView.performClick();
        waitFor(() -> PrefsUtil.getBoolean("sp_task_step_challenge_is_succ", false));

        // 2999 steps are shown but refused, while exactly 3000 qualifies, so the bound is
        // inclusive.
        WXAPIFactory.setNextAnswer(steps(2999));
        page.stepChallengeWechatSyncStepTextView.performClick();
        answerWeChat();
        advance(1000);
        assertEquals("2999/3000步", text(page.stepChallengeStepCountTextVIew));
        assertEquals("上报达标失败,您当前步数还没达标哦,请继续努力~", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.setNextAnswer(steps(3000));
        page.stepChallengeWechatSyncStepTextView.performClick();
        answerWeChat();
        waitFor(() -> "上报达标成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3000/3000步", text(page.stepChallengeStepCountTextVIew));
    }

    @Test
    public void fromElevenPmTheChallengeRefusesToApply() throws Exception {
        // At 23:00 on the 2nd the apply is refused and no success is stored.
        at(2, 23);
        StepChallengeActivity page = openStepChallenge(openTaskList());
        page.stepChallengeWechatSyncStepTextView.performClick();
        advance(1000);
        assertEquals("今日报名时间已过,不能报名!", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtil.getBoolean("sp_task_step_challenge_is_succ", false));
    }

    /** The local backend as yesterday's run left it: this user applied and qualified. */
    private void appliedAndQualifiedYesterday() throws Exception {
        // Seeds the backend with an apply and a qualified report for the 2nd, which is yesterday
        // once the clock reads the 3rd.
        for (String path : new String[]{"request_apply", "report_qualified"}) {
            backend("/challenge/api/v1/" + path + "?challenge_id=step_game&day=1970-01-02&user_id="
                    + WalkRestClient.getInstance().userId);
        }
    }

    @Test
    public void yesterdaysAwardIsClaimedOnceAndNotBeforeFive() throws Exception {
        // At 04:00 the award is offered but claiming is refused; at 12:00 the same award pays.
        at(3, 4);
        TaskListFragment list = openTaskList();
        appliedAndQualifiedYesterday();
        StepChallengeActivity page = openStepChallenge(list);
        assertEquals("立即领取", text(page.getPeriodAwardTextView));
        page.getPeriodAwardTextView.performClick();
        assertEquals("瓜分时间还没到,过段时间再来吧~", ShadowToast.getTextOfLatestToast());
        // The challenge is closed so it can be reopened after the clock moves; openStepChallenge
        // builds a new one into step.
        step.pause().stop().destroy();
        main.resume();

        at(3, 12);
        page = openStepChallenge(list);
        // The amount is read from the page and must match what the tap pays; a second tap only
        // toasts.
        int award = Integer.parseInt(text(page.periodAwardTextView));
        assertEquals(award, tapForCoins(page.getPeriodAwardTextView));
        assertEquals("已领取", text(page.getPeriodAwardTextView));
        assertEquals("恭喜获得奖励" + award + "金币!", text(latestDialogText(R.id.award_coin_title_tv)));
        advance(1000);
        page.getPeriodAwardTextView.performClick();
        assertEquals("今日奖励已领取", ShadowToast.getTextOfLatestToast());
    }
}
