/*
 * Home step-and-coin screen. Today's, yesterday's and period step figures are read from one stored
 * step string and shown, with an arc progress bar scaled to 8000 steps. Today's steps can be
 * exchanged for coins once per step band per day; band claims live in preferences and are cleared
 * when the stored exchange date changes. Three small floating coins and one big one are re-offered
 * from preference counters and a five-minute gap, and each claim goes through RewardApi, sometimes
 * followed by a video for extra coins. A banner and a once-a-day dialog open turntable activities.
 * New step data arrives as an EventBus TextHolder event after the WeChat sync.
 */
package com.lorveno.walk.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.jude.rollviewpager.RollPagerView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorveno.walk.app.App;
import com.lorveno.walk.app.activity.CoinStrategyActivity;
import com.lorveno.walk.app.activity.StepChallengeActivity;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableActivity;
import com.lorveno.walk.app.view.ArcProgressBar;
import com.lorveno.walk.app.view.dialog.AwardCoinDialog;

import app.common.model.ActInfo;
import app.common.model.ActCloudConfigHelper;
import app.ui.dialog.AlertFragment;
import app.reward2.CoinStats;
import app.reward2.CoinRuleConfig;
import app.reward2.ResponseCallback;
import app.reward2.RewardApi;
import app.reward2.AdManager;
import app.reward2.RewardVideoManager2;
import app.util.holder.TextHolder;
import app.net.response.CoinRecordResponse;
import app.net.response.data.UserInfoStore;
import app.ui.adapter.BannerAdapter;
import app.ui.preheat.PreHeatDialog;
import app.turntable.cache.TurntableCacheKeys;
import com.lorveno.walk.app.report.Analytics;
import app.util.TimeSync;
import app.util.DateUtil;
import app.util.PrefsUtil;
import app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends AlertFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;

    // holders
    public AdManager.InterstitialHolder pendingAd;
    /**
     * Interstitial loaded when a turntable is entered, and only when none exists or the last one
     * failed to load. onActivityResult shows it and clears it so the next entry loads a fresh one.
     */
    public AdManager.InterstitialHolder turntableAd;

    // views
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds today's step count as plain digits. onGetCoinClick, refreshGetCoinButton and
     * exchangeDailyStep parse this text back with Integer.parseInt.
     */
    public TextView currStepCountTv;

    /**
     * Progress is a percentage of 8000 steps.
     */
    public ArcProgressBar progressBar;

    /**
     * animateProgressBar parses this text to decide where the downward sweep stops.
     */
    public TextView todayStepTv;

    public TextView yesterdayStepTv;

    /**
     * Shows the period total scaled by loadStepInfo, not a raw step count.
     */
    public TextView weekStepTv;

    public RollPagerView banner;

    /**
     * Switched between an enabled and a disabled icon by refreshGetCoinButton.
     */
    public ImageView getCoinIv;

    public TextView getCoinStatusTv;

    // 三个浮动金币
    public ConstraintLayout firstCoinGroup;
    public ConstraintLayout secondCoinGroup;
    public ConstraintLayout thirdCoinGroup;

    /**
     * Big coin bubble (group 4). It stays offered until awardBigCoin sets sp_float_big_coin_award,
     * and resetDailyAwardState clears that flag on a new day.
     */
    public ConstraintLayout forthCoinGroup;

    /**
     * Hint shown until the first sync attempt sets sp_is_sync_wechat.
     */
    public ImageView handTipIv;

    /**
     * Each bubble's text holds its coin amount, which viewClick parses back when the bubble is
     * tapped.
     */
    public TextView firstCoinTv;
    public TextView secondCoinTv;
    public TextView thirdCoinTv;

    public TextView forthCoinTv;

    /**
     * Set when showActsDialogIfNeed runs while the fragment is not visible. onViewCreated consumes
     * it and shows the dialog then.
     */
    public boolean actsDialogDelayed = false;

    /**
     * Exchanges today's steps for the coin amount of the current band. If that band is already
     * claimed, it instead names the next threshold. For example, 4200 steps falls in the 3000–4999
     * band, and if step_3000_5000 is set the toast points to 5000. At 8000 or more there is no
     * next band.
     */
    public final void onGetCoinClick() {
        int currSteps = Integer.parseInt(currStepCountTv.getText().toString());
        // Zero steps means nothing has been synced yet, so no exchange is attempted.
        if (currSteps == 0) {
            ToastUtil.showToast("\u5f53\u524d\u65e0\u6b65\u6570\uff0c\u5feb\u53bb\u540c\u6b65\u5fae\u4fe1\u6b65\u6570\u5f97\u91d1\u5e01");
            return;
        }
        if (!isStepRangeClaimed(currSteps)) {
            exchangeDailyStep(getCoinAmountForStep(currSteps));
        } else {
            if (currSteps < 1000) {
                ToastUtil.showToast("\u5f53\u524d\u6b65\u6570\u5df2\u5151\u5b8c\uff0c\u6b65\u6570\u8fbe\u52301000\u6b65\u53ef\u518d\u6b21\u5151\u6362");
            } else if (currSteps < 3000) {
                ToastUtil.showToast("\u5f53\u524d\u6b65\u6570\u5df2\u5151\u5b8c\uff0c\u6b65\u6570\u8fbe\u52303000\u6b65\u53ef\u518d\u6b21\u5151\u6362");
            } else if (currSteps < 5000) {
                ToastUtil.showToast("\u5f53\u524d\u6b65\u6570\u5df2\u5151\u5b8c\uff0c\u6b65\u6570\u8fbe\u52305000\u6b65\u53ef\u518d\u6b21\u5151\u6362");
            } else if (currSteps < 8000) {
                ToastUtil.showToast("\u5f53\u524d\u6b65\u6570\u5df2\u5151\u5b8c\uff0c\u6b65\u6570\u8fbe\u52308000\u6b65\u53ef\u518d\u6b21\u5151\u6362");
            } else {
                ToastUtil.showToast("\u4eca\u65e5\u6b65\u6570\u5df2\u5151\u5b8c");
            }
        }

    }

    /**
     * Maps a step count to index 0–4 of the configured coin array, with thresholds at 1000, 3000,
     * 5000 and 8000, so the array needs at least five entries. For example, 2500 steps gives index
     * 1 and 9000 gives index 4. These thresholds must match markStepRange and isStepRangeClaimed.
     */
    public final int getCoinAmountForStep(int step) {
        int[] boxCoins = CoinRuleConfig.getStepExchangeCoins();
        if (step < 1000) {
            return boxCoins[0];
        } else if (step < 3000) {
            return boxCoins[1];
        } else if (step < 5000) {
            return boxCoins[2];
        } else if (step < 8000) {
            return boxCoins[3];
        } else {
            return boxCoins[4];
        }
    }

    /**
     * Sets the preference flag for the band the step count falls in. loadStepInfo clears every
     * band flag once the stored exchange date differs from today.
     */
    public final void markStepRange(int step) {
        if (step < 1000) {
            PrefsUtil.putBoolean("step_less_1000", true);
        } else if (step < 3000) {
            PrefsUtil.putBoolean("step_1000_3000", true);
        } else if (step < 5000) {
            PrefsUtil.putBoolean("step_3000_5000", true);
        } else if (step < 8000) {
            PrefsUtil.putBoolean("step_5000_8000", true);
        } else {
            PrefsUtil.putBoolean("step_more_8000", true);
        }
    }

    /**
     * Launches the released WeChat mini program page that syncs steps. The result comes back later
     * as a TextHolder event handled by onReceiveWechatStep.
     */
    public void syncWechatSteps() {
        // The tip is hidden before the launch, so it is gone for good even if sendReq fails.
        hideSyncHandTip();
        String APP_ID = "YOUR_WECHAT_APP_ID";       // 微信开放平台 appId
        String originId = "YOUR_MINI_PROGRAM_ORIGIN_ID";        // 微信小程序原始 id
        String path = "pages/index/index?version=31500";    // 拉起小程序页面的带参路径
        IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance(), APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originId;
        req.path = path;                  // 拉起小程序后可带的路径 可以是query k-v形式
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 正式版

        // sendReq returns false when the request cannot be delivered, for example when WeChat is
        // not installed. The analytics event below is logged either way.
        if (!api.sendReq(req)) {
            ToastUtil.showToast("\u540c\u6b65\u5fae\u4fe1\u6b65\u6570\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5\u5fae\u4fe1");
        }

        Analytics.getInstance().onEvent("home_frag_sync_wechat");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play runs only between onStart and onStop.
        banner.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.pause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one passed to TurntableActivity.startForResult from both the
        // banner and the dialog. Only result code 3 triggers the interstitial.
        if (requestCode == 1 && resultCode == 3) {
            showAd(turntableAd);
            turntableAd = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so step events are only delivered
        // while the view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.frag_home_layout, container, false);
        // 预加载激励视频广告
        preloadFloatAwardVideos();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Releases the ButterKnife bindings after the superclass has torn the view down.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData fills the step text before onResume parses it in refreshGetCoinButton.
        initData();
        // Shows a dialog that was requested before the view existed, then clears the flag so it is
        // not shown twice.
        if(actsDialogDelayed){
            Log.d("=jdoe=","(MainFragment.showActsDialogIfNeed): straight Show");
            showActsDialogIfNeed();
            actsDialogDelayed = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWechatStep(TextHolder holder) {
        try {
            if (!TextUtils.isEmpty(holder.value)) {
                ToastUtil.showToast("\u540c\u6b65\u5fae\u4fe1\u6b65\u6570\u6210\u529f");
                //更新微信步数
                int todayStep = CoinStats.getTodayValue(holder.value);

                reportTodayStep(todayStep);

                //存储步数信息
                PrefsUtil.putString("month_step_info", holder.value);

                currStepCountTv.setText(String.valueOf(todayStep));
                todayStepTv.setText(String.valueOf(todayStep));
                // 更新进度数值
                progressBar.setProgress(todayStep * 100 / 8000);

                loadStepInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the button, the hint and the bubbles follow preference changes
        // made while away.
        refreshGetCoinButton();
        showSyncHandTip();
        refreshFloatCoins();

    }

    /**
     * Re-offers floating coins. Once 33 small-coin claims are counted for the day, nothing more is
     * shown. If at least five minutes have passed since the last claim, the three small-coin flags
     * are cleared. A last time of 0 gives a huge gap, so this also holds on first run.
     */
    public final void refreshFloatCoins() {
        int coinTime = PrefsUtil.getInt("sp_float_coin_award_time", 0);
        if (coinTime >= 33) {
            return;
        }
        Long lastTime = PrefsUtil.getLong("sp_last_award_coin_time", 0L);
        long time = System.currentTimeMillis();
        long min = (time - lastTime) / 1000 / 60;
        boolean canAward = min >= 5;
        if (canAward) {
            PrefsUtil.putBoolean("sp_first_float_is_award", false);
            PrefsUtil.putBoolean("sp_second_float_is_award", false);
            PrefsUtil.putBoolean("sp_third_float_is_award", false);
        }


        boolean awardBigCoin = PrefsUtil.getBoolean("sp_float_big_coin_award", false);
        boolean firstAwardResult = PrefsUtil.getBoolean("sp_first_float_is_award", false);
        boolean secondAwardResult = PrefsUtil.getBoolean("sp_second_float_is_award", false);
        boolean thirdAwardResult = PrefsUtil.getBoolean("sp_third_float_is_award", false);

        // The big bubble's amount comes from config and does not depend on the claim count.
        if (!awardBigCoin) {
            forthCoinTv.setText(String.valueOf(CoinRuleConfig.getBigFloatCoins()));
            forthCoinGroup.setVisibility(View.VISIBLE);
        }

        // Each shown small bubble takes the amount for the next claim index. With coinTime 4 and
        // all three shown, they get the amounts for indexes 4, 5 and 6. Bubbles are only made
        // visible here; hideCoinGroup hides them.
        int currAwardTime = coinTime;
        if (!firstAwardResult || canAward) {
            firstCoinGroup.setVisibility(View.VISIBLE);
            firstCoinTv.setText(String.valueOf(CoinRuleConfig.getSmallFloatCoins(currAwardTime)));
            currAwardTime++;
        }
        if (!secondAwardResult || canAward) {
            secondCoinGroup.setVisibility(View.VISIBLE);
            secondCoinTv.setText(String.valueOf(CoinRuleConfig.getSmallFloatCoins(currAwardTime)));
            currAwardTime++;
        }
        if (!thirdAwardResult || canAward) {
            thirdCoinGroup.setVisibility(View.VISIBLE);
            thirdCoinTv.setText(String.valueOf(CoinRuleConfig.getSmallFloatCoins(currAwardTime)));
        }
        // Animates only the groups that ended up visible.
        animateCoinGroups();
    }

    /**
     * Marks the sync hint as used, on the first call only. It cancels any running animation before
     * hiding the view, so the animation does not keep running on a view that is gone.
     */
    public final void hideSyncHandTip() {
        boolean isSync = PrefsUtil.getBoolean("sp_is_sync_wechat", false);
        if (!isSync) {
            PrefsUtil.putBoolean("sp_is_sync_wechat", true);
            if (handTipIv.getVisibility() == View.VISIBLE) {
                if (handTipIv.getAnimation() != null) {
                    handTipIv.getAnimation().cancel();
                    handTipIv.clearAnimation();
                }
                handTipIv.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Restarts the hint animation on each call until the user has tried to sync. It is called from
     * both initData and onResume.
     */
    public final void showSyncHandTip() {
        boolean isSync = PrefsUtil.getBoolean("sp_is_sync_wechat", false);
        if (!isSync) {
            handTipIv.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.hand_tip_anim);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            handTipIv.startAnimation(anim);
        }
    }

    /**
     * Buckets the count into whole thousands for analytics, so 4321 becomes "4k". Failures are
     * only printed.
     */
    public final void reportTodayStep(int todayStep) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("todayStep", (todayStep / 1000) + "k");
            Analytics.getInstance().onEventMap("today_wechat_step_count", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the banner from the sorted activity list, keeping at most the first entry of type
     * "1". In the click handler, position 0 opens the step challenge page. Other positions with
     * data log an event and, for type "1", load the turntable interstitial if needed and open the
     * turntable for result with request code 1.
     */
    public final void setupBanner() {
        List<ActInfo> list = ActCloudConfigHelper.getInstance().getSortedActs();
        List<ActInfo> adapterData = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            // 只取第一个转盘活动
            for (ActInfo info : list) {
                if ("1".equals(info.type)) {
                    adapterData.add(info);
                    break;
                }
            }
        }
        BannerAdapter adapter = new BannerAdapter(banner, getContext(), adapterData, (view, position, data) -> {
            if (position == 0) {
                // 跳转走路挑战页
                startActivity(new Intent(getActivity(), StepChallengeActivity.class));
            } else if (data != null) {
                Analytics.getInstance().onEventLabel("acts_turntable_entry", "acts_turntable_group", "banner " + data.id);
                if ("1".equals(data.type)) {
                    if (turntableAd == null || turntableAd.hasLoadFailed()) {
                        turntableAd = AdManager.getInstance().loadInterstitialAd(getActivity()
                                , TurntableCacheKeys.getInsertUnit(data.id), AdManager.AdScene.COMMON_LOTTERY_ACT);
                    }
                    TurntableActivity.startForResult(this, data.id, 1);
                }
            }
        });
        banner.setAdapter(adapter);
        banner.resume();
    }

    /**
     * Preloads the big-coin video while the big coin is unclaimed. It also preloads the extra-coin
     * video used by awardFloatCoin while the extra-award count is 7 or less. These placements are
     * the same ones the later dialogs request.
     */
    public final void preloadFloatAwardVideos() {
        boolean isFirst = !PrefsUtil.getBoolean("sp_float_big_coin_award", false);
        if (isFirst) {
            RewardVideoManager2.getManager("3ef8cc75-50d4-4029-a799-2ca04836c241").loadIfNecessary(getActivity());
        }
        int time = PrefsUtil.getInt("sp_float_coin_award_time_act", 0);
        if (time <= 7) {
            RewardVideoManager2.getManager("76a669e1-f91d-4f73-a16b-8d397ca4ce94").loadIfNecessary(getActivity());
        }
    }

    /**
     * Resets all floating-coin state when no claim time is stored or the last claim fell on
     * another calendar day. Storing the current time as the last claim means the five-minute gap
     * in refreshFloatCoins restarts now. The cleared flags still let every bubble show at once.
     */
    public final void resetDailyAwardState() {
        long lastAwardTime = PrefsUtil.getLong("sp_last_award_coin_time", 0L);
        String awardTimeStr = DateUtil.formatMillis(lastAwardTime, DateUtil.dateOnlyFormat);
        if (lastAwardTime == 0 || !awardTimeStr.equals(DateUtil.nowFormatted(DateUtil.dateOnlyFormat))) {
            PrefsUtil.putBoolean("sp_first_float_is_award", false);
            PrefsUtil.putLong("sp_last_award_coin_time", System.currentTimeMillis());
            PrefsUtil.putInt("sp_float_coin_award_time", 0);

            PrefsUtil.putBoolean("sp_second_float_is_award", false);
            PrefsUtil.putBoolean("sp_third_float_is_award", false);
            // 大额金币
            PrefsUtil.putBoolean("sp_float_big_coin_award", false);
            PrefsUtil.putInt("sp_float_coin_award_time_act", 0);

        }
    }

    /**
     * Pull-to-refresh reloads no data. It shows a toast and stops the spinner after 500 ms.
     */
    public final void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
            ToastUtil.showToast("\u4e00\u5927\u6ce2\u91d1\u5e01\u6b63\u5728\u6765\u7684\u8def\u4e0a");
            swipeRefreshLayout.setRefreshing(false);
        }, 500));
    }

    /**
     * Fills the step labels from the stored step string when one exists, then clears the band
     * claims on a new day.
     */
    public final void loadStepInfo() {
        String info = PrefsUtil.getString("month_step_info", "");

        if (!TextUtils.isEmpty(info)) {
            int todayStep = CoinStats.getTodayValue(info);
            currStepCountTv.setText(String.valueOf(todayStep));
            todayStepTv.setText(currStepCountTv.getText().toString());
            yesterdayStepTv.setText(String.valueOf(CoinStats.getYesterdayValue(info)));
            // Scales the period total by 0.6 and divides by 1000, shown to one decimal. For
            // example, 12345 steps gives 7.407, displayed as 7.4.
            float f = CoinStats.getPeriodTotal(info) * 0.6f / 1000f;
            DecimalFormat df = new DecimalFormat("0.0");
            weekStepTv.setText(df.format(f));

        }

        // 跨天后重置步数兑换状态
        String exchangeDate = PrefsUtil.getString("sp_step_exchange_date", "");
        String currDate = DateUtil.nowFormatted(DateUtil.dateOnlyFormat);
        // The exchange date is written only here, so the band flags reset at most once per day. An
        // empty stored date always triggers the reset.
        if (!exchangeDate.equals(currDate)) {
            PrefsUtil.putBoolean("step_less_1000", false);
            PrefsUtil.putBoolean("step_1000_3000", false);
            PrefsUtil.putBoolean("step_3000_5000", false);
            PrefsUtil.putBoolean("step_5000_8000", false);
            PrefsUtil.putBoolean("step_more_8000", false);
            PrefsUtil.putString("sp_step_exchange_date", DateUtil.nowFormatted(DateUtil.dateOnlyFormat));
        }
    }

    /**
     * Called from onViewCreated. The step text is loaded before onResume's refreshGetCoinButton
     * parses it, and daily award state is reset before onResume's refreshFloatCoins reads it.
     */
    public final void initData() {
        // 动画更新进度
        animateProgressIn();

        // 加载步数
        loadStepInfo();
        // 重置每日发放状态
        resetDailyAwardState();

        // 设置banner
        setupBanner();

        // 显示同步手提示
        showSyncHandTip();
        // 下拉刷新
        setupRefresh();

    }

    /**
     * 步数进入旋转进度条
     */
    public final void animateProgressIn() {
        // Sweeps the bar from 0 to 100 over one second, then hands off to animateProgressBar,
        // which sweeps back down to today's share.
        ValueAnimator inAnimator = ValueAnimator.ofInt(0, 100);
        inAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (progressBar != null) {
                progressBar.setProgress(value);
            }
        });
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateProgressBar();
            }
        });

        inAnimator.setDuration(1000);
        inAnimator.start();
    }

    /**
     * Dispatches taps. The floating bubbles pass their displayed amount and their group number
     * 1–4, which is the numbering hideCoinGroup expects.
     */
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.first_coin_iv:
                awardFloatCoin(Integer.parseInt(firstCoinTv.getText().toString()), 1);
                break;
            case R.id.second_coin_iv:
                awardFloatCoin(Integer.parseInt(secondCoinTv.getText().toString()), 2);
                break;
            case R.id.third_coin_iv:
                awardFloatCoin(Integer.parseInt(thirdCoinTv.getText().toString()), 3);
                break;
            case R.id.forth_coin_iv:
                awardFloatCoin(Integer.parseInt(forthCoinTv.getText().toString()), 4);
                break;
            case R.id.get_coin_iv:
                onGetCoinClick();
                break;
            case R.id.sync_wechat_iv:
                syncWechatSteps();
                break;
            case R.id.question_iv:
            case R.id.question_tv:
                startActivity(new Intent(getActivity(), CoinStrategyActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Shows the disabled state when the current band is already claimed, otherwise the claimable
     * state.
     */
    public final void refreshGetCoinButton() {
        int currSteps = Integer.parseInt(currStepCountTv.getText().toString());
        if (isStepRangeClaimed(currSteps)) {
            getCoinStatusTv.setText("\u7ee7\u7eed\u52aa\u529b");
            getCoinIv.setImageResource(R.drawable.home_get_coin_disable_ic);
        } else {
            getCoinStatusTv.setText("\u9886\u53d6\u91d1\u5e01");
            getCoinIv.setImageResource(R.drawable.home_get_coin_ic);
        }
    }

    /**
     * 刷新动画进度条
     */
    public final void animateProgressBar() {
        // Counts value from 0 to 100 and sets progress to 100 - value, but only while value is at
        // most 100 minus today's percentage, so the bar stops at today's share. For example, 2000
        // steps is 25%, so updates stop at value 75 and progress stays at 25. With zero steps the
        // bar sweeps all the way to 0. The null checks cover callbacks that run after the view
        // fields are cleared.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (todayStepTv == null) {
                return;
            }
            int currSteps = Integer.parseInt(todayStepTv.getText().toString());
            if (currSteps > 0) {
                if (value <= (100 - currSteps * 100 / 8000)) {
                    if (progressBar != null) {
                        progressBar.setProgress(100 - value);
                    }
                }
            } else {

                if (progressBar != null) {
                    progressBar.setProgress(100 - value);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Shows the activity preheat dialog at most once per calendar day, and only for activities
     * whose start and end strictly surround the adjusted current time. Entries whose dates fail to
     * parse are logged and skipped. The day is recorded before the dialog opens, so closing it
     * without choosing still uses up the day.
     */
    public void showActsDialogIfNeed() {
        // A hidden fragment defers the dialog through actsDialogDelayed instead of dropping it.
        if(!isVisible()){
            Log.d("=jdoe=","(MainFragment.showActsDialogIfNeed): delayShow");
            actsDialogDelayed = true;
            return;
        }

        String olddate = PrefsUtil.getString("showactsdialogifneed_olddate","");
        String nowdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean isTimeCd = !TextUtils.isEmpty(olddate) && olddate.equals(nowdate);

        List<ActInfo> actlist = ActCloudConfigHelper.getInstance().getActs();
        List<ActInfo> actsGoing = new ArrayList<>();
        if (actlist != null && !actlist.isEmpty()) {
            for (ActInfo info : actlist) {
                try {
                    Date starttime = ActInfo.DATE_FORMAT.parse(info.startDate);
                    Date endtime = ActInfo.DATE_FORMAT.parse(info.endDate);
                    Date nowtime = TimeSync.getAdjustedDate();
                    if (nowtime.after(starttime) && nowtime.before(endtime)) {
                        actsGoing.add(info);
                    }
                } catch (Exception e) {
                    Log.d("=jdoe=", "(MainActivity.showActsDialogIfNeed): error= " + e.getLocalizedMessage());
                }
            }
        }

        Log.d("=jdoe=","(MainFragment.showActsDialogIfNeed): isTimeCd="+isTimeCd+" actsGoing.isEmpty()="+actsGoing.isEmpty());
        if (!actsGoing.isEmpty() && !isTimeCd) {
            PrefsUtil.putString("showactsdialogifneed_olddate",nowdate);
            // Type "1" opens the turntable exactly as the banner does. Any other type only shows a
            // toast.
            new PreHeatDialog(getContext(), actsGoing, (dialog, data) -> {
                if (data != null) {
                    Analytics.getInstance().onEventLabel("acts_turntable_entry", "acts_turntable_group", "dialog " + data.id);
                    if ("1".equals(data.type)) {
                        if (turntableAd == null || turntableAd.hasLoadFailed()) {
                            turntableAd = AdManager.getInstance().loadInterstitialAd(getActivity()
                                    , TurntableCacheKeys.getInsertUnit(data.id), AdManager.AdScene.COMMON_LOTTERY_ACT);
                        }
                        TurntableActivity.startForResult(this, data.id, 1);
                    }else{
                        ToastUtil.showToast("\u5bf9\u4e0d\u8d77,\u60a8\u7684\u7248\u672c\u8fc7\u65e7,\u5347\u7ea7\u7248\u672c\u540e\u624d\u80fd\u53c2\u52a0\u6b64\u6d3b\u52a8!");
                    }
                }
            }).show();
        }
    }

    /**
     * Claims the coins for the current band through RewardApi. On success it marks the band using
     * the step text as read at callback time, refreshes the button, stores the new balance and
     * shows the award dialog. If the configured extra amount is positive, the dialog offers a
     * video, and closing that video claims the extra through exchangeDailyStepExt. On failure only
     * a toast with the server message is shown.
     */
    public final void exchangeDailyStep(int coinAmount) {
        RewardApi.processTask(this, "bb_daily_step_exchange", coinAmount, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {
                markStepRange(Integer.parseInt(currStepCountTv.getText().toString()));
                refreshGetCoinButton();
                // 设置金币
                CoinRecordResponse.CoinRecordData data = response.data;
                UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);

                AwardCoinDialog coinDialog = new AwardCoinDialog(getContext());
                coinDialog.setBottomPlacement("d59ea9d1-2721-451b-b14e-a2d65aa670a7");
                coinDialog.setTitle("\u606d\u559c\u83b7\u5f97 %d \u91d1\u5e01", coinAmount);
                int boxCoin = CoinRuleConfig.getStepExchangeExtraCoins();
                if (boxCoin > 0) {
                    coinDialog.setWatchAward("e4d05f6b-0e4d-4ddd-9975-d08a828cd13b", "\u770b\u89c6\u9891\u518d\u5f97 %d \u91d1\u5e01", boxCoin);
                    coinDialog.setListener(new AwardCoinDialog.AwardListener() {
                        @Override
                        public void onVideoClosed(AwardCoinDialog dialog) {
                            super.onVideoClosed(dialog);
                            dialog.dismiss();
                            exchangeDailyStepExt(boxCoin);
                        }
                    });
                }
                coinDialog.setRewardPlacement("06abdf17-3e2b-4630-9b6f-e89424cf1ce6");
                coinDialog.showFor(getActivity());

                // 埋点
                Analytics.getInstance().onEvent("step_retch_award");
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast("\u91d1\u5e01\u5151\u6362\u5931\u8d25 " + message);
            }
        });
    }

    /**
     * Claims the post-video extra for the step exchange. It changes no band flags, so it cannot
     * affect whether the exchange can be repeated.
     */
    public final void exchangeDailyStepExt(int coinAmount) {
        RewardApi.processTask(this, "bb_daily_step_exchange_ext", coinAmount, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {

                AwardCoinDialog coinDialog = new AwardCoinDialog(getContext());
                coinDialog.setBottomPlacement("d59ea9d1-2721-451b-b14e-a2d65aa670a7");
                coinDialog.setTitle("\u606d\u559c\u83b7\u5f97 %d \u91d1\u5e01", coinAmount);
                coinDialog.setRewardPlacement("2c81ec49-3197-4e47-825e-432076151e47");
                coinDialog.showFor(getActivity());

                // 埋点
                Analytics.getInstance().onEvent("step_retch_award_act");
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast("\u91d1\u5e01\u5151\u6362\u5931\u8d25 " + message);
            }
        });
    }

    /**
     * Hides a claimed bubble. For groups 1–3 it also sets the group's claimed flag, records the
     * claim time and increments the daily count, so a count of 32 becomes 33 and refreshFloatCoins
     * then stops offering bubbles. Group 4 is only hidden here; awardBigCoin sets its flag.
     */
    public final void hideCoinGroup(int group) {
        if (group == 1) {
            if (firstCoinGroup.getAnimation() != null) {
                firstCoinGroup.getAnimation().cancel();
                firstCoinGroup.clearAnimation();
            }
            firstCoinGroup.setVisibility(View.GONE);
            PrefsUtil.putBoolean("sp_first_float_is_award", true);
        }
        if (group == 2) {
            if (secondCoinGroup.getAnimation() != null) {
                secondCoinGroup.getAnimation().cancel();
                secondCoinGroup.clearAnimation();
            }
            secondCoinGroup.setVisibility(View.GONE);
            PrefsUtil.putBoolean("sp_second_float_is_award", true);
        }
        if (group == 3) {
            if (thirdCoinGroup.getAnimation() != null) {
                thirdCoinGroup.getAnimation().cancel();
                thirdCoinGroup.clearAnimation();
            }
            thirdCoinGroup.setVisibility(View.GONE);
            PrefsUtil.putBoolean("sp_third_float_is_award", true);
        }

        if (group == 4) {
            if (forthCoinGroup.getAnimation() != null) {
                forthCoinGroup.getAnimation().cancel();
                forthCoinGroup.clearAnimation();
            }
            forthCoinGroup.setVisibility(View.GONE);
        }

        // The big coin does not count toward the small-coin limit or restart the five-minute gap.
        if (group == 4) {
            return;
        }

        PrefsUtil.putLong("sp_last_award_coin_time", System.currentTimeMillis());

        int coinTime = PrefsUtil.getInt("sp_float_coin_award_time", 0);
        PrefsUtil.putInt("sp_float_coin_award_time", coinTime + 1);
    }

    /**
     * Amounts of 300 or more go through a watch-video dialog first. Smaller amounts are claimed
     * directly, and the extra-video amount is chosen from the current extra-award count.
     */
    public final void awardFloatCoin(final int coinAmount, final int group) {
        if (coinAmount >= 300) {
            showVideoAwardDialog(coinAmount, group);
        } else {
            RewardApi.processTask(this, "float_coin_front10_s1s2", coinAmount, 0, new ResponseCallback<CoinRecordResponse>() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onSuccess(CoinRecordResponse response) {
                    // 更新金币
                    CoinRecordResponse.CoinRecordData data = response.data;
                    UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);
                    hideCoinGroup(group);

                    AwardCoinDialog coinDialog = new AwardCoinDialog(getContext());
                    coinDialog.setBottomPlacement("ee5aa571-244d-46a8-b502-9b9138bc3c31");
                    coinDialog.setTitle("\u606d\u559c\u83b7\u5f97 %d \u91d1\u5e01", coinAmount);

                    int lastNum = PrefsUtil.getInt("sp_float_coin_award_time_act", 0);
                    int actCoin = CoinRuleConfig.getSmallFloatExtraCoins(lastNum);

                    if (actCoin > 0) {
                        coinDialog.setWatchAward("76a669e1-f91d-4f73-a16b-8d397ca4ce94", "\u770b\u89c6\u9891\u518d\u5f97 %d \u91d1\u5e01", actCoin);
                        coinDialog.setListener(new AwardCoinDialog.AwardListener() {
                            @Override
                            public void onVideoClosed(AwardCoinDialog dialog) {
                                super.onVideoClosed(dialog);

                                dialog.dismiss();
                                awardActFloatCoin(actCoin);
                            }
                        });
                    }
                    coinDialog.setRewardPlacement("f573e2bc-065e-4b4d-a9f7-7939d2de7caa");
                    coinDialog.showFor(getActivity());

                    // 埋点
                    Analytics.getInstance().onEvent("float_coin_award");
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtil.showToast("\u91d1\u5e01\u5151\u6362\u5931\u8d25 " + message);
                }
            });
        }
    }

    /**
     * The coins are claimed only after the video closes, through awardBigCoin with the same group.
     */
    @SuppressLint("DefaultLocale")
    public final void showVideoAwardDialog(final int coinAmount, final int group) {
        AwardCoinDialog awardDialog = new AwardCoinDialog(getContext());
        awardDialog.setWatchAward("3ef8cc75-50d4-4029-a799-2ca04836c241", "\u770b\u89c6\u9891\u9886\u53d6 %d \u91d1\u5e01", coinAmount);
        awardDialog.setListener(new AwardCoinDialog.AwardListener() {
            @Override
            public void onVideoClosed(AwardCoinDialog dialog) {
                super.onVideoClosed(dialog);
                dialog.dismiss();
                awardBigCoin(coinAmount, group);
            }
        });
        awardDialog.setRewardPlacement("f573e2bc-065e-4b4d-a9f7-7939d2de7caa");
        awardDialog.showFor(getActivity());
    }

    /**
     * Claims the post-video extra for a small bubble and increments the extra-award count.
     * preloadFloatAwardVideos compares that count against 7, and awardFloatCoin uses it to pick
     * the next extra amount.
     */
    public final void awardActFloatCoin(int coinAmount) {

        RewardApi.processTask(this, "float_coin_last20_s1s2", coinAmount, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {
                int coinTime = PrefsUtil.getInt("sp_float_coin_award_time_act", 0);
                PrefsUtil.putInt("sp_float_coin_award_time_act", coinTime + 1);

                AwardCoinDialog coinDialog = new AwardCoinDialog(getContext());
                coinDialog.setBottomPlacement("d59ea9d1-2721-451b-b14e-a2d65aa670a7");
                coinDialog.setTitle("\u606d\u559c\u83b7\u5f97 %d \u91d1\u5e01", coinAmount);

                coinDialog.setRewardPlacement("b97ca422-e7ec-413f-bc87-5174a67a2b7e");
                coinDialog.showFor(getActivity());

                // 埋点
                Analytics.getInstance().onEvent("float_coin_award_act");
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast("\u91d1\u5e01\u5151\u6362\u5931\u8d25 " + message);
            }
        });
    }

    /**
     * Each visible group gets its own freshly loaded animation instance.
     */
    public final void animateCoinGroups() {
        if (firstCoinGroup.getVisibility() == View.VISIBLE) {
            firstCoinGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
        if (secondCoinGroup.getVisibility() == View.VISIBLE) {
            secondCoinGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
        if (thirdCoinGroup.getVisibility() == View.VISIBLE) {
            thirdCoinGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
        if (forthCoinGroup.getVisibility() == View.VISIBLE) {
            forthCoinGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
    }

    /**
     * Does nothing if the activity is finishing. An ad that is not ready yet is stored but not
     * shown from here.
     */
    public final void showAd(AdManager.InterstitialHolder data) {
        if (getActivity().isFinishing()) return;

        pendingAd = data;
        if (pendingAd != null && pendingAd.isReady()) {
            pendingAd.show(getActivity());
        }
    }

    /**
     * Any bubble whose amount is 300 or more arrives here, so claiming it hides that group and
     * also sets the big-coin flag. The bubble stays visible on failure.
     */
    public final void awardBigCoin(int coinAmount, int group) {
        RewardApi.processTask(this, "random_float_step_coin_big", coinAmount, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {

                hideCoinGroup(group);
                PrefsUtil.putBoolean("sp_float_big_coin_award", true);

                AwardCoinDialog coinDialog = new AwardCoinDialog(getContext());
                coinDialog.setBottomPlacement("d59ea9d1-2721-451b-b14e-a2d65aa670a7");
                coinDialog.setTitle("\u606d\u559c\u83b7\u5f97 %d \u91d1\u5e01", coinAmount);
                coinDialog.setRewardPlacement("f573e2bc-065e-4b4d-a9f7-7939d2de7caa");
                coinDialog.showFor(getActivity());

                // 埋点
                Analytics.getInstance().onEvent("step_big_coin_award");
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast("\u91d1\u5e01\u5151\u6362\u5931\u8d25 " + message);
            }
        });
    }

    /**
     * Reads the claimed flag of the band the step count falls in, using the same thresholds as
     * markStepRange.
     */
    public final boolean isStepRangeClaimed(int currSteps) {
        if (currSteps < 1000) {
            return PrefsUtil.getBoolean("step_less_1000", false);
        } else if (currSteps < 3000) {
            return PrefsUtil.getBoolean("step_1000_3000", false);
        } else if (currSteps < 5000) {
            return PrefsUtil.getBoolean("step_3000_5000", false);
        } else if (currSteps < 8000) {
            return PrefsUtil.getBoolean("step_5000_8000", false);
        } else {
            return PrefsUtil.getBoolean("step_more_8000", false);
        }
    }

    /**
     * Visibility hook from AlertFragment. It refreshes the button and bubbles in the same way
     * onResume does.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        refreshGetCoinButton();
        refreshFloatCoins();
    }
}
