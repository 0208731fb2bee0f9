/*
 * Drives the lucky wheel screen end to end under Robolectric. Each test seeds today's spin count
 * and the wheel policy in preferences, then opens the wheel through the main screen's banner. It
 * spins or taps chests and dialogs, and checks both the local coin records and the mission records
 * on the local backend. The helpers below advance the scheduler around every tap, wait for dialogs
 * or ads, and query the backend as the stored user. The tests therefore share the preferences, the
 * coin database and the backend state.
 */
package com.lorveno.walk.app.turntable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.drinkwater.diary.earn.money.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyriria.cloudmatch.CloudMatch;
import com.lorveno.walk.app.activity.InterstitialFLAdActivity;
import com.lorveno.walk.app.view.turntable.TurnEggDialog;
import com.lorveno.walk.app.activity.MainActivity;
import com.lorveno.walk.app.view.dialog.RewardInfoDialog;
import com.lorveno.walk.app.view.turntable.TurntableCoinDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.db.manager.CoinRecordManager;
import app.db.model.RewardInfo;
import app.net.response.data.UserInfoStore;
import app.reward2.AdManager;
import app.reward2.AdPolicyManager;
import app.reward2.LuckyTurntableReward;
import app.reward2.RewardVideoManager;
import app.walk.core.base.util.DeviceInfo;
import app.util.DateUtil;
import app.util.PrefsUtil;
import app.util.TimeSync;
import testing.AppTest;

/** The lucky wheel as the drink tab's banner opens it, against the local backend. */
public class LuckyTurntableTest extends AppTest {

    /**
     * Negative egg and big-coin rates; the tests that use this policy expect only plain coin
     * prizes, landing in even sectors.
     */
    private static final String COINS_ONLY = "{\"egg_rate\":-0.01,\"big_coin_rate\":-0.01}";

    /**
     * The wheel activity opened by openWheel(); a test may replace it when it reopens the wheel.
     */
    private LuckyTurntableActivity wheel;

    @Before
    public void fresh() {
        grantStartPermissions();
        returningUser();
    }

    @Test
    public void theScreenShowsSpinsLeftTheBalanceAndTheChestsOfToday() throws Exception {
        // With a daily limit of 20 and 8 spins played, 20 - 8 = 12 spins are left. The next chest,
        // at 12 spins, is 12 - 8 = 4 spins away.
        playedToday(8);
        // A type-10 record is a chest payout, so this 260 marks chest 0 as already claimed today,
        // which is why it shows disabled below.
        CoinRecordManager.getInstance().addRecordType10(260);
        openWheel();

        assertEquals("12", wheel.turntableTimes.getText().toString());
        assertEquals(String.valueOf(UserInfoStore.getCoin()), wheel.currCoinTotal.getText().toString());
        assertEquals("再转4次可开宝箱", wheel.turntableNextTimes.getText().toString());
        // Chest 0 was opened today, chest 1 is open to claim, chest 2 waits for 12 spins.
        assertFalse(wheel.turntableChest0.isEnabled());
        assertEquals(View.INVISIBLE, wheel.turntableChestAnimBg0.getVisibility());
        assertTrue(wheel.turntableChest1.isEnabled());
        assertEquals(View.VISIBLE, wheel.turntableChestAnimBg1.getVisibility());
        assertEquals(View.INVISIBLE, wheel.turntableChestAnimBg2.getVisibility());
    }

    @Test
    public void aSpinCountsDownLandsOnACoinAndCreditsItOnTheBackend() throws Exception {
        PrefsUtil.putString("lucky_turntable_policy", COINS_ONLY);
        openWheel();
        spin();

        // A new day starts with 20 spins, so one spin leaves 19.
        assertEquals("19", wheel.turntableTimes.getText().toString());
        // At least the five configured rounds, stopping with a coin sector under the pointer.
        assertTrue((float) wheel.wheelSurfView.animator.getAnimatedValue() >= 5 * 360);
        // Even sectors hold coins; sector 1 holds the egg prize, as the egg test expects.
        assertEquals(0, sectorUnderPointer() % 2);
        TurntableCoinDialog dialog = shown(TurntableCoinDialog.class);
        int coin = dialog.coinCount;
        // The plain-coin mission is filed under the app's package name, while chests, big coins
        // and eggs use their own mission ids.
        JsonArray records = records("com.drinkwater.diary.earn.money");
        assertEquals(1, records.size());
        assertEquals(coin, records.get(0).getAsJsonObject().get("bonus").getAsInt());
        // Type 9 is the local record kind for plain spin coins; egg coins land there too.
        assertEquals(coin, recordsToday(9).get(0).amount);

        // Closing the prize dialog refreshes the balance; it then equals the single prize, so this
        // user starts the test at zero coins.
        tap(dialog.backTv);
        assertEquals(String.valueOf(coin), wheel.currCoinTotal.getText().toString());
    }

    @Test
    public void theTwentyFirstSpinOfADayIsRefused() throws Exception {
        PrefsUtil.putString("lucky_turntable_policy", COINS_ONLY);
        // With 19 spins played, the one spin here is the twentieth and last allowed.
        playedToday(19);
        openWheel();
        spin();
        tap(shown(TurntableCoinDialog.class).backTv);

        // The twenty-first tap must only raise a toast. The animator stays idle, the count stays
        // at 20, and the backend keeps its one record.
        tap(wheel.turntableStartIcon);
        assertEquals("今日转盘次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertFalse(wheel.wheelSurfView.animator.isRunning());
        assertEquals(20, LuckyTurntableReward.getInstance().getPlayCountToday());
        assertEquals("0", wheel.turntableTimes.getText().toString());
        assertEquals(1, records("com.drinkwater.diary.earn.money").size());
    }

    @Test
    public void aBigCoinPaysAfterItsVideo() throws Exception {
        // A big-coin rate of 1 turns the coin prize into a big coin, which still sits in an even
        // sector.
        PrefsUtil.putString("lucky_turntable_policy", "{\"egg_rate\":-0.01,\"big_coin_rate\":1}");
        openWheel();
        spin();

        assertEquals(0, sectorUnderPointer() % 2);
        TurntableCoinDialog dialog = shown(TurntableCoinDialog.class);
        int coin = dialog.coinCount;
        // Until the dialog closes, the big-coin mission has no backend record. With a video ready,
        // closing it plays the video, and only then credits type 15 locally and
        // spin_bigcoin_task_s1 on the backend.
        videoReady();
        assertEquals(0, records("spin_bigcoin_task_s1").size());
        tap(dialog.backTv);
        waitFor(() -> recordsToday(15).size() == 1);
        assertEquals(coin, recordsToday(15).get(0).amount);
        assertEquals(coin, records("spin_bigcoin_task_s1").get(0).getAsJsonObject().get("bonus").getAsInt());
    }

    @Test
    public void anEggPrizeOpensTheEggsWhichPayCoins() throws Exception {
        // An egg rate of 1 forces the egg prize, which lands on sector 1.
        PrefsUtil.putString("lucky_turntable_policy", "{\"egg_rate\":1}");
        openWheel();
        spin();

        assertEquals(1, sectorUnderPointer());
        TurnEggDialog eggs = shown(TurnEggDialog.class);
        int[] ids = {R.id.egg_iv1, R.id.egg_iv2, R.id.egg_iv3, R.id.egg_iv4, R.id.egg_iv5, R.id.egg_iv6};
        StringBuilder outcomes = new StringBuilder();
        for (int id : ids) {
            tap(eggs.findViewById(id));
            // An egg tap shows either the dialog's inline ad or a coin dialog; waiting for either
            // keeps the loop from tapping the next egg too early.
            waitFor(() -> eggs.adsRootLayout.isShown() || showing(TurntableCoinDialog.class) != null);
            if (eggs.adsRootLayout.isShown()) {
                outcomes.append('a');
                // The close button is only tapped once it is shown and clickable, after the ad's
                // countdown; an earlier tap would fail checkedPerformClick.
                waitFor(() -> eggs.adCloseBtn.isShown() && eggs.adCloseBtn.isClickable());
                tap(eggs.adCloseBtn);
            } else {
                outcomes.append('c');
                tap(showing(TurntableCoinDialog.class).backTv);
            }
        }
        // The first egg always shows an ad (closable after its countdown); one or two pay coins.
        assertFalse(eggs.isShowing());
        // At least one ad, then a coin, optionally more ads and a second coin, then any ads. For
        // example, "aacaca" matches with two coins.
        assertTrue(outcomes.toString(), outcomes.toString().matches("a+c(a*c)?a*"));
        JsonArray paid = records(DeviceInfo.getId());
        // Removing every 'a' leaves one 'c' per paid egg, so "aacaca" expects two backend records.
        assertEquals(outcomes.toString().replace("a", "").length(), paid.size());
        // Backend and local type-9 records are compared index by index, so both must list the egg
        // payments in the same order.
        for (int i = 0; i < paid.size(); i++) {
            assertEquals(paid.get(i).getAsJsonObject().get("bonus").getAsInt(), recordsToday(9).get(i).amount);
        }
    }

    @Test
    public void aChestOpensAtItsSpinCountAndPaysAfterItsVideoOnceADay() throws Exception {
        PrefsUtil.putString("lucky_turntable_policy", COINS_ONLY);
        // Three spins played is one short of chest 0's count, so tapping it must open no reward
        // dialog.
        playedToday(3);
        openWheel();
        tap(wheel.turntableChest0);
        assertNull(showing(RewardInfoDialog.class));

        // The fourth spin reaches chest 0's count, and its glow shows once the prize dialog is
        // closed.
        spin();
        tap(shown(TurntableCoinDialog.class).backTv);
        assertEquals(View.VISIBLE, wheel.turntableChestAnimBg0.getVisibility());
        tap(wheel.turntableChest0);
        RewardInfoDialog info = shown(RewardInfoDialog.class);
        // Strips every non-digit from the dialog's label to read the offered amount as a number.
        int coin = Integer.parseInt(info.coinText.getText().toString().replaceAll("\\D", ""));
        videoReady();
        tap(info.findViewById(R.id.reward_info_watch_btn));
        // Type 10 holds chest payouts; the wait covers the video and the backend submit.
        waitFor(() -> recordsToday(10).size() == 1);

        assertEquals(coin, recordsToday(10).get(0).amount);
        assertEquals(coin, records("spin_box1_task_s1").get(0).getAsJsonObject().get("bonus").getAsInt());
        // Once paid, chest 0 stays disabled with its glow hidden.
        assertFalse(wheel.turntableChest0.isEnabled());
        assertEquals(View.INVISIBLE, wheel.turntableChestAnimBg0.getVisibility());
    }

    @Test
    public void aChestClaimTheBackendRefusesBlocksTheChest() throws Exception {
        playedToday(4);
        openWheel();
        // Claimed on the backend earlier today, as by this user before the app's data was lost.
        asUser("/mission/api/v1/submit?mission_id=spin_box1_task_s1&bonus=260");
        tap(wheel.turntableChest0);
        videoReady();
        tap(shown(RewardInfoDialog.class).findViewById(R.id.reward_info_watch_btn));
        // The backend's refusal reaches the user as this toast; the extra advance lets the chest's
        // views update before the checks.
        waitFor(() -> "今日奖励已领完，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        advance(50);

        assertEquals(0, recordsToday(10).size());
        assertFalse(wheel.turntableChest0.isEnabled());
        assertEquals(View.INVISIBLE, wheel.turntableChestAnimBg0.getVisibility());
        // Still closed when the wheel is opened again.
        wheel = Robolectric.buildActivity(LuckyTurntableActivity.class).setup().get();
        assertFalse(wheel.turntableChest0.isEnabled());
    }

    @Test
    public void leavingAfterEnoughSpinsShowsTheExitAdFirst() throws Exception {
        PrefsUtil.putString("lucky_turntable_policy", COINS_ONLY);
        // A zero threshold for the exit ad, plus an exit feed-list rate of 1, makes the exit ad
        // due after the single spin below.
        PrefsUtil.putString("lucky_turntable_time_for_exit_ad", "0");
        openWheel();
        // Set after openWheel has waited for the config sync, so that sync has already run.
        CloudMatch.DBHelper.updateConfig(app(), "default", "exit_ad_feedlist_rate", "1");
        spin();
        tap(shown(TurntableCoinDialog.class).backTv);
        // The exit ad needs a loaded feed with content, so the back tap waits until one is
        // available.
        waitFor(() -> AdManager.getInstance().getCurrentFeedAd() != null
                && AdManager.getInstance().getCurrentFeedAd().hasFeeds());

        tap(wheel.turntableBack);
        // Back does not finish the wheel yet; it starts the interstitial, and closing that ad
        // finishes the wheel.
        assertFalse(wheel.isFinishing());
        Intent ad = shadowOf(wheel).getNextStartedActivity();
        assertEquals(InterstitialFLAdActivity.class.getName(), ad.getComponent().getClassName());
        InterstitialFLAdActivity exitAd = Robolectric.buildActivity(InterstitialFLAdActivity.class, ad).setup().get();
        tap(exitAd.findViewById(R.id.ad_fl_close));
        assertTrue(wheel.isFinishing());
    }

    /** MainActivity's drink tab, the first page of its banner tapped: the wheel it opens. */
    private void openWheel() throws Exception {
        MainActivity main = startMain().get();
        waitFor(() -> CloudMatch.DBHelper.queryMeta(app(), "all_item_synced_at") != null);
        // The banner's first child is its pager. The page whose left edge equals the pager's
        // scroll offset is the one on screen, and only that page gets the click.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        // The intent the banner started is reused, so the wheel receives the same extras the
        // banner sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        wheel = Robolectric.buildActivity(LuckyTurntableActivity.class, intent).setup().get();
    }

    /** Taps the start button and runs the clock until the wheel stops and its prize shows. */
    private void spin() throws Exception {
        tap(wheel.turntableStartIcon);
        waitFor(() -> showing(TurntableCoinDialog.class) != null || showing(TurnEggDialog.class) != null);
    }

    /** A user's tap: on a view drawn at least once, its click handled before the next. */
    private static void tap(View view) {
        // Advancing before the click lets the view be laid out and drawn; advancing after lets the
        // click's handlers run before the next step.
        advance(50);
        assertTrue(shadowOf(view).checkedPerformClick());
        advance(50);
    }

    private int sectorUnderPointer() {
        // For example, rotation 270 gives 360 - 270 = 90 and 90 / 45 = sector 2. Rotation 0 gives
        // 360 / 45 = 8, which % 8 folds back to sector 0.
        float turned = 360 - wheel.wheelSurfView.wheelView.rotation;
        return Math.round(turned / 45) % 8;
    }

    private static void playedToday(int spins) {
        // The count is paired with today's synced date so the wheel reads it as today's spins.
        PrefsUtil.putString("lucky_turntable_play_day", today());
        PrefsUtil.putInt("lucky_turntable_play_count", spins);
    }

    private static String today() {
        // Uses the time-synced date, the same day key used to look up records.
        return DateUtil.formatDate(TimeSync.getAdjustedDate(), DateUtil.dateOnlyFormat);
    }

    private static java.util.List<RewardInfo> recordsToday(int type) {
        return CoinRecordManager.getInstance().findRecords(type, today());
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        T dialog = showing(type);
        // The failure message carries the latest toast to show why no dialog appeared.
        assertNotNull("no " + type.getSimpleName() + " showing; toast " + ShadowToast.getTextOfLatestToast(), dialog);
        return dialog;
    }

    /** Waits, as a user would, for the wheel's rewarded video to be loaded. */
    private static void videoReady() throws Exception {
        // Waits on whichever placement the ad policy currently names for rewarded video.
        waitFor(() -> RewardVideoManager.forPlacement(AdPolicyManager.getInstance().getRewardVideoPlacementId()).isReady());
    }

    /** Today's records of a mission on the local backend. */
    private static JsonArray records(String mission) throws Exception {
        // days=1 limits the backend query to today's records.
        return asUser("/mission/api/v1/query?days=1&mission_id=" + mission).getAsJsonArray("records");
    }

    /** The data of the local backend's answer to this user's request. */
    private static JsonObject asUser(String request) throws Exception {
        // Appends the stored user's id so the backend answers for the logged-in user.
        return backend(request + "&user_id=" + UserInfoStore.loadUserInfo().id);
    }
}
