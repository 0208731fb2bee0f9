/*
 * Runs the water-drinking screen: it adds up today's drink records to show a wave progress and
 * hourly check icons, and lets the user claim a coin reward that also saves a 200 ml drink record.
 * It also shows up to four floating coin bubbles, with a daily limit, a five-minute reappear timer
 * and optional video bonuses. Banner and pop-up entries lead to turntable events, and an
 * interstitial ad is shown when such an event returns. Setup runs from onViewCreated, through
 * initDrinkData, before onResume and onFragmentVisible refresh progress and coins. Shared
 * preferences carry the coin counters between calls and across days.
 */
package com.lorveno.walk.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.jude.rollviewpager.RollPagerView;
import com.lorveno.walk.app.activity.CoinStrategyActivity;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableActivity;
import com.lorveno.walk.app.db.entity.DrinkInfo;
import com.lorveno.walk.app.db.entity.DrinkTarget;
import com.lorveno.walk.app.turntable.LuckyTurntableActivity;
import com.lorveno.walk.app.view.WaveBezierView;
import com.lorveno.walk.app.view.dialog.AwardCoinDialog;
import com.lorveno.walk.app.view.dialog.DMWDialogFragment;
import com.lorveno.walk.app.view.dialog.RemindMarkDialogFragment;

import d.u.channel.ChannelConfig;
import app.ui.preheat.PreHeatDialog;
import app.common.model.ActCloudConfigHelper;
import app.common.model.ActInfo;
import app.turntable.cache.TurntableCacheKeys;
import app.ui.adapter.BannerAdapter;
import app.ui.adapter.DrinkRecordAdapter;
import com.lorveno.walk.app.report.Analytics;
import app.reward.StepRewardConfig;
import app.db.DrinkInfoDao;
import app.db.DrinkTargetDao;
import app.db.model.SettingItem;
import app.net.response.CoinRecordResponse;
import app.net.response.data.UserInfoStore;
import app.reward2.AdManager;
import app.reward2.CoinRuleConfig;
import app.reward2.ResponseCallback;
import app.reward2.RewardApi;
import app.reward2.WalkRestClient;
import app.ui.dialog.AlertFragment;
import app.util.ConfigManager;
import app.util.DateUtil;
import lib.walk.base.core.util.FloatCoinConfig;
import app.util.PrefsUtil;
import lib.walk.base.core.util.SoundPlayer;
import app.util.TimeSync;
import app.util.TimeUtil;
import app.util.ToastUtil;
import app.ui.widget.LoadingDialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrinkFragment extends AlertFragment {

    public ImageView mImgToDrink;

    /**
     * Today's running total in ml. initDrinkData adds to it, claimDrinkReward adds perDrinkAmount
     * to it, and the record-list callback recomputes it from the stored records.
     */
    public int drinkAmount = 0;
    /**
     * Daily goal in ml, replaced in initDrinkData by today's stored target or by the recommended
     * value kept in preferences. It is the divisor for the wave progress.
     */
    public int drinkTarget = 1800;
    /**
     * Amount in ml that each successful drink claim adds to the total and saves as one record.
     */
    public int perDrinkAmount = 200;

    /**
     * Hour icons for the slots 6, 8, …, 22. refreshDrinkCheckmarks switches their backgrounds to
     * the checked image.
     */
    public TextView tvDrink6;
    public TextView tvDrink8;
    public TextView tvDrink10;
    public TextView tvDrink12;
    public TextView tvDrink14;
    public TextView tvDrink16;
    public TextView tvDrink18;
    public TextView tvDrink20;
    public TextView tvDrink22;
    public TextView tvToDrink;
    public TextView drinkTotal;
    public TextView tvNextDrink;
    public TextView tvQuestion;
    public TextView tvGoalDrink;

    public WaveBezierView mWaveBezierView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Floating coin bubbles. Groups 1–3 are the small coins that come back after five minutes; the
     * fourth group is the big coin, claimed at most once per day.
     */
    public ConstraintLayout firstCoinGroup;
    public ConstraintLayout secondCoinGroup;
    public ConstraintLayout thirdCoinGroup;
    public ConstraintLayout forthCoinGroup;
    public RollPagerView banner;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;

    /**
     * Interstitial loaded when a turntable event is opened. The dialog and banner paths share it,
     * and it is reused unless it is null or its load failed. onActivityResult shows it and then
     * nulls it.
     */
    public AdManager.InterstitialHolder turntableAd;
    /**
     * Last holder passed to showAd; it is kept even when it was not ready to show.
     */
    public AdManager.InterstitialHolder pendingAd;
    /**
     * Set when showActsDialogIfNeed runs while the fragment is hidden. onViewCreated checks it and
     * retries.
     */
    public boolean pendingActsDialog = false;


    /**
     * Loads today's data and wires the screen; must run after the views exist, since it uses
     * getView() via refreshDrinkCheckmarks. The daily reset runs here, before onResume calls
     * updateFloatingCoins, so the first bubble check of a new day already sees cleared flags.
     */
    public final void initDrinkData() {
        // Adds onto the current field value instead of replacing it; the field starts at 0 for a
        // new fragment.
        List<DrinkInfo> drinkInfos = DrinkInfoDao.getInstance().findByDate(String.valueOf(DrinkInfo.getCurDate()));
        for (DrinkInfo info : drinkInfos) {
            drinkAmount = drinkAmount + info.getCapacity();
        }


        // Only the first target row for today is used; without one the preference fallback
        // defaults to 1800 ml.
        List<DrinkTarget> targets = DrinkTargetDao.getInstance().findByDate(String.valueOf(DrinkInfo.getCurDate()));
        if (targets.size() > 0) {
            drinkTarget = (int) targets.get(0).getTarget();
        } else {
            drinkTarget = TimeUtil.getPrefInt(getActivity(), "RECOMMEND_DRINKML", 1800);
        }
        setupBanner();

        mWaveBezierView.startAnimation();
        tvToDrink.setOnClickListener(view -> performDrinkClick());

        tvQuestion.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), CoinStrategyActivity.class));
        });

        // Draws the text, wave and icons once with the loaded total. This call also rebuilds the
        // record list.
        updateDrinkProgress(drinkAmount);


        setupSwipeRefresh();
        resetDailyAwardPrefs();
        // Runs the icon and list rebuild again, after the daily counters have been reset.
        refreshDrinkCheckmarks();
    }

    /**
     * Shows the event pop-up at most once per calendar day, and only when at least one event is
     * running right now. If the fragment is hidden, it only sets the pending flag, and
     * onViewCreated calls this again.
     */
    public void showActsDialogIfNeed() {
        if (!isVisible()) { // 如果当前 Fragment 不可见，则等待可见后再调用
            Log.d("=devtrace=", "(MainFragment.showActsDialogIfNeed): delayShow");
            pendingActsDialog = true;
            return;
        }

        // The stored date is device-local yyyy-MM-dd. For example, a stored "…-05-03" that equals
        // today's formatted date means the pop-up was already shown today.
        String oldDate = PrefsUtil.getString("showactsdialogifneed_olddate", "");
        String curDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean isTimeCd = !TextUtils.isEmpty(oldDate) && oldDate.equals(curDate);

        List<ActInfo> acts = ActCloudConfigHelper.getInstance().getActs();
        List<ActInfo> actsGoing = new ArrayList<>();
        if (acts != null && !acts.isEmpty()) {
            for (ActInfo actInfo : acts) {
                try {
                    Date startDate = ActInfo.DATE_FORMAT.parse(actInfo.startDate);
                    Date endDate = ActInfo.DATE_FORMAT.parse(actInfo.endDate);
                    // The event window uses the adjusted time while the once-a-day check uses the
                    // device clock. Both bounds are exclusive, so an event is not counted at
                    // exactly its start or end instant.
                    Date now = TimeSync.getAdjustedDate();
                    if (now.after(startDate) && now.before(endDate)) {
                        actsGoing.add(actInfo);
                    }
                } catch (Exception e) {
                    Log.d("=devtrace=", "(MainActivity.showActsDialogIfNeed): error= " + e.getLocalizedMessage());
                }
            }
        }
        Log.d("=devtrace=", "(MainFragment.showActsDialogIfNeed): isTimeCd=" + isTimeCd + " actsGoing.isEmpty()=" + actsGoing.isEmpty());
        // The date is stored before the dialog is shown, so dismissing the dialog still counts as
        // today's showing.
        if (!actsGoing.isEmpty() && !isTimeCd) {
            PrefsUtil.putString("showactsdialogifneed_olddate", curDate);
            new PreHeatDialog(getContext(), actsGoing, (view, info) -> {
                if (info != null) {
                    Analytics.getInstance().trackEvent("acts_turntable_entry", "acts_turntable_group", "dialog " + info.id);
                    if ("1".equals(info.type)) {
                        // Loads a new interstitial only when none is held or the last load failed,
                        // so repeated opens reuse one ad.
                        if (turntableAd == null || turntableAd.hasLoadFailed()) {
                            turntableAd = AdManager.getInstance().loadInterstitialAd(getActivity(),
                                    TurntableCacheKeys.getInsertUnit(info.id), AdManager.AdScene.COMMON_LOTTERY_ACT);
                        }
                        // Request code 1 is the one onActivityResult matches to show the ad.
                        TurntableActivity.startForResult(this, info.id, 1);
                    } else {
                        // Event types other than "1" cannot be joined from this screen, so the
                        // user is told to update instead.
                        ToastUtil.showToast("对不起,您的版本过旧,升级版本后才能参加此活动!");
                    }
                }
            }).show();
        }
    }

    /**
     * Fills the auto-scrolling banner with at most one event, the first of type "1" in the sorted
     * list. A null or empty list gives an empty event list to the adapter.
     */
    public final void setupBanner(){
        List<ActInfo> acts = ActCloudConfigHelper.getInstance().getSortedActs();
        List<ActInfo> turntableActs = new ArrayList<>();
        if (acts != null && !acts.isEmpty()) {
            // 只取第一个转盘活动
            for (ActInfo act: acts) {
                if ("1".equals(act.type)) {
                    turntableActs.add(act);
                    break;
                }
            }
        }

        banner.setAdapter(new BannerAdapter(banner, getContext(), turntableActs, (view, i, info) -> {
            // Position 0 always opens the standard lucky turntable. Other positions open the event
            // carried by that item, with the same ad preload and request code as the pop-up path.
            if (i == 0) {
                startActivity(new Intent(getActivity(), LuckyTurntableActivity.class));
            } else {
                if (info != null) {
                    Analytics.getInstance().trackEvent("acts_turntable_entry", "acts_turntable_group", "banner " + info.id);
                    if ("1".equals(info.type)) {
                        if (turntableAd == null || turntableAd.hasLoadFailed()) {
                            turntableAd = AdManager.getInstance().loadInterstitialAd(getActivity(),
                                    TurntableCacheKeys.getInsertUnit(info.id), AdManager.AdScene.COMMON_LOTTERY_ACT);
                        }
                        TurntableActivity.startForResult(this, info.id, 1);
                    }
                }
            }
        }));
        //开始自动轮播
        banner.resume();
    }

    public final void initViews() {
    }

    /**
     * Pulling to refresh reloads nothing: after 500 ms it shows a toast and stops the spinner.
     */
    public final void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
            ToastUtil.showToast("一大波金币正在来的路上");
            swipeRefreshLayout.setRefreshing(false);
        }, 500));
    }

    /**
     * Clears every floating-coin counter when the last award was on another day or never happened.
     * The last-award time itself is set to now, so this check passes again only on a later day.
     */
    public final void resetDailyAwardPrefs() {
        // A stored value of 0 means no award was ever recorded, which also triggers the reset.
        long lastTime = PrefsUtil.getLong("sp_last_award_coin_time", 0);
        String format = DateUtil.formatMillis(lastTime, DateUtil.dateOnlyFormat);
        if (lastTime == 0 || !format.equals(DateUtil.nowFormatted(DateUtil.dateOnlyFormat))) {
            //不同天，重新计数
            PrefsUtil.putBoolean("sp_first_float_is_award", false);
            PrefsUtil.putLong("sp_last_award_coin_time", System.currentTimeMillis());
            PrefsUtil.putInt("sp_float_coin_award_time", 0);
            PrefsUtil.putBoolean("sp_second_float_is_award", false);
            PrefsUtil.putBoolean("sp_third_float_is_award", false);
            PrefsUtil.putBoolean("sp_float_big_coin_award", false);
            PrefsUtil.putInt("sp_float_coin_award_time_act", 0);
        }
    }

    //进来时刷新图标
    public final void refreshDrinkCheckmarks() {
        // Builds nine list items for the even hours 6 to 22 (i = 0 gives 6, i = 8 gives 22). An
        // item is enabled when any of today's drinks rounds to its hour.
        List<DrinkInfo> drinkInfos = DrinkInfoDao.getInstance().findByDate(String.valueOf(DrinkInfo.getCurDate()));
        List<SettingItem> list = new ArrayList<>();
        list.clear();

        for (int i = 0; i < 9; i++) {
            SettingItem item = new SettingItem();
            item.setSecond("date");

            int hours = 6 + (i * 2);
            item.setFirst(String.valueOf(hours));

            for (DrinkInfo info1 : drinkInfos) {
                // For example, a drink whose time rounds to 14 enables the item with first value
                // "14".
                if (hours == TimeUtil.roundToEvenHour(info1.getTime())) {
                    item.setEnabled(true);
                    break;
                }
            }
            list.add(item);
        }
        // Marks icons by each drink's actual hour. An odd hour counts toward the next even slot,
        // so a drink at 13:xx checks the 14 icon. Hours outside 6–22 change nothing, and icons for
        // 8–22 are only ever set to checked here, never back to unchecked.
        for (DrinkInfo info : drinkInfos) {
            int hour = TimeUtil.getHourOfDay(info.getTime());

            SettingItem settingItem = list.get(0);
            switch (hour) {
                case 6:
                    if (settingItem.isEnabled()) {
                        tvDrink6.setBackgroundResource(R.mipmap.icon_qiandao_checked);
                    } else {
                        tvDrink6.setBackgroundResource(R.mipmap.icon_qiandao_uncheckd);
                    }
                    break;
                case 8:
                case 7:
                    tvDrink8.setBackgroundResource(R.mipmap.icon_qiandao_checked);
                    break;
                case 10:
                case 9:
                    tvDrink10.setBackgroundResource(R.mipmap.icon_qiandao_checked);
                    break;
                case 12:
                case 11:
                    tvDrink12.setBackgroundResource(R.mipmap.icon_qiandao_checked);
                    break;
                case 14:
                case 13:
                    tvDrink14.setBackgroundResource(R.mipmap.icon_qiandao_checked);
                    break;
                case 16:
                case 15:
                    tvDrink16.setBackgroundResource(R.mipmap.icon_qiandao_checked);
                    break;
                case 18:
                case 17:
                    tvDrink18.setBackgroundResource(R.mipmap.icon_qiandao_checked);
                    break;
                case 20:
                case 19:
                    tvDrink20.setBackgroundResource(R.mipmap.icon_qiandao_checked);
                    break;
                case 22:
                case 21:
                    tvDrink22.setBackgroundResource(R.mipmap.icon_qiandao_checked);
                    break;
                default:
                    break;
            }
        }
        // A made-up slot saves its drink, so the total is summed again from today's records.
        ((RecyclerView) getView().findViewById(R.id.drink_record_recycler)).setAdapter(
                new DrinkRecordAdapter(getActivity(), list, (response, taskKey) -> {
                    UserInfoStore.updateCoinAndCash(response.data.currentCoin, response.data.currentCash);
                    drinkAmount = 0;
                    for (DrinkInfo info : DrinkInfoDao.getInstance().findByDate(String.valueOf(DrinkInfo.getCurDate()))) {
                        drinkAmount = drinkAmount + info.getCapacity();
                    }
                    updateDrinkProgress(drinkAmount);
                }));
    }

    //更新饮水量、波浪进度和打卡图标
    public final void updateDrinkProgress(int amount) {
        // Shows the amount against the current target.
        drinkTotal.setText(amount + "");
        tvGoalDrink.setText("/" + drinkTarget);

        //更新波浪
        if (mWaveBezierView != null) {
            // For example, 900 of 1800 gives 0.5, and 2000 of 1800 gives about 1.11, which is
            // clamped to a full wave of 1.
            float progress = amount * 1f / drinkTarget;
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 1) {
                progress = 1;
            }
            mWaveBezierView.setProgress(progress);
        }
        // Every progress update also refreshes the next-slot label and rebuilds the icons and
        // record list.
        updateNextDrinkTime();
        refreshDrinkCheckmarks();
    }

    /**
     * Shows when the next check-in opens. Before 06:00 and from 22:00 on it shows 06:00; otherwise
     * it shows the current time's even-hour rounding plus two, so a rounding of 12 shows 14:00.
     */
    public final void updateNextDrinkTime() {
        long curTime = System.currentTimeMillis();

        if (TimeUtil.getHourOfDay(curTime) < 6) {
            tvNextDrink.setText("06:00");
            return;
        }

        if (TimeUtil.getHourOfDay(curTime) >= 22) {
            tvNextDrink.setText("06:00");
            return;
        }

        int roundH2 = TimeUtil.roundToEvenHour(curTime) + 2;
        tvNextDrink.setText("下次打卡" + roundH2 + ":00");
    }


    /**
     * Handles the drink button. Outside the allowed hours, or when the current slot already has a
     * drink, it shows a reminder or a toast and stops. Otherwise it either claims the coin reward,
     * which saves the drink, or only shows a completion toast.
     */
    public final void performDrinkClick() {
        long curTime = System.currentTimeMillis();
        // Before 06:00 and after 22:59 the reminder dialog opens and nothing is saved; hour 22
        // itself still passes.
        if (TimeUtil.getHourOfDay(curTime) < 6) {
            new RemindMarkDialogFragment().showMarkDialog(getFragmentManager(), "remind_mark_dialog", true);
            return;
        }

        if (TimeUtil.getHourOfDay(curTime) > 22) {
            new RemindMarkDialogFragment().showMarkDialog(getFragmentManager(), "remind_mark_dialog", true);
            return;
        }

        // One drink per slot: a second tap shows the reminder, with its flag true only at hour 22,
        // while the coin balance is at most 165000, and a toast once it is above that.
        if (DrinkInfoDao.getInstance().hasDrinkInCurrentSlot()) {

            if (UserInfoStore.getCoin() <= 165000) {
                new RemindMarkDialogFragment().showMarkDialog(getFragmentManager(), "remind_mark_dialog", TimeUtil.getHourOfDay(curTime) == 22);
            } else {
                Toast.makeText(getActivity(), "金币已经领完，去玩点别的吧~", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The 22:00 slot is the last of the day, so the label jumps straight to the next morning.
        if (TimeUtil.getHourOfDay(curTime) == 22) {
            tvNextDrink.setText("06:00");
        }

        // When the channel item is disabled, no reward call is made and no drink record is saved;
        // only the toast matching the day's state is shown.
        if (ChannelConfig.getCurrentItem().enabled) {
            claimDrinkReward(DrinkInfoDao.getInstance().isDayComplete());
        } else {
            boolean isDayComplete = DrinkInfoDao.getInstance().isDayComplete();
            if (isDayComplete) {
                //判断当天是不是完成了
                Toast.makeText(getActivity(), getString(R.string.mark_end), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.mark_once), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives the hour of a tapped slot icon from onClick.
     */
    public final void onDrinkHourClicked(int hour) {
    }

    /**
     * Coin groups map to awards 1–4. The drink hour icons pass their hour to onDrinkHourClicked,
     * which does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_coin_group:
                awardCoinsForGroup(1);
                break;
            case R.id.second_coin_group:
                awardCoinsForGroup(2);
                break;
            case R.id.third_coin_group:
                awardCoinsForGroup(3);
                break;
            case R.id.forth_coin_group:
                awardCoinsForGroup(4);
                break;
            case R.id.tv_drink_6:
                onDrinkHourClicked(6);
                break;
            case R.id.tv_drink_8:
                onDrinkHourClicked(8);
                break;
            case R.id.tv_drink_10:
                onDrinkHourClicked(10);
                break;
            case R.id.tv_drink_12:
                onDrinkHourClicked(12);
                break;
            case R.id.tv_drink_14:
                onDrinkHourClicked(14);
                break;
            case R.id.tv_drink_16:
                onDrinkHourClicked(16);
                break;
            case R.id.tv_drink_18:
                onDrinkHourClicked(18);
                break;
            case R.id.tv_drink_20:
                onDrinkHourClicked(20);
                break;
            case R.id.tv_drink_22:
                onDrinkHourClicked(22);
                break;
            default:
                break;
        }
    }

    /**
     * Only a turntable started with request code 1 that returns result code 3 shows the preloaded
     * interstitial. Clearing the field makes the next event open load a fresh ad.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 3) {
                showAd(turntableAd);
                turntableAd = null; // 置空为下一个广告做准备
            }
        }
    }

    /**
     * Inflates the layout and binds with ButterKnife, keeping the Unbinder for onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_drink_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the total and the coin bubbles each time the fragment resumes, so slot changes
        // over time and the five-minute coin timer are picked up.
        updateDrinkProgress(drinkAmount);
        updateFloatingCoins();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner auto-scrolls only between onStart and onStop.
        banner.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.pause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs after the view exists, and the deferred event pop-up is tried only after
        // that.
        initDrinkData();
        if (pendingActsDialog) {
            showActsDialogIfNeed();
            pendingActsDialog = false;
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Same refresh as onResume, for when the fragment becomes visible inside its container.
        updateDrinkProgress(drinkAmount);
        updateFloatingCoins();
    }

    /**
     * Decides which coin bubbles to show, then animates the visible ones. It only ever makes
     * bubbles visible; hiding happens in dismissCoinGroup. Once 33 small coins have been claimed
     * today, it returns before touching visibility or animations.
     */
    public final void updateFloatingCoins() {
        int time = PrefsUtil.getInt("sp_float_coin_award_time", 0);
        if (time >= 33) {
            return; // 每日上限33次
        }
        long lastAwardCoin = PrefsUtil.getLong("sp_last_award_coin_time", 0);
        // Whole minutes since the last small-coin claim or daily reset; for example, a gap of 7.5
        // minutes gives 7, which counts as at least 5.
        long min = (System.currentTimeMillis() - lastAwardCoin) / 1000 / 60;
        boolean isTimeOver5Min = min >= 5;
        // After five minutes the three small coins become claimable again. The big-coin flag is
        // not touched here and clears only in the daily reset.
        if (isTimeOver5Min) {
            PrefsUtil.putBoolean("sp_first_float_is_award", false);
            PrefsUtil.putBoolean("sp_second_float_is_award", false);
            PrefsUtil.putBoolean("sp_third_float_is_award", false);
        }

        boolean isFloatBigCoinAward = PrefsUtil.getBoolean("sp_float_big_coin_award", false);
        boolean isFirstAward = PrefsUtil.getBoolean("sp_first_float_is_award", false);
        boolean isSecondAward = PrefsUtil.getBoolean("sp_second_float_is_award", false);
        boolean isThirdAward = PrefsUtil.getBoolean("sp_third_float_is_award", false);

        if (!isFloatBigCoinAward) {
            forthCoinGroup.setVisibility(View.VISIBLE);
        }
        // isTimeOver5Min is checked again here, so a bubble is shown even if its flag was read as
        // awarded.
        if (!isFirstAward || isTimeOver5Min) {
            firstCoinGroup.setVisibility(View.VISIBLE);
        }
        if (!isSecondAward || isTimeOver5Min) {
            secondCoinGroup.setVisibility(View.VISIBLE);
        }
        if (!isThirdAward || isTimeOver5Min) {
            thirdCoinGroup.setVisibility(View.VISIBLE);
        }

        startCoinGroupAnimations();
    }

    /**
     * Each visible group gets its own freshly loaded instance of the same animation.
     */
    public final void startCoinGroupAnimations() {
        if (firstCoinGroup.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim);
            firstCoinGroup.startAnimation(animation);
        }
        if (secondCoinGroup.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim);
            secondCoinGroup.startAnimation(animation);
        }
        if (thirdCoinGroup.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim);
            thirdCoinGroup.startAnimation(animation);
        }
        if (forthCoinGroup.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim);
            forthCoinGroup.startAnimation(animation);
        }
    }

    /**
     * Group 4 pays the big-coin amount and groups 1–3 the normal floating amount. All groups send
     * the same task key, and claimCoinAward decides between a direct claim and the video dialog.
     */
    public final void awardCoinsForGroup(int group) {
        int awardCoins = group == 4 ? CoinRuleConfig.getBigFloatCoins() : FloatCoinConfig.getAwardCoins();
        String awardKey = FloatCoinConfig.getAwardTaskKey();
        claimCoinAward(awardCoins, awardKey, group);
    }


    /**
     * Runs after a successful claim. It stops the bubble's animation before hiding it, because a
     * running view animation can keep drawing the view. It then records the claim: groups 1–3 set
     * their own awarded flag, and the big coin's flag is set in claimBigCoinAward.
     */
    public final void dismissCoinGroup(int group) {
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

        // Only small coins restart the five-minute timer and count toward the daily limit of 33;
        // for example, a count of 32 becomes 33, and the next updateFloatingCoins returns early.
        if (group == 4) {
            // 大金币不计入普通金币的领取时间和次数
            return;
        }
        PrefsUtil.putLong("sp_last_award_coin_time", System.currentTimeMillis());
        PrefsUtil.putInt("sp_float_coin_award_time", PrefsUtil.getInt("sp_float_coin_award_time", 0) + 1);
    }

    /**
     * Reward dialog for amounts of 300 or more: the coins are requested only after the video
     * closes, through claimBigCoinAward.
     */
    @SuppressLint("DefaultLocale")
    public final void showAwardCoinDialog(int coins, int group) {
        AwardCoinDialog dialog = new AwardCoinDialog(getContext());
        dialog.setWatchAward("YOUR_FLOAT_COIN_DOUBLE_AWARD_PLACEMENT_ID", "看视频领取 %d 金币", coins);
        dialog.setListener(new AwardCoinDialog.AwardListener() {
            @Override
            public void onVideoClosed(AwardCoinDialog dialog) {
                super.onVideoClosed(dialog);
                dialog.dismiss();
                claimBigCoinAward(coins, group);
            }
        });
        dialog.setRewardPlacement("YOUR_FLOAT_COIN_PLACEMENT_ID");
        dialog.showFor(getActivity());
    }

    /**
     * Amounts of 300 or more go through the video dialog. Smaller amounts are submitted directly;
     * on success the balance is updated, the bubble is dismissed and an award dialog is shown,
     * sometimes with a video bonus.
     */
    public final void claimCoinAward(int coins, final String taskKey, int group) {
        if (coins >= 300) {
            showAwardCoinDialog(coins, group);
            return;
        }

        RewardApi.processTask(this, taskKey, coins, 0, new ResponseCallback<CoinRecordResponse>() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(CoinRecordResponse responses) {
                CoinRecordResponse.CoinRecordData data = responses.data;
                UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);
                dismissCoinGroup(group);
                AwardCoinDialog dialog = new AwardCoinDialog(getContext());
                dialog.setBottomPlacement("YOUR_FLOAT_COIN_AWARD_PLACEMENT_ID");
                dialog.setTitle("恭喜获得 %d 金币", coins);

                // The bonus size depends on how many video bonuses were claimed today. The counter
                // rises in claimLast20Award and is cleared by the daily reset.
                int actTime = PrefsUtil.getInt("sp_float_coin_award_time_act", 0);
                int awardCoins = CoinRuleConfig.getSmallFloatExtraCoins(actTime);
                // With a bonus of 0 or less, the dialog has no video offer.
                if (awardCoins > 0) {
                    dialog.setWatchAward("YOUR_FLOAT_COIN_LAST_AWARD_PLACEMENT_ID", "看视频再得 %d 金币", awardCoins);
                    dialog.setListener(new AwardCoinDialog.AwardListener() {
                        @Override
                        public void onVideoClosed(AwardCoinDialog dialog) {
                            super.onVideoClosed(dialog);
                            dialog.dismiss();
                            claimLast20Award(awardCoins);
                        }
                    });
                }
                dialog.setRewardPlacement("YOUR_FLOAT_COIN_PLACEMENT_ID");
                dialog.showFor(getActivity());
                Analytics.getInstance().trackEvent("float_coin_award");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast("金币兑换失败 " + msg);
            }
        });
    }

    /**
     * Submits the video-gated coin claim under a fixed task key. On success it hides the bubble of
     * the group passed in and marks the big coin as claimed for the day. Unlike the small-coin
     * path, it does not update the stored coin balance from the response.
     */
    public final void claimBigCoinAward(int coins, int group) {
        final String taskKey = "float_coin_front10_s1s2";
        RewardApi.processTask(this, taskKey, coins, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse responses) {
                dismissCoinGroup(group);
                PrefsUtil.putBoolean("sp_float_big_coin_award", true);
                AwardCoinDialog dialog = new AwardCoinDialog(getContext());
                dialog.setBottomPlacement("YOUR_FLOAT_COIN_BIG_AWARD_PLACEMENT_ID");
                dialog.setTitle("恭喜获得 %d 金币", coins);
                dialog.setRewardPlacement("YOUR_FLOAT_COIN_PLACEMENT_ID");
                dialog.showFor(getActivity());
                Analytics.getInstance().trackEvent("step_big_coin_award");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast("金币兑换失败 " + msg);
            }
        });
    }

    /**
     * Pays the video bonus offered after a small coin, under a fixed task key. Its count, which
     * claimCoinAward reads to size the next bonus, rises only when the server call succeeds.
     */
    public final void claimLast20Award(final int coins) {
        final String taskKey = "float_coin_last20_s1s2";
        RewardApi.processTask(this, taskKey, coins, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse responses) {
                PrefsUtil.putInt("sp_float_coin_award_time_act",
                        PrefsUtil.getInt("sp_float_coin_award_time_act", 0) + 1);
                AwardCoinDialog dialog = new AwardCoinDialog(getContext());
                dialog.setBottomPlacement("YOUR_FLOAT_COIN_BIG_AWARD_PLACEMENT_ID");
                dialog.setTitle("恭喜获得 %d 金币", coins);
                dialog.setRewardPlacement("YOUR_FLOAT_LAST_COIN_PLACEMENT_ID");
                dialog.showFor(getActivity());
                Analytics.getInstance().trackEvent("float_coin_award_act");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast("金币兑换失败 " + msg);
            }
        });
    }

    /**
     * Claims the drink check-in reward, using the final stage (index 1) when the day is complete
     * and the normal stage (index 0) otherwise. On success it saves a 200 ml record and refreshes
     * the screen. On failure it only dismisses the loading dialog and shows a toast, so no drink
     * is recorded.
     */
    public final void claimDrinkReward(final boolean isEnd) {

        final String taskKey = StepRewardConfig.getStageTaskKey(isEnd ? 1 : 0);
        int coins = StepRewardConfig.getStageValue(isEnd ? 1 : 0);
        LoadingDialogManager.show(getActivity(), "正在领取奖励");
        WalkRestClient.getInstance().submitTask(getActivity(), taskKey, coins, 0, new ResponseCallback<CoinRecordResponse>() {

            @Override
            public void onSuccess(CoinRecordResponse coinRecordResponse) {
                // UI work is done only while the activity is alive. The drink is still saved and
                // the balance still updated when it is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    LoadingDialogManager.dismiss();
                    SoundPlayer.getInstance(getContext()).play(R.raw.drinkwater, true, false, false);
                }
                //成功后保存喝水记录
                drinkAmount = drinkAmount + perDrinkAmount;
                // For example, a total of 600 becomes 800, and one record with capacity 200 and
                // the current date and time is stored, so later calls to hasDrinkInCurrentSlot and
                // refreshDrinkCheckmarks see this slot as done.
                DrinkInfo drinkInfo = new DrinkInfo();
                drinkInfo.setType(ConfigManager.getInstance().getTypeForCapacity(perDrinkAmount));
                drinkInfo.setCapacity(perDrinkAmount);
                drinkInfo.setDate(DrinkInfo.getCurDate());
                drinkInfo.setTime(System.currentTimeMillis());
                DrinkInfoDao.getInstance().saveDrink(drinkInfo);

                if (getActivity() != null && !getActivity().isFinishing()) {
                    updateDrinkProgress(drinkAmount);
                }
                // The new total is also kept in preferences under "already_drink".
                PrefsUtil.putInt("already_drink", drinkAmount);
                CoinRecordResponse.CoinRecordData data = coinRecordResponse.data;
                UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);
                // The result dialog receives the task key and the server record id, and the
                // progress is redrawn once more after it is shown.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DMWDialogFragment dialogFragment = new DMWDialogFragment();
                    String type = isEnd ? "end_mark" : "normal_mark";
                    dialogFragment.showDialog(getFragmentManager(),
                            "dmRemindDMWDialogFragment",
                            type,
                            taskKey,
                            coinRecordResponse.data.record.id,
                            0);
                    updateDrinkProgress(drinkAmount);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    LoadingDialogManager.dismiss();
                    ToastUtil.showToast(getActivity().getString(R.string.get_reward_failed));
                }
            }
        });
    }

    /**
     * Remembers the holder and shows it only if it is already loaded; otherwise nothing is shown
     * now.
     */
    public final void showAd(AdManager.InterstitialHolder holder) {
        if (getActivity().isFinishing()) {
            return;
        }
        pendingAd = holder;
        if (pendingAd != null && pendingAd.isReady()) {
            pendingAd.show(getActivity());
        }
    }
}
