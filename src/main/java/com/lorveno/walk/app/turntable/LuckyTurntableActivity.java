/*
 * Runs the lucky-wheel screen, where a player can spin up to 20 times a day and each fourth spin
 * unlocks one of five daily chests. A spin asks LuckyTurntableReward for its result first, starts
 * the wheel animation, and then acts on that result when the animation ends. A coin result is
 * claimed from the server at once. A big-coin result and a chest are paid only after a rewarded
 * video completes. An egg result opens its own dialog. Claims the server confirms are saved as
 * local coin records for today, and refreshTurntableViews reads those records to enable or lock
 * each chest. Task keys depend on the current coin balance tier, and a chest whose claim was
 * refused is locked through a timestamp in preferences.
 */
package com.lorveno.walk.app.turntable;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.base.BaseActivity;
import com.lorveno.walk.app.fragment.InteractAdFragment;
import com.lorveno.walk.app.view.dialog.RewardInfoDialog;
import com.lorveno.walk.app.view.turntable.TurnEggDialog;
import com.lorveno.walk.app.view.turntable.TurntableCoinDialog;
import com.lorveno.walk.app.view.turntable.WheelSurfView;

import com.lorveno.walk.app.report.Analytics;
import app.ui.callback.DialogListener;
import app.db.manager.CoinRecordManager;
import app.db.model.RewardInfo;
import app.net.response.CoinRecordResponse;
import app.net.response.data.UserInfoStore;
import app.reward2.AdManager;
import app.reward2.AdPolicyManager;
import app.reward2.FeedAdLoader;
import app.reward2.LuckyTurntableReward;
import app.reward2.ResponseCallback;
import app.reward2.RewardVideoManager;
import app.reward2.WalkRestClient;
import app.walk.base.core.util.AppConfig;
import app.util.DateUtil;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TimeSync;
import app.util.ToastUtil;
import app.walk.base.core.widget.wheel.WheelRotateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 幸运转盘页面
 */
public class LuckyTurntableActivity extends BaseActivity {

    /**
     * Attached by initViews into the full-screen interact ad container, replacing anything already
     * placed there.
     */
    public InteractAdFragment interactAdFragment;
    /**
     * Source tag read from the "from" intent extra; the enter event reports it, with "未知" sent
     * when it is empty.
     */
    public String fromSource;

    public ImageView turntableBack;
    public TextView turntableTimes;
    public WheelSurfView wheelSurfView;
    public LottieAnimationView turntableCenterAnim;
    public ImageView turntableStartIcon;
    public TextView currCoinTotal;

    public View turntableProcess;

    public ImageView turntableChest0;
    public ImageView turntableChest1;
    public ImageView turntableChest2;
    public ImageView turntableChest3;
    public ImageView turntableChest4;

    public ImageView turntableChestAnimBg0;
    public ImageView turntableChestAnimBg1;
    public ImageView turntableChestAnimBg2;
    public ImageView turntableChestAnimBg3;
    public ImageView turntableChestAnimBg4;

    public TextView turntableNextTimes;
    public RelativeLayout turntableTittleRl;

    public ViewGroup fullAdLayout;
    public ViewGroup fullInteractAdContainer;
    public ViewGroup fullAdContainer;
    public ViewGroup fullAdCloseLayout;
    public View fullAdCloseBtn;
    public TextView fullAdCloseTimerText;
    public LottieAnimationView fullAdOpenAnimView;
    public RewardInfoDialog rewardInfoDialog;

    /**
     * Spins started in this activity instance. It is compared with the policy's exit threshold to
     * decide whether leaving shows an ad and whether ads are preloaded.
     */
    public int spinCount = 0;
    /**
     * Coins gained in this session. Spin coins are added in showCoinDialog and chest or big-coin
     * coins in claimReward. onBackAction returns the total as the "this_coin" result extra.
     */
    public int coinTotal = 0;
    /**
     * While true, onBackPressed ignores the back key; onCreate sets it to false.
     */
    public boolean backDisabled = false;
    /**
     * Read from preferences once in initData. Until the activity is recreated it keeps its first
     * value, so the "play_wheel" flag is written after every spin in a session that started with
     * it false.
     */
    public boolean hasPlayedWheel;
    public TurntableCoinDialog coinDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lucky_turntable;
    }

    @Override
    public void initData() {
        super.initData();
        Intent data = getIntent();
        if (data != null) {
            fromSource = data.getStringExtra("from");
        }
        hasPlayedWheel = PrefsUtil.getBoolean("play_wheel", false);
    }

    @Override
    public void initViews() {
        super.initViews();

        //打点
        Logger.getInstance().log("SpinnerShow");

        // Runs before setupWheel, so counters and chest states are filled from today's records
        // before the wheel exists; the method null-checks every view it touches.
        refreshTurntableViews();

        //广告
        interactAdFragment = new InteractAdFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.turntable_full_interact_ad_container, interactAdFragment)
                .commit();

        applyStatusBarColor(Color.parseColor("#AD42E5"));

        // 初始化转盘
        setupWheel();
        if (wheelSurfView != null) {
            wheelSurfView.setCenterVisible(View.INVISIBLE);
        }
        if (turntableCenterAnim != null) {
            turntableCenterAnim.setVisibility(View.VISIBLE);
            // Lottie adds the repeat count to the first play, so this setting plays the centre
            // animation twice.
            turntableCenterAnim.setRepeatCount(1);
            turntableCenterAnim.useHardwareAcceleration(false);
            turntableCenterAnim.playAnimation();
        }
    }

    /**
     * Builds an 8-sector wheel configuration and hands it to wheelSurfView. The colour array, the
     * label array and setSectorCount(8) must stay the same length for the sectors to line up.
     */
    public final void setupWheel() {
        //颜色
        Integer[] COLORS = new Integer[]{
                Color.parseColor("#fec999"), Color.parseColor("#f8eef1"),
                Color.parseColor("#fec999"), Color.parseColor("#f8eef1"),
                Color.parseColor("#fec999"), Color.parseColor("#f8eef1"),
                Color.parseColor("#fec999"), Color.parseColor("#f8eef1")
        };

        //文字
        String[] LABELS = new String[] {
                "", "", "", "", "", "", "", ""
        };

        //图标
        List<Bitmap> images = new ArrayList<>();
        // One bitmap per colour entry: even sectors (0, 2, 4, 6) get the coin image and odd
        // sectors get the gift image, matching the two alternating colours.
        for (int i = 0; i < COLORS.length; i++) {
            if (i % 2 == 0) {
                images.add(BitmapFactory.decodeResource(getResources(), R.drawable.turn_table_coin));
            } else {
                images.add(BitmapFactory.decodeResource(getResources(), R.drawable.turn_table_gift));
            }
        }

        WheelSurfView.Config config = new WheelSurfView.Config();
        config.setColors(COLORS);
        config.setLabels(LABELS);
        // Bitmaps go through WheelSurfView.scaleBitmaps before they are stored, so the wheel
        // receives the scaled copies.
        config.setBitmaps(WheelSurfView.scaleBitmaps(images));
        config.setStartIndex(0);
        config.setMode(1);
        config.setSectorCount(8);
        config.setRounds(5);
        config.setDuration(100);
        // build() is called before setConfig, so the view receives a configuration that has
        // already been built.
        config.build();
        wheelSurfView.setConfig(config);
    }

    /**
     * Recomputes every counter and chest state from today's play count and coin records, so it can
     * be called again after any spin or claim. Example: 6 plays gives 14 left, a next-chest count
     * of 2, a progress weight of 30 and a glowing first chest if it is still unclaimed.
     */
    public final void refreshTurntableViews() {
        int todayUseCoinPlayCount = LuckyTurntableReward.getInstance().getPlayCountToday();
        // The daily limit is 20 spins, so the remaining count can reach zero and becomes negative
        // only if the stored count goes above 20.
        int playAvailCount = 20 - todayUseCoinPlayCount;

        if (turntableTimes != null) {
            turntableTimes.setText(String.valueOf(playAvailCount));
        }

        // Spins left until the next chest. Example: 9 plays leaves 11, and 11 % 4 = 3 more spins.
        // An exact multiple such as 12 left shows 4 and starts a rewarded video load, so the video
        // can be ready for the chest that has just unlocked. With 0 left the count stays 0 and
        // nothing is loaded.
        int nextCount = playAvailCount % 4;
        // 如果是0，则整除广告刷新
        if (nextCount == 0 && playAvailCount > 0) {
            String rvPlacementId = AdPolicyManager.getInstance().getRewardVideoPlacementId();
            if (!TextUtils.isEmpty(rvPlacementId)) {
                RewardVideoManager.forPlacement(rvPlacementId).load(this, RewardVideoManager.RewardScene.LuckyTurntable);
            }
            nextCount = 4;
        }

        // The balance shown comes from UserInfoStore, which claimReward and claimSpinReward update
        // with the server's totals.
        int totalCoin = UserInfoStore.getCoin();
        if (currCoinTotal != null) {
            currCoinTotal.setText(String.valueOf(totalCoin));
        }

        if (this.turntableNextTimes != null) {
            this.turntableNextTimes.setText(Html.fromHtml(getString(R.string.box_next_count, nextCount)));
        }

        // 检查当天是否已领过宝箱
        String todayDate = DateUtil.formatDate(TimeSync.getAdjustedDate(), DateUtil.dateOnlyFormat);

        // Record types 10 to 14 belong to chests 0 to 4, matching what claimReward writes. A chest
        // is enabled only if it has no record for today's date and no claim refusal in the last
        // day for its current tier key.
        List<RewardInfo> chest0Records = CoinRecordManager.getInstance()
                .findRecords(10, todayDate);
        if (turntableChest0 != null) {
            boolean chest0Claimable = chest0Records.size() <= 0
                    && !isFailedToday(getBoxTaskKey(0));
            turntableChest0.setEnabled(chest0Claimable);
        }

        List<RewardInfo> chest1Records = CoinRecordManager.getInstance()
                .findRecords(11, todayDate);
        if (turntableChest1 != null) {
            boolean chest1Claimable = (chest1Records.size() <= 0
                    && !isFailedToday(getBoxTaskKey(1)));
            turntableChest1.setEnabled(chest1Claimable);
        }

        List<RewardInfo> chest2Records = CoinRecordManager.getInstance()
                .findRecords(12, todayDate);
        if (turntableChest2 != null) {
            boolean chest2Claimable = (chest2Records.size() <= 0
                    && !isFailedToday(getBoxTaskKey(2)));
            turntableChest2.setEnabled(chest2Claimable);
        }

        List<RewardInfo> chest3Records = CoinRecordManager.getInstance()
                .findRecords(13, todayDate);
        if (turntableChest3 != null) {
            boolean chest3Claimable = (chest3Records.size() <= 0
                    && !isFailedToday(getBoxTaskKey(3)));
            turntableChest3.setEnabled(chest3Claimable);
        }

        List<RewardInfo> chest4Records = CoinRecordManager.getInstance()
                .findRecords(14, todayDate);
        if (turntableChest4 != null) {
            boolean chest4Claimable = (chest4Records.size() <= 0
                    && !isFailedToday(getBoxTaskKey(4)));
            turntableChest4.setEnabled(chest4Claimable);
        }

        // All glow backgrounds are hidden first, and the checks below show only those for chests
        // that are unlocked and still claimable, so a chest claimed since the last refresh loses
        // its glow.
        if (turntableChestAnimBg0 != null) {
            turntableChestAnimBg0.setVisibility(View.INVISIBLE);
        }
        if (turntableChestAnimBg1 != null) {
            turntableChestAnimBg1.setVisibility(View.INVISIBLE);
        }
        if (turntableChestAnimBg2 != null) {
            turntableChestAnimBg2.setVisibility(View.INVISIBLE);
        }
        if (turntableChestAnimBg3 != null) {
            turntableChestAnimBg3.setVisibility(View.INVISIBLE);
        }
        if (turntableChestAnimBg4 != null) {
            turntableChestAnimBg4.setVisibility(View.INVISIBLE);
        }

        // 进度条：20 次为满
        if (todayUseCoinPlayCount >= 20) {
            if (turntableProcess != null) {
                turntableProcess.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100));
            }
        } else if (todayUseCoinPlayCount >= 0) {
            if (turntableProcess != null) {
                turntableProcess.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, todayUseCoinPlayCount * 5));
            }
        }

        if (todayUseCoinPlayCount >= 4) {
            // - 4 次解锁第一个宝箱
            if (turntableChestAnimBg0 != null && turntableChest0.isEnabled() && !isFailedToday(getBoxTaskKey(0))) {
                turntableChestAnimBg0.setVisibility(View.VISIBLE);
            }
        }
        if (todayUseCoinPlayCount >= 8) {
            // - 8 次解锁第二个宝箱
            if (turntableChestAnimBg1 != null && turntableChest1.isEnabled() && !isFailedToday(getBoxTaskKey(1))) {
                turntableChestAnimBg1.setVisibility(View.VISIBLE);
            }
        }
        if (todayUseCoinPlayCount >= 12) {
            // - 12 次解锁第三个宝箱
            if (turntableChestAnimBg2 != null && turntableChest2.isEnabled() && !isFailedToday(getBoxTaskKey(2))) {
                turntableChestAnimBg2.setVisibility(View.VISIBLE);
            }
        }
        if (todayUseCoinPlayCount >= 16) {
            // - 16 次解锁第四个宝箱
            if (turntableChestAnimBg3 != null && turntableChest3.isEnabled() && !isFailedToday(getBoxTaskKey(3))) {
                turntableChestAnimBg3.setVisibility(View.VISIBLE);
            }
        }
        if (todayUseCoinPlayCount >= 20) {
            // - 20 次解锁最后一个宝箱
            if (turntableChestAnimBg4 != null && turntableChest4.isEnabled() && !isFailedToday(getBoxTaskKey(4))) {
                turntableChestAnimBg4.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (backDisabled) {
            return;
        }

        setResult(1000);
        if (spinCount > AdPolicyManager.getInstance().getLuckyTurntableExitTime()) {
            // When showAd returns true, the activity is left open and its finish is passed to
            // AdManager as the callback.
            if (AdManager.getInstance().showAd(this, this::finish)) {
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every creation, so the back key starts enabled.
        backDisabled = false;

        // Failures in the analytics call are caught and printed, so tracking can never stop the
        // activity from being created.
        try {
            Map<String, String> enterParams = new HashMap<>();
            if (StringUtil.isEmpty(fromSource)) {
                enterParams.put("FROM", "未知");
            } else {
                enterParams.put("FROM", fromSource);
            }
            Analytics.getInstance().trackEvent("lucky_turntable_enter", enterParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Appended to a task key to form the preference key that holds the time of the last refused
     * claim for that task.
     */
    private static final String PREFS_FAILED_SUFFIX = "_FAILED";

    /**
     * Reports whether a claim for this task key was refused within the last day. A missing or zero
     * timestamp means not refused. Otherwise DateUtil.timeSince measures the time since the
     * refusal in units of 86,400,000 ms, and a result under 1 counts as today. The key includes
     * the coin tier, so a refusal under one tier does not match the key of another tier.
     */
    public final boolean isFailedToday(String taskKey) {
        long lastFailedTime = PrefsUtil.getLong(taskKey + PREFS_FAILED_SUFFIX, 0L);
        if (lastFailedTime <= 0) {
            return false;
        }

        long times = DateUtil.timeSince(lastFailedTime, 86400000);
        return times < 1;
    }

    public final void markFailedNow(String taskKey) {
        // Stores the device clock time, which isFailedToday later measures against.
        PrefsUtil.putLong(taskKey + PREFS_FAILED_SUFFIX, System.currentTimeMillis());
    }

    /**
     * Exit path that returns the session's coin total in the "this_coin" extra with result code
     * 1000. Past the spin threshold it finishes through the ad callback, or right away when no ad
     * is shown.
     */
    public void onBackAction() {
        Intent data = new Intent();
        data.putExtra("this_coin", coinTotal);
        setResult(1000, data);

        if (spinCount > AdPolicyManager.getInstance().getLuckyTurntableExitTime()) {
            if (AdManager.getInstance().showAd(this, this::finish)) {
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Opens chest 0 only when no type 10 record exists for today and at least 4 spins have been
     * played. The other four handlers follow the same pattern with types 11 to 14 and thresholds
     * 8, 12, 16 and 20.
     */
    public void onCountAward0Action() {
        int todayUseCoinPlayCount = LuckyTurntableReward.getInstance().getPlayCountToday();
        String todayDate = DateUtil.formatDate(TimeSync.getAdjustedDate(), DateUtil.dateOnlyFormat);
        List<RewardInfo> cAward0Records = CoinRecordManager.getInstance().findRecords(10, todayDate);
        if (cAward0Records.size() > 0) {
        } else {
            if (todayUseCoinPlayCount >= 4) {
                openChest(0);
            }
        }
    }

    public void onCountAward1Action() {
        int todayUseCoinPlayCount = LuckyTurntableReward.getInstance().getPlayCountToday();
        String todayDate = DateUtil.formatDate(TimeSync.getAdjustedDate(), DateUtil.dateOnlyFormat);
        List<RewardInfo> record = CoinRecordManager.getInstance().findRecords(11, todayDate);
        if (record.size() > 0) {
        } else {
            if (todayUseCoinPlayCount >= 8) {
                openChest(1);
            }
        }
    }

    public void onCountAward2Action() {
        int todayUseCoinPlayCount = LuckyTurntableReward.getInstance().getPlayCountToday();
        String todayDate = DateUtil.formatDate(TimeSync.getAdjustedDate(), DateUtil.dateOnlyFormat);
        List<RewardInfo> record = CoinRecordManager.getInstance().findRecords(12, todayDate);
        if (record.size() > 0) {
        } else {
            if (todayUseCoinPlayCount >= 12) {
                openChest(2);
            }
        }
    }

    public void onCountAward3Action() {
        int todayUseCoinPlayCount = LuckyTurntableReward.getInstance().getPlayCountToday();
        String todayDate = DateUtil.formatDate(TimeSync.getAdjustedDate(), DateUtil.dateOnlyFormat);
        List<RewardInfo> record = CoinRecordManager.getInstance().findRecords(13, todayDate);
        if (record.size() > 0) {
        } else {
            if (todayUseCoinPlayCount >= 16) {
                openChest(3);
            }
        }
    }

    public void onCountAward4Action() {
        int todayUseCoinPlayCount = LuckyTurntableReward.getInstance().getPlayCountToday();
        String todayDate = DateUtil.formatDate(TimeSync.getAdjustedDate(), DateUtil.dateOnlyFormat);
        List<RewardInfo> record = CoinRecordManager.getInstance().findRecords(14, todayDate);
        if (record.size() > 0) {
        } else {
            // The last chest needs all 20 daily spins.
            if (todayUseCoinPlayCount >= 20) {
                openChest(4);
            }
        }
    }

    /**
     * The coin amount is drawn here, before the dialog opens, and the task key is taken from the
     * balance tier at that moment.
     */
    public final void openChest(int index) {
        int coin = LuckyTurntableReward.getInstance().randomCoinAmount();
        showRewardDialog(index, coin, getBoxTaskKey(index));
    }

    // 按当前金币数分档，返回宝箱 / 大金币对应的任务 key
    public final String getBoxTaskKey(int chestIndex) {
        // Picks the task key for a chest from the balance tier: up to 102000 coins is s1, up to
        // 165000 is s2, up to 180000 is s3, and above that is s4. Chest indices 0 to 4 map to box1
        // to box5. Any other index, such as the 5 used for the big coin, gives the bigcoin key.
        // Example: 150000 coins and index 2 gives "spin_box3_task_s2".
        int coin = UserInfoStore.getCoin();
        return coin <= 102000
                ? (chestIndex == 0 ? "spin_box1_task_s1"
                    : chestIndex == 1 ? "spin_box2_task_s1"
                    : chestIndex == 2 ? "spin_box3_task_s1"
                    : chestIndex == 3 ? "spin_box4_task_s1"
                    : chestIndex == 4 ? "spin_box5_task_s1"
                                    : "spin_bigcoin_task_s1")
                : coin <= 165000
                ? (chestIndex == 0 ? "spin_box1_task_s2"
                    : chestIndex == 1 ? "spin_box2_task_s2"
                    : chestIndex == 2 ? "spin_box3_task_s2"
                    : chestIndex == 3 ? "spin_box4_task_s2"
                    : chestIndex == 4 ? "spin_box5_task_s2"
                                    : "spin_bigcoin_task_s2")
                : coin <= 180000
                ? (chestIndex == 0 ? "spin_box1_task_s3"
                    : chestIndex == 1 ? "spin_box2_task_s3"
                    : chestIndex == 2 ? "spin_box3_task_s3"
                    : chestIndex == 3 ? "spin_box4_task_s3"
                    : chestIndex == 4 ? "spin_box5_task_s3"
                                    : "spin_bigcoin_task_s3")
                : (chestIndex == 0 ? "spin_box1_task_s4"
                    : chestIndex == 1 ? "spin_box2_task_s4"
                    : chestIndex == 2 ? "spin_box3_task_s4"
                    : chestIndex == 3 ? "spin_box4_task_s4"
                    : chestIndex == 4 ? "spin_box5_task_s4"
                                    : "spin_bigcoin_task_s4");
    }

    /**
     * Index 5 is the big coin from a spin, and indices 0 to 4 are chests.
     */
    public final void showRewardDialog(int index, int willGetCoin, String taskKey) {
        if (index == 5) {
            // showCoinDialog runs its Runnable on dismiss, so closing the big-coin dialog starts
            // the video and the claim. The coin is also written locally as type 9 before the
            // server confirms it. coinTotal is only increased by claimReward.
            showCoinDialog(willGetCoin, new Runnable() {
                @Override
                public void run() {
                    playAdThenClaim(index, willGetCoin, taskKey);
                }
            }, true);
        } else {
            // Chest path: the dialog shows the amount, and its ready callback starts the rewarded
            // video and then closes the dialog. Nothing is recorded until the server confirms the
            // claim.
            rewardInfoDialog = new RewardInfoDialog(this);
            rewardInfoDialog.showRewardNumber(willGetCoin);
            rewardInfoDialog.showSafely(this);
            rewardInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            rewardInfoDialog.setCallback(new DialogListener() {
                @Override
                public void onDialogReady(Dialog dialog) {
                    playAdThenClaim(index, willGetCoin, taskKey);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The claim is only sent from onRewarded, so a skipped or failed video gives nothing. With no
     * placement id configured the tap does nothing and shows no message.
     */
    public void playAdThenClaim(final int index, final int coin, final String missionName) {
        // An empty placement id ends the call before any video is requested.
        String rvPlacementId = AdPolicyManager.getInstance().getRewardVideoPlacementId();
        if (TextUtils.isEmpty(rvPlacementId)) {
            return;
        }
        boolean isShow = RewardVideoManager.forPlacement(rvPlacementId).show(this, new RewardVideoManager.ShowCallback() {
            @Override
            public void onRewarded() {
                // The task key sent here is recomputed by getBoxTaskKey when the video rewards, so
                // it follows the coin tier at that time rather than the missionName argument.
                claimReward(index, coin, getBoxTaskKey(index));
            }
        });
        // When the video cannot be shown, the user sees a toast and a load starts only if none is
        // ready, so a video that is loaded but failed to show is not loaded again.
        if (!isShow) {
            ToastUtil.showToast("视频还在加载中, 请稍后再试");
            //未准备好
            if (!RewardVideoManager.forPlacement(rvPlacementId).isReady()) {
                RewardVideoManager.forPlacement(rvPlacementId).load(this, RewardVideoManager.RewardScene.LuckyTurntable);
            }
        }
    }

    /**
     * Sends the claim to the server with a loading indicator. On success it applies the server's
     * coin delta. On a refused claim it locks the chest for a day. Any other failure only shows a
     * toast, so the chest stays claimable.
     */
    public final void claimReward(int index, int coin, final String taskKey) {
        showLoading("正在领取奖励");
        WalkRestClient.getInstance().submitTask(this, taskKey, coin,
                0, new ResponseCallback<CoinRecordResponse>() {
                    @Override
                    public void onSuccess(final CoinRecordResponse response) {
                        dismissLoading();

                        Logger.getInstance().log("CountAward", "success: "+taskKey);
                        CoinRecordResponse.CoinRecordData data = response.data;
                        int curCoin = data.coinDelta; //本次领的奖励
                        // The balance and cash come from the server's totals, not from local
                        // arithmetic, so the displayed balance follows the server.
                        UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash); //总的金币，总的余额

                        // Index 0 to 4 writes record types 10 to 14, which refreshTurntableViews
                        // uses to lock that chest for today. Any other index, including the big
                        // coin's 5, writes type 15.
                        if (index == 0) {
                            CoinRecordManager.getInstance().addRecordType10(curCoin);
                        } else if (index == 1) {
                            CoinRecordManager.getInstance().addRecordType11(curCoin);
                        } else if (index == 2) {
                            CoinRecordManager.getInstance().addRecordType12(curCoin);
                        } else if (index == 3) {
                            CoinRecordManager.getInstance().addRecordType13(curCoin);
                        } else if (index == 4) {
                            CoinRecordManager.getInstance().addRecordType14(curCoin);
                        } else {
                            CoinRecordManager.getInstance().addRecordType15(curCoin);
                        }
                        // The server's coinDelta is added, which may differ from the amount shown
                        // in the dialog.
                        LuckyTurntableActivity.this.coinTotal += curCoin;

                        refreshTurntableViews();
                    }

                    @Override public void onFailure(final int code, String msg) {
                        Logger.getInstance().log("CountAward", "fail: " + taskKey + "  " + msg + ",  userId: " + WalkRestClient.getInstance().getUserId());
                        dismissLoading();

                        // -8 / -11：奖励已领过，记下失败时间，当天不再开放该宝箱
                        if (code == -8 || code == -11) {
                            ToastUtil.showToast(getString(R.string.em_get_reward_consumed));
                            markFailedNow(taskKey);
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override public void run() {
                                    refreshTurntableViews();
                                }
                            });
                            return;
                        }

                        ToastUtil.showToast(getString(R.string.em_get_reward_failed));
                    }
                });
    }

    /**
     * Checks the daily limit, draws the next reward, logs it, starts the spin and then counts the
     * play. Example: 19 plays leaves 1, so the spin goes ahead, the count becomes 20 and the next
     * call shows the exhausted toast. The saved "turntable_total_day" value is the count before
     * this spin.
     */
    public final void startLottery(boolean autoPlay) {
        int todayUseCoinPlayCount = LuckyTurntableReward.getInstance().getPlayCountToday();
        PrefsUtil.putInt("turntable_total_day", todayUseCoinPlayCount);

        int playAvailCount = 20 - todayUseCoinPlayCount;
        if (playAvailCount <= 0) {
            ToastUtil.showToast(getString(R.string.em_count_exhaust));
            return;
        }

        // The result is decided here, before the wheel turns; the animation only shows it.
        LuckyTurntableReward.PlayReward reward = LuckyTurntableReward.getInstance().nextReward();

        try {
            Map<String, String> playParams = new HashMap<>();
            // Reward types are 1 coin, 2 big coin and 3 egg, and the event records the type, the
            // amount and whether the spin was automatic.
            if (reward.type == 1) {
                playParams.put("reward", "COIN");
            }
            if (reward.type == 2) {
                playParams.put("reward", "BIG_COIN");
            }
            if (reward.type == 3) {
                playParams.put("reward", "EGG");
            }
            playParams.put("coin", "" + reward.coinNumber);
            playParams.put("auto", autoPlay ? "YES" : "NO");
            Analytics.getInstance().trackEvent("lucky_turntable_play", playParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The play count goes up and the views refresh as soon as the spin starts, so the
        // spins-left counter changes before the reward is claimed.
        if (reward.type == 1) {
            applySpinResult(reward, 1);
            LuckyTurntableReward.getInstance().incrementPlayCount();
            refreshTurntableViews();
        } else if (reward.type == 2) {
            applySpinResult(reward, 4);
            LuckyTurntableReward.getInstance().incrementPlayCount();
            refreshTurntableViews();
        } else {
            applySpinResult(reward, 3);
            LuckyTurntableReward.getInstance().incrementPlayCount();
            refreshTurntableViews();
        }
    }

    /**
     * Starts the wheel animation for a reward chosen in advance and prepares ads for what comes
     * next. The start icon stays disabled until the spin ends, so a second spin cannot start while
     * the wheel turns.
     */
    public final void applySpinResult(final LuckyTurntableReward.PlayReward reward, int spinMode) {
        spinCount += 1;

        //动画状态
        if (wheelSurfView != null) {
            wheelSurfView.setCenterVisible(View.VISIBLE);
        }
        if (turntableCenterAnim != null) {
            turntableCenterAnim.setVisibility(View.GONE);
        }

        //广告预加载
        if (spinCount > AdPolicyManager.getInstance().getLuckyTurntableExitTime()) {
            AdManager.getInstance().preload();
        }

        //打点
        Logger.getInstance().log("SpinnerActionCount");

        if (turntableStartIcon != null) {
            turntableStartIcon.setEnabled(false);
        }

        if (wheelSurfView != null) {
            wheelSurfView.setRotateListener(new WheelRotateListener() {

                @Override
                public void onAnimate(ValueAnimator animation) {
                }

                @Override
                public void onFrame(ImageView startBtn) {
                }

                @Override
                public void onSpinFinished(int index, String prize) {
                    // If the activity is closing when the spin ends, the reward step is skipped.
                    if (isFinishing()) {
                        return;
                    }

                    if (turntableStartIcon != null) {
                        turntableStartIcon.setEnabled(true);
                    }
                    if (wheelSurfView != null) {
                        wheelSurfView.setCenterVisible(View.INVISIBLE);
                    }
                    if (turntableCenterAnim != null) {
                        turntableCenterAnim.setVisibility(View.VISIBLE);
                    }

                    // 标记是否玩过
                    if (!hasPlayedWheel) {
                        PrefsUtil.putBoolean("play_wheel", true);
                    }

                    // 创建刷新回调
                    Runnable refreshCallback = () -> refreshTurntableViews();

                    // Type 1 is claimed from the server at once. Type 2 goes through the big-coin
                    // dialog with index 5 and the bigcoin key of the current tier. Any other type
                    // opens the egg dialog. Only the coin and egg paths get the refresh callback.
                    if (reward.type == 1) {
                        claimSpinReward(reward.coinNumber, refreshCallback);
                    } else if (reward.type == 2) {
                        showRewardDialog(5, reward.coinNumber, getBoxTaskKey(5));
                    } else {
                        showEggDialog(refreshCallback);
                    }
                }
            });
            // The egg result spins with argument 2 and every other result with 1.
            wheelSurfView.spin(reward.type == 3 ? 2 : 1);
        }

            //启动feed预加载
            if (reward.type == 1) {
                // A coin result will show the coin dialog, which uses the feed placement, so a
                // feed ad is loaded during the spin if none is ready.
                FeedAdLoader feedAdLoader = FeedAdLoader.getOrCreate(AdPolicyManager.getInstance().getFeedPlacementId());
                if (!feedAdLoader.hasReadyFeed()) {
                    feedAdLoader.loadAd(this, AdManager.AdPlacement.LUCKY_TURNTABLE, AdManager.buildRewardCoinLayout());
                }
            }
            //启动激励视频预加载
            if (reward.type == 2) {
                // A big-coin result ends with a rewarded video, so a load starts during the spin
                // when a placement exists and no video is ready.
                String rvPlacementId = AdPolicyManager.getInstance().getRewardVideoPlacementId();
                if (!TextUtils.isEmpty(rvPlacementId)) {
                    if (!RewardVideoManager.forPlacement(rvPlacementId).isReady()) {
                        RewardVideoManager.forPlacement(rvPlacementId).load(this, RewardVideoManager.RewardScene.LuckyTurntable);
                    }
                }
            }

    }

    /**
     * Records the coin locally as type 9 before the dialog opens. For spin coins (canBack false) it
     * also adds it to coinTotal; the big coin is added by claimReward. The
     * refresh runs on dismiss so the balance and counts update after the user closes it. canBack
     * is false for spin coins and true for the big coin.
     */
    public final void showCoinDialog(int willGetCoin, final Runnable refreshCallback, boolean canBack) {
        // 记录到本地
        CoinRecordManager.getInstance().addRecordType9(willGetCoin);
        // The type 9 record is written for every call before this check, and only spin coins are
        // added to coinTotal here.
        if (!canBack) {
            LuckyTurntableActivity.this.coinTotal += willGetCoin;
        }

        coinDialog = TurntableCoinDialog.createLuckyDialog(this);
        // canBack goes to the dialog's back-button setting; the big coin passes true and spin
        // coins pass false.
        coinDialog.setBackButton(true, canBack);
        coinDialog.setCoinCount(willGetCoin);
        coinDialog.setPlacementId(AdPolicyManager.getInstance().getFeedPlacementId());
        coinDialog.showFor(this);

        // The listener is attached after showFor, and the callback runs on dismiss, so for the big
        // coin the video starts only after this dialog closes. A null callback is skipped.
        coinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (refreshCallback != null) {
                    refreshCallback.run();
                }
            }
        });
    }

    /**
     * The refresh callback goes to the egg dialog, and the dialog is not shown while the activity
     * is closing.
     */
    public final void showEggDialog(final Runnable refreshCallback) {
        TurnEggDialog eggDialog = new TurnEggDialog(this, null, refreshCallback);
        if (!isFinishing()) {
            eggDialog.showDialog();
        }
    }

    /**
     * Claims a spin's coins with the app id as task key. On success it updates the balance from
     * the server, opens the coin dialog (which records and adds the coins) and saves the remaining
     * bonus. Loading and the start icon are reset on both outcomes unless the activity is closing.
     */
    public final void claimSpinReward(int coin, final Runnable refreshCallback) {
        Logger.getInstance().log("SpinnerResultDialogShow");

        showLoading("正在领取奖励");
        WalkRestClient.getInstance().submitTask(this, AppConfig.getAppId(),
                coin, 0, new ResponseCallback<CoinRecordResponse>() {
                    @Override
                    public void onSuccess(final CoinRecordResponse response) {
                        if (!isFinishing()) {
                            dismissLoading();
                            if (LuckyTurntableActivity.this.turntableStartIcon != null) {
                                LuckyTurntableActivity.this.turntableStartIcon.setEnabled(true);
                            }
                        }

                        Logger.getInstance().log("Wheel", "success");
                        CoinRecordResponse.CoinRecordData data = response.data;

                        UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);

                        // Passing canBack false makes showCoinDialog add these coins to coinTotal
                        // and write the type 9 record.
                        showCoinDialog(coin, refreshCallback, false);

                        // The remaining bonus reported by the server is stored as an int under
                        // "luck_wheel_today_rest_bounds".
                        PrefsUtil.putInt("luck_wheel_today_rest_bounds", (int) response.data.restBonus);
                    }

                    @Override public void onFailure(final int code, final String msg) {
                        if (!isFinishing()) {
                            dismissLoading();
                            if (LuckyTurntableActivity.this.turntableStartIcon != null) {
                                LuckyTurntableActivity.this.turntableStartIcon.setEnabled(true);
                            }
                        }

                        Logger.getInstance().log("Wheel", "fail: " + msg + ",  userId: " + WalkRestClient.getInstance().getUserId());

                        //reach_daily_max
                        if (code == -8 || code == -11) {
                            PrefsUtil.putInt("luck_wheel_today_rest_bounds", 0);

                            // 打点
                            try {
                                Logger.getInstance().log("reach_max_turntable");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!isFinishing()) {
                                ToastUtil.showToast(getString(R.string.em_get_reward_consumed));
                            }
                            return;
                        }

                        if (!isFinishing()) {
                            ToastUtil.showToast(getString(R.string.em_get_reward_failed));
                        }
                    }
                });
    }

    /**
     * Manual start from the button, so the logged event marks it as not automatic.
     */
    public void onStartLotteryAction() {
        startLottery(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isFinishing()) {
            dismissLoading();
        }
    }
}
