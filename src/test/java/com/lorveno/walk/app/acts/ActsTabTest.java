/*
 * Exercises the acts tab of MainActivity, the turntable lottery screen, its dialogs, its records
 * and the prize exchange against the local backend and the served cloud config. Before each test,
 * freshActivities resets the time zone, waits for the cloud config and reloads the activity list,
 * so changes a test made to the helper singleton do not leak. Most tests go through openActivity,
 * which opens the running activity from its card, then steer the draw through stored counters:
 * dayKey's count of today's draws, the last draw time and the chip counts. Backend state is read
 * and changed through ask, which turns the app's callback client into a blocking call.
 */
package com.lorveno.walk.app.acts;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.drinkwater.diary.earn.money.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorveno.walk.app.activity.MainActivity;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableActivity;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableExchangeActivity;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableLotteryTestOfActivity;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableAwardChipDialog;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableCoolingDialog;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableGetLotteryCountDialog;
import com.lorveno.walk.app.acts.turntable.dialog.TurntablePrizeRecordDialog;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableTurnRedpacketDialog;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableWeChatNotBindDialog;
import com.lorveno.walk.app.fragment.ActsFragment;
import com.lorveno.walk.app.view.dialog.FullFLAdDialog;
import com.lorveno.walk.app.view.turntable.SquareFrameLayout;
import com.qq.e.ads.ADActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldeza.channel.app.acts.turntable.record.AwardRecordManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.common.model.ActCloudConfigHelper;
import app.common.model.ActInfo;
import app.net.response.CoinRecordResponse;
import app.net.response.RecordListResponse;
import app.net.response.data.RestCountData;
import app.net.response.data.UserInfoStore;
import app.reward2.AdPolicyManager;
import app.reward2.ResponseCallback;
import app.reward2.WalkRestClient;
import app.turntable.TurntableHelper;
import app.turntable.cache.TurntableCacheKeys;
import app.util.PrefsUtil;
import testing.AppTest;

/**
 * The acts tab, the activity lottery, its records and the exchange, from MainActivity's
 * tab 1 against the local backend and cloud config. The draw's chances are the config's rates:
 * the tests set them to 100 or 0, so each draw's award is known.
 */
@Config(qualifiers = "h1200dp")
public class ActsTabTest extends AppTest {

    /**
     * Id of the activity served by the local cloud config; every stored key, record and prize key
     * in these tests is built from it.
     */
    private static final String ACT = "turntable_1";

    private MainActivity main;
    /**
     * The controller of the last opened activity page, kept so the GDT ad test can drive its
     * lifecycle around the ad's page.
     */
    private ActivityController<TurntableActivity> actPage;

    @Before
    public void freshActivities() throws Exception {
        // The device's time zone (a test before may have moved it), which the servers' dates and
        // the activities' date format use.
        TimeZone.setDefault(null);
        // Dates parsed through this shared format would otherwise keep the zone of an earlier
        // test, shifting day boundaries and the day index.
        ActInfo.DATE_FORMAT.setTimeZone(TimeZone.getDefault());
        // The acts config arrives asynchronously; building the helper before it is there would
        // give an empty activity list.
        waitFor(() -> !AdPolicyManager.getInstance().getConfig("acts_cloud_config_key").isEmpty());
        // The helper is a singleton read once: give it the config as served, whatever ran before.
        ActCloudConfigHelper.getInstance().actList = new ActCloudConfigHelper().actList;
        // Cleared so that the first tap in each test is never taken for a repeat of a tap from an
        // earlier test.
        TurntableActivity.lastClickTime = -1;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void tabListsActivitiesWithTheirStates() throws Exception {
        ActCloudConfigHelper helper = ActCloudConfigHelper.getInstance();
        // Offsets are in days from today: ends_today started 3 days ago and ends today, coming
        // starts tomorrow, ended finished yesterday.
        helper.actList.add(act("ends_today", -3, 0));
        helper.actList.add(act("coming", 1, 4));
        helper.actList.add(act("ended", -5, -1));
        RecyclerView list = actsTab().list;

        // Running first, then not started, then ending today; the ended one is left out.
        assertEquals(3, list.getAdapter().getItemCount());
        // The running card is the served activity, which offers to join.
        assertEquals("去参加", text(list.getChildAt(0), R.id.tv_right_content));
        assertEquals("集碎片兑大奖", text(list.getChildAt(0), R.id.tv_right_title));
        assertEquals("即将开始", text(list.getChildAt(1), R.id.tv_right_title));
        assertTrue(text(list.getChildAt(1), R.id.tv_right_content).startsWith("倒计时: "));
        assertEquals("去兑奖", text(list.getChildAt(2), R.id.tv_right_content));

        list.getChildAt(1).performClick();
        // A card that has not started yet starts nothing when tapped.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        list.getChildAt(0).performClick();
        // The running card starts the activity for a result, carrying its id as ACT_ID.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ACT, started.getStringExtra("ACT_ID"));
    }

    @Test
    public void runningActivityShowsItsPanelDatesAndChances() throws Exception {
        TurntableActivity ta = openActivity();

        // The eight panel cells, in panel order, take their titles from the served config.
        String[] names = {"100金币", "500金币", "手机碎片", "1000金币", "耳机碎片", "2000金币", "话费碎片", "六连红包"};
        for (int i = 0; i < 8; i++) {
            assertEquals(names[i], ta.luckyPanelView.itemArray[i].getAwardsTitle().getText().toString());
        }
        // The draw period runs from the day before today to three days after, and the exchange day
        // is today, as the served config sets them relative to now.
        assertEquals("抽奖时间：" + day(-1) + "-" + day(3), ta.startTimeTextView.getText().toString());
        assertEquals("兑奖时间" + day(0), ta.exchangeTimeTextView.getText().toString());
        // Twelve draws a day, none used yet.
        assertEquals("12", ta.summerLotteryChanceTextView.getText().toString());
        // The chip list holds the three awards with chips, none collected yet.
        assertEquals(3, ta.recyclerView.getChildCount());
        assertEquals("0/10", text(ta.recyclerView.getChildAt(0), R.id.tv_pb_value));
        // The cover over the panel stays hidden while the activity is running.
        assertEquals(View.GONE, ta.vCover.getVisibility());

        ta.findViewById(R.id.summer_rule).performClick();
        // The rules dialog has no type of its own, so it is found by the view it contains.
        Dialog rules = waitForDialog(Dialog.class, d -> d.findViewById(R.id.rule_content_tv) != null);
        assertTrue(text(rules.getWindow().getDecorView(), R.id.rule_content_tv).startsWith("1. 每天可抽奖12次"));
        ta.findViewById(R.id.iv_back).performClick();
        assertTrue(ta.isFinishing());
        // Going back finishes the screen with result code 3.
        assertEquals(3, shadowOf(ta).getResultCode());
    }

    @Test
    public void drawPicksTheAwardRecordsItAndShowsTheChipDialog() throws Exception {
        // Rate 100 for every award makes each draw give the first award of its group, so the
        // result is known.
        setRates(100, 100);
        TurntableActivity ta = openActivity();
        ta.findViewById(R.id.nine_wheel_go).performClick();
        TurntableAwardChipDialog dialog = waitForDialog(TurntableAwardChipDialog.class);

        // Draws 1-3 of a day give the config's first award at rate 100.
        assertEquals("手机碎片", text(dialog.getWindow().getDecorView(), R.id.chip_name_tv));
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.chip_count_tv).startsWith("已收集 1/10"));
        // The panel cell of the drawn award, index 2, shows its overlay after the spin.
        assertTrue(ta.luckyPanelView.itemArray[2].overlay.isShown());
        assertEquals(1, TurntableHelper.getLotteryTimes("chip_phone", ACT));
        assertEquals(1, TurntableHelper.getDrawnCount(ACT));
        // One of twelve draws is used, leaving 11.
        assertEquals("11", ta.summerLotteryChanceTextView.getText().toString());
        assertEquals("手机碎片", AwardRecordManager.getInstance().queryRecordsByActId(ACT).get(0).getAwardsName());
        // Each draw is also submitted to the backend under today's count key, and its record lists
        // one entry.
        assertEquals(1, records(dayKey()));
    }

    @Test
    public void coolingDrawShowsTheCoolingDialog() throws Exception {
        TurntableActivity ta = openActivity();
        // Six draws made today, the last 55 s ago; the draw after six is subject to the cooling
        // time.
        PrefsUtil.putInt(dayKey(), 6);
        PrefsUtil.putLong("prePlayNineWheelTime", System.currentTimeMillis() - 55_000);
        ta.findViewById(R.id.nine_wheel_go).performClick();

        // The config's cooling time is 60 s, 55 s of it gone.
        TurntableCoolingDialog dialog = waitForDialog(TurntableCoolingDialog.class);
        assertTrue(dialog.countDownTv.getText().toString().startsWith("00:05"));
        // Waiting out the remaining 5 s closes the cooling dialog, and no draw ran, so the count
        // stays at 6.
        advance(5_500);
        assertFalse(dialog.isShowing());
        assertEquals(6, TurntableHelper.getDrawnCount(ACT));
    }

    @Test
    public void extraChanceByVideoDrawsTheRedPacket() throws Exception {
        // At ten draws made the offer shows only the video way to get the extra chance.
        TurntableGetLotteryCountDialog offer = offerAt(10);
        assertEquals(View.VISIBLE, offer.onlyAwardVideoGroup.getVisibility());
        // The video button may not yet be ready on the first tap, so it is tapped again until the
        // offer closes.
        waitFor(() -> {
            offer.findViewById(R.id.award_video_get_lottery_iv).performClick();
            return !offer.isShowing();
        });
        // The video closes, the draw runs: draws 10-12 give the six red packets.
        TurntableTurnRedpacketDialog packets = waitForDialog(TurntableTurnRedpacketDialog.class);
        // The video's close runs the eleventh draw.
        assertEquals(11, TurntableHelper.getDrawnCount(ACT));
        assertEquals(View.INVISIBLE, packets.cancelIv.getVisibility());
        // The close icon stays hidden for the first seconds and shows within 4.5 s.
        advance(4_500);
        assertEquals(View.VISIBLE, packets.cancelIv.getVisibility());
        assertNotNull(packets.rewardAd);
        // A packet opens a full-screen feed ad; closing it spends one of the four openings.
        packets.gongxiFacaiIv.performClick();
        // Dismissing the feed ad dialog counts as closing it, which uses one of the four openings.
        waitForDialog(FullFLAdDialog.class).dismiss();
        advance(100);
        assertEquals("开红包机会3次", packets.turnRedPacketTimesTv.getText().toString());
        assertEquals(View.INVISIBLE, packets.gongxiFacaiIv.getVisibility());
    }

    @Test
    public void extraChanceBy500CoinsIsTakenOnTheBackend() throws Exception {
        TurntableGetLotteryCountDialog offer = offerAt(3);
        // At three draws made the offer shows both the video and the coin ways.
        assertEquals(View.VISIBLE, offer.videoAndCoinGroup.getVisibility());

        // Too few coins: refused before the backend is asked.
        offer.findViewById(R.id.coin_get_iv).performClick();
        // The local balance is checked first: with no coins the offer stays open and the backend
        // is not asked.
        assertEquals("金币不足，先去赚金币吧~", ShadowToast.getTextOfLatestToast());
        assertTrue(offer.isShowing());

        earn(600);
        offer.findViewById(R.id.coin_get_iv).performClick();
        waitFor(() -> TurntableHelper.getDrawnCount(ACT) == 4);
        // 600 earned less the 500 for the chance leaves 100, both in the local store and on the
        // backend.
        assertEquals(100, UserInfoStore.getCoin());
        // The coin purchase is recorded on the backend under the activity's purchase mission.
        assertEquals(1, records(ACT + "_increase_school_lottery"));
        // A submit with zero bonus and zero cost changes nothing and just returns the backend's
        // current coins.
        assertEquals(100, submit("probe", 0, 0).data.currentCoin);
        // The bought chance runs the fourth draw, which gives the earphone chip.
        assertEquals(1, TurntableHelper.getLotteryTimes("chip_earphone", ACT));
    }

    @Test
    public void anOfferClosedWhileItsCoinsAreTakenStillGivesTheChance() throws Exception {
        TurntableGetLotteryCountDialog offer = offerAt(3);
        earn(600);
        offer.findViewById(R.id.coin_get_iv).performClick();
        // The offer is closed while the coin request is still running; the reply must still give
        // the draw.
        offer.dismiss();
        waitFor(() -> TurntableHelper.getDrawnCount(ACT) == 4);
    }

    @Test
    public void theOffersGdtAdOpensItsPageAndTheTimeSpentThereIsReportedOnReturn() throws Exception {
        ViewGroup ad = offerAt(3).getLotteryAdContainer;
        // The GDT feed ad loads into the offer's container asynchronously, so its call-to-action
        // button appears later.
        waitFor(() -> ad.findViewById(R.id.button_call_to_action) != null);
        ad.findViewById(R.id.button_call_to_action).performClick();
        Intent landing = nextStarted(ADActivity.class);
        assertNotNull("the GDT ad opened its page", landing);
        // The ad's page comes over the activity for a second, then the user goes back.
        actPage.pause();
        ActivityController<ADActivity> page = Robolectric.buildActivity(ADActivity.class, landing).setup();
        actPage.stop();
        // The real sleep makes the time spent on the ad's page at least one second, so the
        // reported time is a positive number of seconds.
        Thread.sleep(1000);
        page.pause();
        actPage.restart().resume();
        page.stop().destroy();

        // Reported to the app's analytics, which hands its events to AppsFlyer.
        AppsFlyerLib.TrackedEvent report = null;
        // Keeps the last tracked event of this name, the report from the most recent return.
        for (AppsFlyerLib.TrackedEvent e : AppsFlyerLib.getInstance().getTrackedEvents()) {
            report = e.name.equals("tx_msg_ad_show_time") ? e : report;
        }
        assertNotNull(report);
        assertEquals("com.qq.e.ads.ADActivity", report.values.get("className"));
        // The time is reported as a whole number of seconds followed by the seconds unit, never
        // zero.
        assertTrue(report.values.toString(), report.values.get("time").toString().matches("[1-9]\\d*秒"));
    }

    @Test
    public void prizeRecordDialogListsThisActivitysDrawsOnly() throws Exception {
        TurntableActivity ta = openActivity();
        AwardRecordManager.getInstance().saveRecord(1, 1, "耳机碎片", 2, ACT);
        // A record of another activity is stored alongside, so the dialog must filter by activity
        // id to show one row.
        AwardRecordManager.getInstance().saveRecord(1, 1, "别的奖品", 2, "other_act");
        ta.findViewById(R.id.summer_reward).performClick();

        TurntablePrizeRecordDialog dialog = waitForDialog(TurntablePrizeRecordDialog.class);
        // Lets the dialog's list lay out its rows before they are counted.
        advance(100);
        RecyclerView rows = dialog.prizeRecordRecycler;
        assertEquals(1, rows.getChildCount());
        assertEquals("耳机碎片", text(rows.getChildAt(0), R.id.prize_chip_name_tv));
    }

    @Test
    public void tenChipsOpenTheExchangeWhichNeedsWeChatTakesCoinsOnceAndStoresTheAddress() throws Exception {
        // Ten chips of the phone award make the exchange available, and openExchange leaves 50
        // coins.
        View button = exchangeButton(openExchange("chip_phone", 0), "chip_phone");
        button.performClick();
        // With no WeChat bound, the exchange asks for a bind first and takes no coins.
        TurntableWeChatNotBindDialog bind = waitForDialog(TurntableWeChatNotBindDialog.class);
        assertEquals(50, UserInfoStore.getCoin());
        WXAPIFactory.setNextAnswer("wx-code-exchange");
        bind.findViewById(R.id.summer_wechat_nobind_alert_done_btn).performClick();
        answerWeChat();
        waitFor(() -> UserInfoStore.loadUserInfo().wechatOpenid != null);
        // The bind dialog is closed by hand so that the next tap starts the exchange itself.
        bind.dismiss();

        // The remaining stock is read from the backend before exchanging, so its drop can be
        // checked.
        int stock = prizeStatus("chip_phone").restClaimNumber;
        button.performClick();
        Dialog form = waitForDialog(Dialog.class, d -> d.findViewById(R.id.et_address) != null);
        // The exchange takes 10 coins, 50 down to 40, and one item of stock, then opens the
        // address form.
        assertEquals(40, UserInfoStore.getCoin());
        assertEquals(stock - 1, prizeStatus("chip_phone").restClaimNumber);

        ((EditText) form.findViewById(R.id.et_receive_person)).setText("张三");
        ((EditText) form.findViewById(R.id.et_address)).setText("北京市海淀区1号");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        // Submitting stores the address on the backend under the activity's exchange key; the test
        // waits for the form to close before reading it.
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> !form.isShowing());
        assertTrue(retrieve(ACT + "_summer_exchange_cache").contains("北京市海淀区1号"));

        // A second exchange is refused: the form opens again to edit the address, nothing is taken.
        button.performClick();
        // The form reopens with the stored address filled in.
        Dialog edit = waitForDialog(Dialog.class, d -> d.findViewById(R.id.et_address) != null);
        assertEquals("北京市海淀区1号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        // The refused second exchange leaves the backend's coins and the stock unchanged.
        assertEquals(40, submit("probe", 0, 0).data.currentCoin);
        assertEquals(stock - 1, prizeStatus("chip_phone").restClaimNumber);
    }

    @Test
    public void aBindCancelledInWeChatFreesTheExchangeAndASoldOutPrizeTakesNoCoins() throws Exception {
        TurntableExchangeActivity ex = openExchange("chip_earphone", 1);
        View button = exchangeButton(ex, "chip_earphone");
        button.performClick();
        TurntableWeChatNotBindDialog bind = waitForDialog(TurntableWeChatNotBindDialog.class);
        bind.findViewById(R.id.summer_wechat_nobind_alert_done_btn).performClick();
        // No answer was queued, so WeChat replies as cancelled: the toast reports no authorisation
        // and the loading dialog is gone.
        answerWeChat();
        assertEquals("微信未授权", ShadowToast.getTextOfLatestToast());
        assertNull(ex.loadingDialog);

        WXAPIFactory.setNextAnswer("wx-code-sold-out");
        bind.findViewById(R.id.summer_wechat_nobind_alert_done_btn).performClick();
        answerWeChat();
        waitFor(() -> UserInfoStore.loadUserInfo().wechatOpenid != null);
        bind.dismiss();
        String prize = TurntableCacheKeys.buildPrizeKey("chip_earphone", ACT);
        // Claims the earphone prize directly on the backend until none is left, so the next
        // exchange finds it sold out.
        while (prizeStatus("chip_earphone").restClaimNumber > 0) {
            ask(cb -> WalkRestClient.getInstance().claimPrize(app(), prize, cb));
        }
        button.performClick();
        waitFor(() -> "活动太火爆了，奖品都兑换完了".equals(ShadowToast.getTextOfLatestToast()));
        // A sold-out prize is refused without taking any of the 50 coins.
        assertEquals(50, submit("probe", 0, 0).data.currentCoin);
    }

    /** Wrapping its content in a parent of at most 300 x 500, the square takes the smaller side. */
    @Test
    public void aSquareFrameInABoundedParentTakesTheRoomItIsGiven() {
        SquareFrameLayout square = new SquareFrameLayout(app());
        // Stretch mode 3 is the mode this test measures under; the value is passed as it stands.
        square.setStretchMode(3);
        square.addView(new View(app()), new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        square.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        // Under two AT_MOST limits of 300 and 500, the square takes 300 for both sides.
        assertEquals(300, square.getMeasuredWidth());
        assertEquals(300, square.getMeasuredHeight());
    }

    @Test
    public void theBannersActivityPageAndTheActivityScreenShowTheirImagesFromTheLocalServer() throws Exception {
        main = startMain().get();
        // The banner's first child is the pager that holds its pages.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        AtomicReference<View> page = new AtomicReference<>();
        // The activity's page of the banner shows the server's banner image, all FF7043.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Finds the page whose image has loaded with the server's banner colour; pages
                // without an image read as 0 and are skipped.
                if (colour(pager.getChildAt(i).findViewById(R.id.bg_iv)) == 0xFFFF7043) {
                    page.set(pager.getChildAt(i));
                }
            }
            return page.get() != null;
        });
        page.get().performClick();
        // The banner page starts the activity screen without a result request, so it is read from
        // the plain started intent.
        TurntableActivity ta = Robolectric.buildActivity(TurntableActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The layout gives the background no image of its own. Robolectric's canvas draws no
        // pixels, so the image as cropped to the screen has no colour to compare.
        waitFor(() -> ta.ivActBg.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void lotteryTestScreenCountsAwardFrequencies() throws Exception {
        setRates(100, 100);
        actsTab();
        TurntableLotteryTestOfActivity screen = Robolectric.buildActivity(TurntableLotteryTestOfActivity.class).setup().get();
        // Runs the screen's simulation twice for the activity id entered.
        screen.etTestTimes.setText("2");
        screen.etTestActid.setText(ACT);
        screen.findViewById(R.id.lottery_test_run_tv).performClick();

        // Five days of twelve draws: each of the four awards is drawn 15 times in every run.
        String counts = screen.title.getText().toString();
        for (String award : new String[]{"chip_phone", "chip_earphone", "chip_phone_bill", "redpack_six"}) {
            // Each line must read the award followed by 2 / 2, drawn in both runs.
            assertTrue(counts, counts.contains(award + " 2 / 2"));
        }
        // With every rate at 100, the 100-coin award is never drawn.
        assertFalse(counts, counts.contains("coin_100"));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void drawRoutesByTodaysDrawnCount() throws Exception {
        TurntableActivity ta = openActivity();
        // At twelve draws made, the daily limit is reached and the tap only shows the limit toast.
        PrefsUtil.putInt(dayKey(), 12);
        ta.findViewById(R.id.nine_wheel_go).performClick();
        assertEquals("今日抽奖次数已达上限,您不能再抽奖了", ShadowToast.getTextOfLatestToast());

        // Draw 10 after a cooled-down draw 9: only the video offer.
        PrefsUtil.putInt(dayKey(), 9);
        // 61 s since the ninth draw is past the 60 s cooling, so the tap goes to the offer instead
        // of the cooling dialog.
        PrefsUtil.putLong("prePlayNineWheelTime", System.currentTimeMillis() - 61_000);
        TurntableActivity.lastClickTime = -1;
        ta.findViewById(R.id.nine_wheel_go).performClick();
        TurntableGetLotteryCountDialog offer = waitForDialog(TurntableGetLotteryCountDialog.class);
        // Only the video way is offered here: the video-and-coin group is hidden.
        assertEquals(View.INVISIBLE, offer.videoAndCoinGroup.getVisibility());
    }

    @Test
    public void aPreviousWinnerDrawsAtItsOwnRateAndTheTenthChipIsReported() throws Exception {
        // Rate 0 for others, 100 for users who won a prize before.
        setRates(0, 100);
        TurntableActivity ta = openActivity();
        // Storing the win flag for this activity marks the user as a previous winner, so the draw
        // uses percentHasPreWin, 100, instead of percent, 0.
        ask(cb -> WalkRestClient.getInstance().storeUserData(app(), "com_act_user_win_a_prize", "幸运转盘turntable_1", cb));
        ta.findViewById(R.id.nine_wheel_go).performClick();
        TurntableAwardChipDialog dialog = waitForDialog(TurntableAwardChipDialog.class);
        assertEquals("手机碎片", text(dialog.getWindow().getDecorView(), R.id.chip_name_tv));
        dialog.dismiss();

        // The tenth chip is checked against the stock, then reported as collected.
        PrefsUtil.putInt(TurntableCacheKeys.buildChipsCountKey("chip_phone", ACT), 9);
        // The backend's remaining count of collected sets is read first, so its drop by one can be
        // checked.
        int stock = prizeStatus("chip_phone").restCollectNumber;
        TurntableActivity.lastClickTime = -1;
        ta.findViewById(R.id.nine_wheel_go).performClick();
        waitFor(() -> TurntableHelper.getLotteryTimes("chip_phone", ACT) == 10);
        // The tenth chip is reported to the backend, which lowers the remaining count by one.
        waitFor(() -> prizeStatus("chip_phone").restCollectNumber == stock - 1);
    }

    // ---------------------------------------------------------------- helpers

    private ActsFragment actsTab() throws Exception {
        main = startMain().get();
        main.mainViewPagerButtons[1].performClick();
        // Lets the acts fragment build and lay out its list before the caller reads it.
        advance(100);
        return (ActsFragment) main.fragments.get(1);
    }

    /** Opens the running activity from its card on tab 1. */
    private TurntableActivity openActivity() throws Exception {
        // The running activity is listed first, so its card is child 0.
        actsTab().list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        actPage = Robolectric.buildActivity(TurntableActivity.class, intent).setup();
        advance(100);
        // The two advances let the activity load its data and finish its opening animations before
        // the caller taps.
        advance(1_100);
        return actPage.get();
    }

    /**
     * The exchange screen, opened from the award's row of the running activity with ten chips and
     * 50 coins.
     */
    private TurntableExchangeActivity openExchange(String award, int row) throws Exception {
        // The chip count is stored before the activity opens, so its chip row shows the exchange
        // button on first load.
        PrefsUtil.putInt(TurntableCacheKeys.buildChipsCountKey(award, ACT), 10);
        TurntableActivity ta = openActivity();
        earn(50);
        // Row is the award's index in the chip list: 0 for the phone, 1 for the earphone.
        View exchange = ta.recyclerView.getChildAt(row).findViewById(R.id.tv_exchange);
        assertEquals(View.VISIBLE, exchange.getVisibility());
        exchange.performClick();
        return Robolectric.buildActivity(TurntableExchangeActivity.class,
                shadowOf(ta).getNextStartedActivity()).setup().get();
    }

    /** The award's exchange button, once its row has its status. */
    private static View exchangeButton(TurntableExchangeActivity ex, String award) throws Exception {
        // The row for the exchanged award is the second child of the awards layout, tagged with
        // the award id.
        View row = ex.llAwards.getChildAt(1);
        assertEquals(award, row.getTag());
        View button = row.findViewById(R.id.iv_ex_1);
        // The button becomes clickable only once the row has loaded its prize status from the
        // backend.
        waitFor(button::isClickable);
        return button;
    }

    /** The offer of an extra chance, on a draw after the given number of draws today. */
    private TurntableGetLotteryCountDialog offerAt(int drawn) throws Exception {
        setRates(100, 100);
        TurntableActivity ta = openActivity();
        // Sets today's draw count, so the tap lands on the draw that follows the given count.
        PrefsUtil.putInt(dayKey(), drawn);
        ta.findViewById(R.id.nine_wheel_go).performClick();
        return waitForDialog(TurntableGetLotteryCountDialog.class);
    }

    /** Sets the rates of every draw in the activity's config. */
    private static void setRates(int percent, int percentHasPreWin) {
        for (ActInfo act : ActCloudConfigHelper.getInstance().actList) {
            if (ACT.equals(act.id)) {
                // Parses the served config, rewrites it and stores it back as a string, since the
                // activity reads only the string.
                JsonObject config = new JsonParser().parse(act.configJsonString).getAsJsonObject();
                for (Map.Entry<String, JsonElement> coin : config.getAsJsonObject("lotteryConfigs").entrySet()) {
                    for (Map.Entry<String, JsonElement> day : coin.getValue().getAsJsonObject().entrySet()) {
                        for (Map.Entry<String, JsonElement> group : day.getValue().getAsJsonObject().entrySet()) {
                            // Every award in every group of every day's config gets the same two
                            // rates, so the draw's result no longer depends on chance.
                            for (JsonElement award : group.getValue().getAsJsonArray()) {
                                award.getAsJsonObject().addProperty("percent", percent);
                                award.getAsJsonObject().addProperty("percentHasPreWin", percentHasPreWin);
                            }
                        }
                    }
                }
                act.configJsonString = config.toString();
            }
        }
    }

    private static ActInfo act(String id, int startDay, int endDay) {
        ActInfo act = new ActInfo();
        // Type 1 makes the entry appear as a turntable activity in the tab's list.
        act.type = "1";
        act.id = id;
        // Starts at 10:00 on the start day and ends at 23:59:59 on the end day, in the helper's
        // date format.
        act.startDate = day(startDay, "yyyy-MM-dd") + " 10:00:00";
        act.endDate = day(endDay, "yyyy-MM-dd") + " 23:59:59";
        return act;
    }

    private static String day(int offset) {
        return day(offset, "MM.dd");
    }

    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Formats in the default time zone, the same one freshActivities gives the activity dates.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static String dayKey() {
        // The stored key for today's draw count, built from the activity's current day index, so
        // each day has its own count.
        return TurntableCacheKeys.buildDayTimesKey(TurntableHelper.getCurLotteryDayIndex(ACT), ACT);
    }

    /** The colour of the image's top left pixel, or 0 while it shows no loaded image. */
    private static int colour(ImageView image) {
        // A drawable that is not a BitmapDrawable, such as a placeholder, counts as no loaded
        // image.
        return image.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    private static <D extends Dialog> D waitForDialog(Class<D> type) throws Exception {
        return waitForDialog(type, d -> true);
    }

    private static <D extends Dialog> D waitForDialog(Class<D> type, java.util.function.Predicate<D> test) throws Exception {
        AtomicReference<D> found = new AtomicReference<>();
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Among the shown dialogs, takes the last one of the type that is still showing
                // and passes the test, so a dialog closed earlier is skipped.
                if (type.isInstance(d) && d.isShowing() && test.test(type.cast(d))) {
                    found.set(type.cast(d));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Coins the user earned elsewhere, on the backend and in the local store. */
    private static void earn(int coins) throws Exception {
        CoinRecordResponse r = submit("earned_elsewhere", coins, 0);
        // The backend's reply carries the new totals, and the local store is updated with them so
        // the app sees the same balance.
        UserInfoStore.updateCoinAndCash(r.data.currentCoin, r.data.currentCash);
    }

    private static CoinRecordResponse submit(String mission, int bonus, int cost) throws Exception {
        // Bonus is added to the backend's coins and cost taken from them; both 0 just reads the
        // current totals.
        return ask(cb -> WalkRestClient.getInstance().submitTask(app(), mission, bonus, cost, cb));
    }

    private static int records(String mission) throws Exception {
        RecordListResponse r = ask(cb -> WalkRestClient.getInstance().queryMission(app(), mission, 1, cb));
        // Counts the records on the first page of the mission's list.
        return r.data.records.size();
    }

    private static String retrieve(String key) throws Exception {
        return ask(cb -> WalkRestClient.getInstance().retrieveUserData(app(), key, cb));
    }

    private static RestCountData prizeStatus(String award) throws Exception {
        return ask(cb -> WalkRestClient.getInstance().getPrizeStatus(app(),
                TurntableCacheKeys.buildPrizeKey(award, ACT), cb));
    }

    /** One backend request through the app's client; fails on an error reply. */
    private static <T> T ask(Consumer<ResponseCallback<T>> request) throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        request.accept(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T data) {
                // A null success is stored as a marker, so the wait below can tell an answer of
                // null from no answer yet.
                reply.set(data == null ? "" : data);
            }

            @Override
            public void onFailure(int code, String message) {
                // The failure is kept and thrown by the caller's thread, since an exception thrown
                // inside the callback would not reach the test.
                reply.set(new AssertionError(code + " " + message));
            }
        });
        waitFor(() -> reply.get() != null);
        if (reply.get() instanceof AssertionError) {
            throw (AssertionError) reply.get();
        }
        // The marker is the same literal set above, so the identity check finds it and turns it
        // back into null.
        @SuppressWarnings("unchecked") T data = reply.get() == "" ? null : (T) reply.get();
        return data;
    }
}
