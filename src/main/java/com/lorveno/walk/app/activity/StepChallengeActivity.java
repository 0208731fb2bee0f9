/*
 * Runs a daily 3000-step challenge screen. onCreate loads the current and previous challenge
 * periods from RewardApi, shows cached steps, starts a countdown to 23:00 and preloads a feed ad.
 * The user signs up through a reward video (applyChallenge, then joinChallenge) and then opens a
 * WeChat mini program. A TextHolder event posted on EventBus carries step text, which
 * onReceiveWechatStep shows and passes to submitSteps. The previous period's award is claimed
 * through claimAward, which stores the claimed period under "period_no_award" so later loads show
 * it as taken. Leaving the screen can first show a full-screen ad.
 */
package com.lorveno.walk.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drinkwater.diary.earn.money.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorveno.walk.app.App;
import com.lorveno.walk.app.view.dialog.AwardCoinDialog;
import com.lorveno.walk.app.view.dialog.FullFLAdDialog;

import app.reward2.AdLayoutFactory;
import app.reward2.AdManager;
import app.reward2.CoinStats;
import app.reward2.ResponseCallback;
import app.reward2.RewardApi;
import app.reward2.RewardVideoManager2;
import app.util.holder.TextHolder;
import app.net.response.CoinRecordResponse;
import app.net.response.ReceiveStatusResponse;
import com.lorveno.walk.app.report.Analytics;
import app.util.DateUtil;
import app.util.PrefsUtil;
import app.util.TimeUtil;
import app.util.ToastUtil;
import app.ui.dialog2.StepAppliedDialog;
import app.ui.dialog2.RuleDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

public class StepChallengeActivity extends _BaseActivity {
    @Override
    public boolean shouldSetTransparentStatusBar() {
        return true;
    }

    /**
     * Time of the first sign-up tap that found no reward video ready; 0 means no wait has started
     * yet. applyChallenge lets sign-up go ahead without the video once 5000 ms have passed since
     * then. It is never reset, so after one such wait every later tap without a ready video signs
     * up at once.
     */
    public long videoLoadStartTime = 0L;

    /**
     * Created in finish only when feed ads exist; its dismiss listener performs the real finish.
     */
    public FullFLAdDialog fullAdDialog;
    /**
     * Loaded in onCreate so that finish can show the ad when the user leaves.
     */
    public AdManager.FeedHolder feedHolder;
    /**
     * Set by startCountDown and cancelled in onDestroy, so ticks stop once the activity is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * With loaded feeds, the activity stays open behind the ad dialog and closes only when the
     * dialog is dismissed. The listener calls super.finish to bypass this override; calling finish
     * again would re-enter the ad branch.
     */
    @Override
    public void finish() {
        if (feedHolder != null && feedHolder.hasFeeds()) {
            fullAdDialog = new FullFLAdDialog(this);
            fullAdDialog.showAd(feedHolder);
            fullAdDialog.setOnDismissListener(d -> {
                super.finish();
            });
        } else {
            super.finish();
        }
    }


    /**
     * Totals below 3000 are rejected with a toast before any request; for example 2999 stops here,
     * while 3000 goes on to the server. The response's isQualified flag chooses between the
     * success and failure toasts.
     */
    public final void submitSteps(int totalStep) {
        if (totalStep < 3000) {
            ToastUtil.showToast("上报达标失败,您当前步数还没达标哦,请继续努力~");
            return;
        }

        RewardApi.loadStepGameFor(this, null, new ResponseCallback<ReceiveStatusResponse>() {
            @Override
            public void onSuccess(ReceiveStatusResponse response) {
                if (response.data.isQualified) {
                    ToastUtil.showToast("上报达标成功");
                }else {
                    ToastUtil.showToast("上报达标失败");
                }
            }

            @Override public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks up views in the
     * inflated layout. Binding must come before the loaders, since they write into the bound view
     * fields.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_step_challenge_layout);

        Analytics.getInstance().trackEvent("step_enter_page");

        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so onReceiveWechatStep receives events
        // only while the screen exists.
        EventBus.getDefault().register(this);

        loadChallengeInfo();

        initStepState();

        setupRuleButton();

        // Loaded up front so the ad is ready by the time finish runs.
        feedHolder = AdManager.getInstance().loadFeedAd(this, "YOUR_FULL_SCREEN_AD_ID", AdLayoutFactory.fullNormalLayout("YOUR_FULL_SCREEN_AD_ID"));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Delivered on the main thread because it updates views. Empty step text is ignored, and any
     * exception during parsing or display is only printed, so bad input cannot crash the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWechatStep(TextHolder holder) {
        try {
            if (!TextUtils.isEmpty(holder.value)) {
                ToastUtil.showToast("同步微信步数成功");
                // Uses the same parser as loadCachedSteps; the result is both shown against the
                // 3000 target and reported through submitSteps.
                int totalStep = CoinStats.getTodayValue(holder.value);
                stepChallengeStepCountTextVIew.setText(String.format(Locale.getDefault(), "%d/3000步", totalStep));
                submitSteps(totalStep);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the back view by the view binding; it goes through finish, so the exit ad can still
     * appear.
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * Nothing is shown when the server answers with isApplied false. On success, the result flag
     * and today's date are saved in prefs, and a dialog shows the reward coins; its button opens
     * MainActivity with page index 2.
     */
    public final void joinChallenge() {
        RewardApi.signUp(this, null, new ResponseCallback<ReceiveStatusResponse>() {
            @Override
            public void onSuccess(ReceiveStatusResponse response) {
                if (response.data.isApplied) {
                    final int rewardCoin = response.data.status.rewardCoin;
                    PrefsUtil.putBoolean("sp_task_step_challenge_is_succ", true);
                    PrefsUtil.putString("sp_task_step_challenge_entry_date", DateUtil.nowFormatted(DateUtil.dateOnlyFormat));
                    final StepAppliedDialog signDialog = new StepAppliedDialog(StepChallengeActivity.this);
                    signDialog.setCoinCount(rewardCoin);
                    signDialog.setRewardListener(v -> {

                        Intent intent = new Intent(StepChallengeActivity.this, MainActivity.class);
                        intent.putExtra("extra_page_index", 2);
                        startActivity(intent);
                        signDialog.dismiss();
                    });
                    signDialog.show();

                    // Switches the main button to the same sync state that loadChallengeInfo gives
                    // users who have already applied, so the screen needs no reload after sign-up.
                    stepChallengeWechatSyncStepTextView.setText("我已达标并微信同步步数");
                    stepChallengeWechatSyncStepTextView.setOnClickListener(v -> syncWechatStep(v));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * The launch request returns no steps; this screen receives step text only through
     * onReceiveWechatStep. A false result from sendReq produces the install-check toast.
     */
    public void syncWechatStep(View view) {
        Analytics.getInstance().trackEvent("step_sync_click");
        IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance(), "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/index/index?version=31500";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        if (!api.sendReq(req)) {
            ToastUtil.showToast("同步微信步数失败，请检查是否安装微信");
        }
    }

    /**
     * Issues two independent requests, one for the current period and one for the previous period.
     * Each request updates its own views, so they may finish in either order.
     */
    public final void loadChallengeInfo() {
        RewardApi.loadStepGame(this, new ResponseCallback<ReceiveStatusResponse>() {
            @Override public void onSuccess(ReceiveStatusResponse response) {
                int totalCoin = response.data.status.totalCoin;
                stepChallengeTotalCoinTextVIew.setText(String.valueOf(totalCoin));
                int signCount = response.data.status.signCount;
                stepChallengeSignCountTextVIew.setText(String.valueOf(signCount));
                String periodText = response.data.status.period;
                stepChallengePeriodTextVIew.setText(String.format(Locale.getDefault(), "%s期", periodText));

                boolean isApplied = response.data.isApplied;
                int currentHour = TimeUtil.getHour();
                // A view keeps only one click listener, so each assignment below replaces the
                // previous one.
                if (isApplied) {
                    stepChallengeWechatSyncStepTextView.setText("我已达标并微信同步步数");
                    stepChallengeWechatSyncStepTextView.setOnClickListener(v -> syncWechatStep(v));
                } else {
                    stepChallengeWechatSyncStepTextView.setText("看视频报名");
                    stepChallengeWechatSyncStepTextView.setOnClickListener(v -> applyChallenge(v));

                    // From 23:00 the applyChallenge listener is replaced by a refusal toast, while
                    // the button text stays unchanged. For example, at hour 22 the video is
                    // preloaded and sign-up works; at hour 23 only the toast appears.
                    if (currentHour >= 23) {
                        stepChallengeWechatSyncStepTextView.setOnClickListener(v -> {
                            ToastUtil.showToast("今日报名时间已过,不能报名!");
                        });
                    } else {
                        // Preloads the video so it is likely ready when applyChallenge runs.
                        RewardVideoManager2.getManager("YOUR_STEP_APPLY_VIDEO_ID").loadIfNecessary(StepChallengeActivity.this);
                    }
                }
            }

            @Override public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });

        RewardApi.loadYesterdayStepGame(this, false, new ResponseCallback<ReceiveStatusResponse>() {
            @Override public void onSuccess(ReceiveStatusResponse response) {

                // The previous-period panel is shown only on success and hidden on failure.
                stepChallengePeriodInfoLayout.setVisibility(View.VISIBLE);

                int periodCoin = response.data.status.totalCoin;
                periodTotalCoinTextView.setText(String.valueOf(periodCoin));
                int periodQualifiedCount = response.data.status.qualifiedCount;
                periodQualifiedCountTextView.setText(String.valueOf(periodQualifiedCount));
                int periodAward = response.data.status.award;
                periodAwardTextView.setText(String.valueOf(periodAward));
                String periodText = response.data.status.period;
                stepChallengeLastPeriodTextVIew.setText(String.format(Locale.getDefault(), "上期（%s）3000步达标赛记录", periodText));

                // The button state follows a fixed order of checks: not applied, then not
                // qualified, then already claimed (the stored period equals this period), and
                // otherwise claimable.
                if (!response.data.isApplied) {
                    getPeriodAwardTextView.setText("未报名");
                    getPeriodAwardTextView.setOnClickListener(v -> {
                        ToastUtil.showToast("上期任务未报名,您不能领取该奖励");
                    });

                } else if (!response.data.isQualified) {
                    getPeriodAwardTextView.setText("未达标");
                    getPeriodAwardTextView.setOnClickListener(v -> {
                        ToastUtil.showToast("上期任务未达标,您不能领取该奖励");
                    });
                } else {
                    // Defaults to an empty string, so a period that has never been claimed falls
                    // through to the claim button.
                    String value = PrefsUtil.getString("period_no_award", "");
                    if (value.equals(periodText)) {
                        getPeriodAwardTextView.setText("已领取");
                        getPeriodAwardTextView.setOnClickListener(v -> {
                            ToastUtil.showToast("您已领取该奖励");
                        });
                    } else {
                        getPeriodAwardTextView.setText("立即领取");
                        getPeriodAwardTextView.setOnClickListener(v -> {
                            // Passes this response's award and period, so claimAward can store the
                            // period once the claim succeeds.
                            claimAward("qualified_award_for_step_game", response.data.status.award, periodText);
                        });

                        int currentHour = TimeUtil.getHour();
                        // Before 05:00 the claim listener is replaced by a "not yet" toast, while
                        // the text still offers the claim.
                        if (currentHour < 5) {
                            getPeriodAwardTextView.setOnClickListener(v -> ToastUtil.showToast("瓜分时间还没到,过段时间再来吧~"));
                        }
                    }
                }

            }

            @Override public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
                stepChallengePeriodInfoLayout.setVisibility(View.GONE);
            }
        });

    }

    public final void setupRuleButton() {
        stepChallengeRuleTextView.setOnClickListener(v -> {
            Analytics.getInstance().trackEvent("step_rule_click");
            new RuleDialog(StepChallengeActivity.this).show();
        });
    }

    /**
     * An empty cache leaves the step label at its layout value.
     */
    public final void loadCachedSteps() {
        String cached = PrefsUtil.getString("month_step_info", "");
        if (!TextUtils.isEmpty(cached)) {
            int totalStep = CoinStats.getTodayValue(cached);
            stepChallengeStepCountTextVIew.setText(String.format(Locale.getDefault(), "%d/3000步", totalStep));
        }
    }

    public final void initStepState() {
        startCountDown();
        loadCachedSteps();
    }

    /**
     * The countdown target is today's start plus 23 hours, which is 23:00. At 21:30 the remaining
     * time is 5,400,000 ms, and the first tick shows 01:30:00. After 23:00 the duration is
     * negative, and Android's CountDownTimer then calls onFinish at once.
     */
    public final void startCountDown() {
        long currentTime = DateUtil.currentTimeMillis();
        long todayStartTime = TimeUtil.getTodayStartMillis();
        long todayNightTime = todayStartTime + 23 * 60 * 60 * 1000;
        long remainingMillis = todayNightTime - currentTime;
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override public void onFinish() {
                // Views can be nulled by unbind while the timer is still running.
                if (stepChallengeTimeCountTextVIew != null) {
                    stepChallengeTimeCountTextVIew.setText(String.format(Locale.getDefault(), "%1$s:%2$s:%3$s",
                            "00", "00", "00"));
                }
            }

            @Override public void onTick(long millisUntilFinished) {
                // The "00" pattern pads to two digits. Rounding never applies, because only whole
                // numbers are formatted.
                DecimalFormat df = new DecimalFormat("00");
                df.setRoundingMode(RoundingMode.HALF_UP);

                // Integer division truncates each unit. For example, 3,725,000 ms gives 1 hour,
                // leaving 125,000 ms; that gives 2 minutes, leaving 5,000 ms, which is 5 seconds,
                // so the label reads 01:02:05.
                long hour = millisUntilFinished / 60 / 60 / 1000;
                String hourStr = df.format(hour);
                long millisRemainder = millisUntilFinished - hour * 1000 * 60 * 60;
                long minutes = millisRemainder / 1000 / 60;
                String minuteStr = df.format(minutes);
                long seconds = (millisRemainder - minutes * 1000 * 60) / 1000;
                String secondStr = df.format(seconds);

                if (stepChallengeTimeCountTextVIew != null) {
                    stepChallengeTimeCountTextVIew.setText(String.format(Locale.getDefault(), "%1$s:%2$s:%3$s",
                            hourStr, minuteStr, secondStr));
                }
            }
        }.start();
    }

    /**
     * If the reward video displays, joinChallenge runs when it closes. Otherwise taps are
     * rate-limited: the first tap starts the wait, taps within 5000 ms only toast, and a tap after
     * that signs up without the video. For example, taps at t, t+3s and t+6s give toast, toast and
     * sign-up.
     */
    public final void applyChallenge(View view) {
        Analytics.getInstance().trackEvent("step_applied_click");
        RewardVideoManager2.reportNeedUse("步数挑战赛报名");
        boolean ifDisplayed = RewardVideoManager2.getManager("YOUR_STEP_APPLY_VIDEO_ID").tryDisplay(this, new RewardVideoManager2.DisplayCallback() {
            @Override public void onClosed() {
                joinChallenge();
            }
        });
        // Requests a reload each time, so a video is ready for the next attempt whether or not one
        // was just shown.
        RewardVideoManager2.getManager("YOUR_STEP_APPLY_VIDEO_ID").loadIfNecessary(this);
        if (!ifDisplayed) {
            if (videoLoadStartTime == 0L) {
                videoLoadStartTime = System.currentTimeMillis();
                ToastUtil.showToast("视频正在加载中,请稍等");
            } else {
                boolean enough = (System.currentTimeMillis() - videoLoadStartTime) >= 5000L;
                if (enough) {
                    joinChallenge();
                } else {
                    ToastUtil.showToast("视频正在加载中,请稍等");
                }
            }
        } else {
            RewardVideoManager2.reportReadyWhenUse("步数挑战赛报名");
        }
    }

    /**
     * On success the button becomes "claimed", and the period is stored, so later loads of the
     * previous period also show it as claimed. The dialog shows the server's coinDelta, not the
     * requested coinAward.
     */
    public final void claimAward(String taskType, final int coinAward, final String period) {
        RewardApi.processTask(StepChallengeActivity.this, taskType, coinAward, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override public void onSuccess(CoinRecordResponse response) {
                Analytics.getInstance().trackEvent("step_qualified_success");
                getPeriodAwardTextView.setText("已领取");
                getPeriodAwardTextView.setOnClickListener(v -> {
                    ToastUtil.showToast("今日奖励已领取");
                });

                PrefsUtil.putString("period_no_award", period);

                AwardCoinDialog dialog = new AwardCoinDialog(StepChallengeActivity.this);
                dialog.setTitle("恭喜获得奖励%d金币!", response.data.coinDelta);
                dialog.setBottomPlacement("YOUR_AWARD_BOTTOM_AD_ID");
                dialog.setRewardPlacement("YOUR_AWARD_REWARD_AD_ID");
                dialog.showFor(StepChallengeActivity.this);
            }

            @Override public void onFailure(int code, String msg) {
                // Code -8 is handled like a successful claim: the same claimed label is set and
                // the same period is stored, but no dialog is shown.
                if (code == -8) {
                    ToastUtil.showToast("今日奖励已领取");
                    getPeriodAwardTextView.setText("已领取");
                    PrefsUtil.putString("period_no_award", period);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * The view fields below are assigned by StepChallengeActivity_ViewBinding and set to null on
     * unbind.
     */
    public ImageView back;
    public TextView stepChallengePeriodTextVIew;
    public TextView stepChallengeLastPeriodTextVIew;
    public TextView stepChallengeTotalCoinTextVIew;
    public TextView stepChallengeSignCountTextVIew;
    public LinearLayout stepChallengeSignCountLayout;
    public TextView stepChallengeStepCountTextVIew;
    public TextView stepChallengeTimeCountTextVIew;
    public TextView stepChallengeWechatSyncStepTextView;
    public TextView stepChallengeRuleTextView;
    public TextView periodTotalCoinTextView;
    public TextView periodQualifiedCountTextView;
    public TextView periodAwardTextView;
    public TextView getPeriodAwardTextView;
    public ConstraintLayout stepChallengePeriodInfoLayout;
}
