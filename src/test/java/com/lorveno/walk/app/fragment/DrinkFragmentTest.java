/*
 * Robolectric tests drive the drink tab of MainActivity against the local backend, and they set
 * the time of day by swapping the default time zone rather than by moving the clock. Each test
 * calls clockAt, seeds stored drinks or prefs, and then starts the tab once the synced cloud
 * activity list is in, so that banners and popups are built from it. Dialogs are found by fragment
 * tag or through ShadowDialog. Coins are checked in UserInfoStore, and also on the backend where a
 * slot is made up. Both zone settings are process-wide, so the @After hook restores them and
 * destroys every started activity.
 */
package com.lorveno.walk.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.MainActivity;
import com.lorveno.walk.app.db.entity.DrinkInfo;
import com.lorveno.walk.app.view.dialog.AwardCoinDialog;
import com.lorveno.walk.app.view.dialog.DMWDialogFragment;
import com.lorveno.walk.app.view.dialog.DoubleMoneyDialogFragment;
import com.lorveno.walk.app.view.dialog.RemindMarkDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;

import app.common.model.ActCloudConfigHelper;
import app.common.model.ActInfo;
import app.db.DrinkInfoDao;
import app.net.response.data.UserInfoStore;
import app.reward2.AdPolicyManager;
import app.reward2.RewardVideoManager2;
import app.reward2.WalkRestClient;
import app.ui.adapter.DrinkRecordAdapter.DateViewHolder;
import app.ui.preheat.PreHeatDialog;
import app.util.PrefsUtil;
import app.util.TimeUtil;
import testing.AppTest;

/**
 * The drink tab (MainActivity tab 0) against the local backend. The time of day is set through
 * the default time zone, which every clock reading of the app turns into hours and dates.
 */
public class DrinkFragmentTest extends AppTest {

    private static final TimeZone REAL_ZONE = TimeZone.getDefault();

    /**
     * Fragment tag of the dialog that a successful check-in opens; tests also check it is absent
     * after a refused or doubled check-in.
     */
    private static final String REWARD = "dmRemindDMWDialogFragment";

    /**
     * Holds every MainActivity a test starts, including a second start in the same test, so each
     * one is torn down afterwards.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void returning() {
        returningUser();
    }

    @After
    public void closeAndRestoreClock() {
        // A leftover activity would keep its looper work running into the next test.
        for (ActivityController<MainActivity> c : started) {
            c.pause().stop().destroy();
        }
        TimeZone.setDefault(REAL_ZONE);
        // The formatter keeps its own zone, so it is reset together with the default.
        DrinkInfo.dateFormater.setTimeZone(REAL_ZONE);
    }

    /** The local clock reads hour:minute now. */
    private static void clockAt(int hour, int minute) {
        long day = 24 * 3600_000L;
        // System time modulo a day is the UTC time of day, so UTC plus this offset lands on
        // hour:minute. Example: at 15:00 UTC, clockAt(10, 20) gives 37,200,000 − 54,000,000 =
        // −16,800,000 ms, a zone of −4:40. The offset stays within ±24 h and so fits the int of
        // SimpleTimeZone.
        long offset = (hour * 60 + minute) * 60_000L - System.currentTimeMillis() % day;
        TimeZone zone = new SimpleTimeZone((int) offset, "drink-test");
        TimeZone.setDefault(zone);
        // DrinkInfo formats with its own formatter, so it gets the same zone and getCurDate then
        // names the test's local day.
        DrinkInfo.dateFormater.setTimeZone(zone);
    }

    private static void drankAt(int hour, int minute) {
        // Each record carries 200 and falls at the given minute past the start of that hour; two
        // calls add up to the 400 of the first test.
        DrinkInfo info = new DrinkInfo(0, TimeUtil.parseHourStart(String.valueOf(hour)) + minute * 60_000L,
                1, 200, DrinkInfo.getCurDate());
        // saveDrink reports success as a boolean; a failed insert would otherwise show up only
        // later, as a wrong total.
        assertTrue(DrinkInfoDao.getInstance().saveDrink(info));
    }

    private MainActivity main;

    /** The activities of the cloud config that App syncs at its start. */
    private static List<ActInfo> acts() throws Exception {
        // Polls until the app's startup sync has stored the activity config, then swaps the
        // singleton's list for a freshly parsed one. The list returned is that live list, so a
        // test can add to what the tab will read.
        waitFor(() -> !AdPolicyManager.getInstance().getConfig("acts_cloud_config_key").isEmpty());
        // The helper reads them once per process: one made before the first sync is refreshed.
        return ActCloudConfigHelper.getInstance().actList = new ActCloudConfigHelper().actList;
    }

    /**
     * The popup test calls acts() itself so it can change the list before drinkTab.
     */
    private DrinkFragment startDrinkTab() throws Exception {
        acts();
        return drinkTab();
    }

    /** Starts MainActivity as the launcher would after the splash: its tab 0, once its user is in. */
    private DrinkFragment drinkTab() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        started.add(controller);
        main = controller.get();
        // Index 0 of the activity's fragment list is the drink tab.
        return (DrinkFragment) main.fragments.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T dialog(String tag) throws Exception {
        // Dialog fragments are committed on a later looper pass, so the lookup waits instead of
        // reading once.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theTabShowsTodaysTotalGoalAndNextCheckInFromStoredDrinks() throws Exception {
        clockAt(10, 20);
        drankAt(6, 30);
        drankAt(8, 10);
        // With a goal of 2000 and 400 drunk, the wave progress is 400 / 2000 = 0.2.
        PrefsUtil.putInt("RECOMMEND_DRINKML", 2000);
        DrinkFragment drink = startDrinkTab();

        assertEquals("400", drink.drinkTotal.getText().toString());
        assertEquals("/2000", drink.tvGoalDrink.getText().toString());
        // With two-hour slots from 06:00, 10:20 falls in 10:00–12:00, so the next check-in is
        // 12:00.
        assertEquals("下次打卡12:00", drink.tvNextDrink.getText().toString());
        assertEquals(0.2f, drink.mWaveBezierView.progress, 0.001f);
    }

    @Test
    public void aCheckInInASlotRecordsCreditsAndRewardsAndASecondTapOnlyReminds() throws Exception {
        clockAt(10, 20);
        DrinkFragment drink = startDrinkTab();
        // The baseline is read once the tab is up, so the assertions count only what the check-in
        // adds.
        int coins = UserInfoStore.getCoin();

        drink.tvToDrink.performClick();
        DMWDialogFragment reward = dialog(REWARD);
        // One record for today. The same count after the second tap shows that a repeat tap in the
        // slot saved nothing.
        assertEquals(1, DrinkInfoDao.getInstance().findByDate(String.valueOf(DrinkInfo.getCurDate())).size());
        assertEquals(coins + 120, UserInfoStore.getCoin());
        assertEquals("200", drink.drinkTotal.getText().toString());
        // The dialog shows the credited 120 and carries the daily check-in task id and a record
        // id.
        assertEquals("120", reward.tvContent.getText().toString());
        assertEquals("daily_punch_task_s1", reward.taskId);
        assertNotNull(reward.recordId);

        drink.tvToDrink.performClick();
        RemindMarkDialogFragment remind = dialog("remind_mark_dialog");
        assertEquals("下次打卡时间 12:00，到时再来喝水吧~", remind.tvContent.getText().toString());
        assertEquals(1, DrinkInfoDao.getInstance().findByDate(String.valueOf(DrinkInfo.getCurDate())).size());
    }

    @Test
    public void outsideSixToTwentyTwoTheRemindDialogSaysSoAndARefusedCheckInSavesNoDrink() throws Exception {
        // 23:10 lies outside the check-in hours, so the tap opens the remind dialog with its
        // out-of-hours title.
        clockAt(23, 10);
        DrinkFragment drink = startDrinkTab();
        drink.tvToDrink.performClick();
        RemindMarkDialogFragment remind = dialog("remind_mark_dialog");
        assertEquals("不在打卡时间", remind.tvTitle.getText().toString());

        clockAt(10, 20);
        // With an unknown user id the check-in is refused: a failure toast appears, no reward
        // dialog opens and no local drink is kept.
        WalkRestClient.getInstance().setUserId("nobody");
        drink.tvToDrink.performClick();
        waitFor(() -> main.getString(R.string.get_reward_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(REWARD));
        assertTrue(DrinkInfoDao.getInstance().findByDate(String.valueOf(DrinkInfo.getCurDate())).isEmpty());
        assertEquals("0", drink.drinkTotal.getText().toString());
    }

    @Test
    public void theDoubleButtonPlaysTheVideoMultipliesAndOpensTheDoubleResult() throws Exception {
        clockAt(10, 20);
        DrinkFragment drink = startDrinkTab();
        int coins = UserInfoStore.getCoin();
        DoubleMoneyDialogFragment result = checkInAndMultiply(drink);
        assertEquals("120", result.tvGetCoin.getText().toString());
        assertEquals("恭喜获得双倍奖励", result.rewardsTv.getText().toString());
        // The check-in credits 120 and the double adds 120 more, so the total is coins + 240.
        assertEquals(coins + 240, UserInfoStore.getCoin());
        // The reward dialog goes away once the double result has opened.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(REWARD) == null);
    }

    @Test
    public void theDoublePlaysTheDrinkVideoWithoutTheBackup() throws Exception {
        clockAt(10, 20);
        DrinkFragment drink = startDrinkTab();
        // Turning the global backup video off leaves only the drink placement's own video, and the
        // double still pays 120.
        PrefsUtil.putString("reward_video_global_backup_enabled", "0");
        assertEquals("120", checkInAndMultiply(drink).tvGetCoin.getText().toString());
    }

    /** Checks in, then taps the dialog's double button once it shows; returns the result dialog. */
    private DoubleMoneyDialogFragment checkInAndMultiply(DrinkFragment drink) throws Exception {
        drink.tvToDrink.performClick();
        DMWDialogFragment reward = dialog(REWARD);
        // The double button appears only after the dialog has set up, so the tap waits for it to
        // be visible.
        waitFor(() -> reward.doubleMoney.getVisibility() == View.VISIBLE);
        reward.doubleMoney.performClick();
        return dialog("doubleMoneyDialogFragment");
    }

    @Test
    public void theThirdDrinkOfTheDayTriplesThroughTheVideo() throws Exception {
        clockAt(10, 20);
        // The two earlier drinks today make this check-in the third drink of the day.
        drankAt(7, 0);
        drankAt(8, 30);
        DrinkFragment drink = startDrinkTab();
        int coins = UserInfoStore.getCoin();
        DoubleMoneyDialogFragment result = checkInAndMultiply(drink);
        // The result shows the 240 the video adds on top of the 120 already credited, 360 in all,
        // and the three_rewards_count pref counts the triple.
        assertEquals("240", result.tvGetCoin.getText().toString());
        assertEquals("恭喜获得三倍奖励", result.rewardsTv.getText().toString());
        assertEquals(coins + 360, UserInfoStore.getCoin());
        assertEquals(1, PrefsUtil.getInt("three_rewards_count", 0));
    }

    @Test
    public void aFloatingCoinCreditsItsAmountAndHidesUntilItRespawnsTheBigOneOnceADayAfterAVideo() throws Exception {
        clockAt(10, 20);
        DrinkFragment drink = startDrinkTab();
        int coins = UserInfoStore.getCoin();
        assertEquals(View.VISIBLE, drink.firstCoinGroup.getVisibility());

        drink.firstCoinGroup.performClick();
        waitFor(() -> drink.firstCoinGroup.getVisibility() == View.GONE);
        AwardCoinDialog award = (AwardCoinDialog) ShadowDialog.getLatestDialog();
        // The amount appears only inside the title text, so the non-digits are stripped to read
        // it.
        int amount = Integer.parseInt(award.titleView.getText().toString().replaceAll("\\D", ""));
        assertEquals(coins + amount, UserInfoStore.getCoin());
        // Claiming the first coin brings up the second.
        assertEquals(View.VISIBLE, drink.secondCoinGroup.getVisibility());

        // The fourth coin offers the big-coin rule's amount for a video, and pays it after it.
        int big = watchForTheBigCoin(drink);
        assertTrue(big + " in [300, 600)", big >= 300 && big < 600);
        waitFor(() -> drink.forthCoinGroup.getVisibility() == View.GONE);
        waitFor(() -> UserInfoStore.getCoin() == coins + amount + big);

        // Pausing and resuming makes the tab re-check coin timing; right after a claim the first
        // coin stays hidden.
        ActivityController<MainActivity> controller = started.get(0);
        controller.pause().resume();
        assertEquals(View.GONE, drink.firstCoinGroup.getVisibility());
        // Five minutes pass.
        PrefsUtil.putLong("sp_last_award_coin_time", PrefsUtil.getLong("sp_last_award_coin_time", 0) - 5 * 60_000L);
        controller.pause().resume();
        assertEquals(View.VISIBLE, drink.firstCoinGroup.getVisibility());
        assertEquals(View.GONE, drink.forthCoinGroup.getVisibility());
    }

    @Test
    public void theBigCoinClaimedFirstStaysGoneAfterARestartTheSameDay() throws Exception {
        clockAt(10, 20);
        DrinkFragment drink = startDrinkTab();
        int coins = UserInfoStore.getCoin();
        int big = watchForTheBigCoin(drink);
        waitFor(() -> UserInfoStore.getCoin() == coins + big);

        // A second MainActivity on the same day reads the claim back, so the big coin is not
        // offered again.
        DrinkFragment again = drinkTab();
        assertEquals(View.GONE, again.forthCoinGroup.getVisibility());
    }

    /** Taps the big coin and watches its offer's video once it can play; returns the offered amount. */
    private static int watchForTheBigCoin(DrinkFragment drink) throws Exception {
        drink.forthCoinGroup.performClick();
        AwardCoinDialog offer = (AwardCoinDialog) ShadowDialog.getLatestDialog();
        int big = Integer.parseInt(offer.watchView.getText().toString().replaceAll("\\D", ""));
        // The watch button plays its placement's video, so the tap waits until that placement's
        // pool holds a loaded one.
        waitFor(() -> !RewardVideoManager2.getManager(offer.watchPlacement).readyPool.isEmpty());
        offer.watchView.performClick();
        return big;
    }

    @Test
    public void theBannersFirstPageOpensTheLuckyWheelAndAnActivityPageTheActivityLottery() throws Exception {
        clockAt(10, 20);
        DrinkFragment drink = startDrinkTab();
        // The banner's first child is its ViewPager; each page child is tapped in turn, and the
        // launched activity is recorded with its ACT_ID.
        ViewPager pager = (ViewPager) drink.banner.getChildAt(0);
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra("ACT_ID"));
        }
        // The TreeSet sorts the entries, so the check does not depend on page order; the lucky
        // wheel carries no ACT_ID, hence null.
        assertEquals("[com.lorveno.walk.app.acts.turntable.activitys.TurntableActivity turntable_1, "
                + "com.lorveno.walk.app.turntable.LuckyTurntableActivity null]", opened.toString());
    }

    @Test
    public void theActivityPopupShowsOnceADayWithTheRunningActivities() throws Exception {
        clockAt(10, 20);
        ActInfo ended = new ActInfo();
        // An activity that ended in 2000 is added to the live list. The popup's total of /1 shows
        // that only running activities are counted.
        ended.type = "1";
        ended.startDate = "2000-01-01 00:00:00";
        ended.endDate = "2000-01-02 00:00:00";
        acts().add(ended);
        drinkTab();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PreHeatDialog);
        PreHeatDialog popup = (PreHeatDialog) ShadowDialog.getLatestDialog();
        assertEquals("/1", ((TextView) popup.findViewById(R.id.container_total_textView)).getText().toString());
        popup.findViewById(R.id.container_imageView).performClick();
        // Tapping the popup's image opens the running activity's page.
        assertEquals("turntable_1", shadowOf(main).getNextStartedActivity().getStringExtra("ACT_ID"));

        // Clears the recorded dialogs, so the check below sees only a popup from the second start;
        // none shows the same day.
        ShadowDialog.reset();
        startDrinkTab();
        advance(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSlotListMakesUpAMissedPastSlotOnceAndOffersNothingForDrunkOrLaterSlots() throws Exception {
        // At 15:20, with one drink at 06:30, the slots between 08:00 and 14:00 have passed undrunk
        // and 16:00–18:00 is still ahead; the cup size sets what a make-up records.
        clockAt(15, 20);
        drankAt(6, 30);
        PrefsUtil.putInt("CUP_SIZE", 300);
        DrinkFragment drink = startDrinkTab();
        RecyclerView list = drink.getView().findViewById(R.id.drink_record_recycler);
        // Waits for the rows to lay out. The positions below are adapter positions, and position 1
        // is the 08:00 slot.
        waitFor(() -> list.getChildCount() == 9);
        String user = "/app_login/api/v1/user_info?user_id=" + UserInfoStore.loadUserInfo().id;
        // The backend balance is read before the make-up, so the credit can be checked on both
        // sides.
        int coins = backend(user).get("coin").getAsInt();
        DateViewHolder eight = (DateViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("08:00 - 10:00", eight.dateText.getText().toString());
        // Slot 0 already holds the 06:30 drink and slot 5 is still to come, so neither shows a
        // make-up button.
        assertEquals(View.GONE, ((DateViewHolder) list.findViewHolderForAdapterPosition(0)).markLayout.getVisibility());
        assertEquals(View.GONE, ((DateViewHolder) list.findViewHolderForAdapterPosition(5)).markLayout.getVisibility());

        eight.markLayout.performClick();
        // 200 already stored plus one cup of 300 gives 500.
        waitFor(() -> drink.drinkTotal.getText().toString().equals("500"));
        settle();
        assertEquals(coins + 80, backend(user).get("coin").getAsInt());
        assertEquals(coins + 80, UserInfoStore.getCoin());
        List<DrinkInfo> drinks = DrinkInfoDao.getInstance().findByDate(String.valueOf(DrinkInfo.getCurDate()));
        assertEquals(2, drinks.size());
        // The made-up drink is stored at the slot's start, 08:00, with the cup size rather than
        // 200.
        assertEquals(TimeUtil.parseHourStart("8"), drinks.get(1).getTime());
        assertEquals(300, drinks.get(1).getCapacity());
        assertEquals(View.GONE, ((DateViewHolder) list.findViewHolderForAdapterPosition(1)).markLayout.getVisibility());
        // Once made up, the 08:00 slot loses its button while the missed 10:00 slot still offers
        // one.
        assertEquals(View.VISIBLE, ((DateViewHolder) list.findViewHolderForAdapterPosition(2)).markLayout.getVisibility());
    }
}
