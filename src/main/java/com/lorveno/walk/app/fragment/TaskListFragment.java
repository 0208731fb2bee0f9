/*
 * Shows a screen of daily coin tasks: new-user welfare, binding WeChat, the step challenge,
 * watching reward videos, sharing to WeChat and a calendar sign-in reminder. Each task's progress
 * lives in PrefsUtil keys. Claims go through RewardApi.processTask, and a successful claim writes
 * those keys, refreshes the task's row, updates UserInfoStore and opens the award dialog. Rows are
 * reordered inside taskListLl: a claimable row moves to index 1, a finished row moves to the end,
 * and a row finished on an earlier day is hidden. onCreateView resets daily counters,
 * onViewCreated draws the video and share rows, and onResume and onFragmentVisible rerun the other
 * four tasks' refreshes.
 */
package com.lorveno.walk.app.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.StepChallengeActivity;
import com.lorveno.walk.app.view.TimerTextView;
import com.lorveno.walk.app.view.dialog.AwardCoinDialog;

import app.ui.dialog.AlertFragment;
import app.reward2.CoinRuleConfig;
import app.reward2.ResponseCallback;
import app.reward2.RewardApi;
import app.reward2.RewardVideoManager2;
import app.reward2.ShareHelper;
import app.reward2.WechatLogin;
import app.net.response.CoinRecordResponse;
import app.net.response.data.UserInfoStore;
import app.util.holder.Marker;
import dev.walk.app.core.util.CalendarReminder;
import app.util.DateUtil;
import app.util.PermissionUtil;
import app.util.PrefsUtil;
import app.util.SpanUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

import com.lorveno.walk.app.report.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment holding the task rows, the flags that decide whether a tap claims or navigates, and the
 * daily limits used by the video and share tasks.
 */
public class TaskListFragment extends AlertFragment {

    /**
     * Parent of all task rows. The update methods reorder its children by removing a row and
     * re-adding it at index 1 or at the end, so whatever sits at index 0 stays in place.
     */
    @BindView(R.id.task_list_ll)
    public LinearLayout taskListLl;

    @BindView(R.id.sign_in_tv)
    public TextView signInTv;
    @BindView(R.id.sign_in_layout)
    public ConstraintLayout signInLayout;

    @BindView(R.id.welfare_tv)
    public TextView welfareTv;
    @BindView(R.id.welfare_coin_award_tv )
    public TextView welfareCoinAwardTv;
    @BindView(R.id.new_user_welfare_layout)
    public ConstraintLayout newUserWelfareLayout;

    @BindView(R.id.act_layout)
    public ConstraintLayout actLayout;
    @BindView(R.id.act_tv)
    public TextView actTv;
    @BindView(R.id.step_act_coin_tv)
    public TextView stepActCoinTv;

    @BindView(R.id.bind_wechat_layout)
    public ConstraintLayout bindWechatLayout;
    @BindView(R.id.bind_wechat_tv)
    public TextView bindWechatTv;
    @BindView(R.id.wechat_coin_award_tv)
    public TextView wechatCoinAwardTv;

    @BindView(R.id.watch_video_tv)
    public TextView watchVideoTv;
    @BindView(R.id.watch_award_video_timestv)
    public TextView watchAwardVideoTimestv;
    @BindView(R.id.watch_video_timer)
    public TimerTextView watchVideoTimer;
    @BindView(R.id.watch_video_coin_award_tv)
    public TextView watchVideoCoinAwardTv;

    @BindView(R.id.wechat_share_tv)
    public TextView wechatShareTv;
    @BindView(R.id.wechat_share_times_tv)
    public TextView wechatShareTimesTv;
    @BindView(R.id.wechat_share_coin_award_tv)
    public TextView wechatShareCoinAwardTv;
    @BindView(R.id.wechat_share_layout)
    public ConstraintLayout wechatShareLayout;

    @BindView(R.id.sign_in_num_tv)
    public TextView signInNumTv;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view
     * fields are only valid between those two calls.
     */
    public Unbinder unbinder;

    //最多看视频次数
    public int watchVideoLimit;
    /**
     * Both limits stay 0 until loadTaskState copies the daily maximums from CoinRuleConfig, so any
     * count check made before onCreateView treats the limit as already reached.
     */
    public int wechatShareLimit;
    /**
     * Set by updateNewUserWelfare, updateBindWechat and updateStepChallenge, and read by viewClick
     * to choose between claiming a reward and starting the task.
     */
    public boolean newWelfareClaimable = false;
    public boolean bindWechatClaimable = false;
    public boolean stepChallengeClaimable = false;

    /**
     * Chooses, inside openAwardDialog, which ad placements, follow-up task key and extra coin
     * amount the award dialog uses.
     */
    public enum AwardType {
        WATCH_VIDEO,
        BIND_WECHAT,
        NEWCOMER_WELFARE,
        STEP_GMAE,
        SHARE_WECHAT,
        SIGN_IN_TIP
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_task_list_layout, container, false);
        // Binding must come before anything touches the @BindView fields, including the refreshes
        // that onViewCreated runs next.
        unbinder = ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay symmetric.
        EventBus.getDefault().register(this);

        // Sets wechatShareLimit and watchVideoLimit and resets the daily counters before
        // onViewCreated reads them in refreshTaskViews.
        loadTaskState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is why the timer runnables check
        // watchVideoTv and watchVideoTimer before using them.
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收分享成功的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveShareSucc(Marker m) {
        //分享次数+1并修改UI
        int shareTimes = PrefsUtil.getInt("sp_task_wechat_share_times", 0);
        // Each Marker event counts one share and marks a pending claim. For example, a stored
        // count of 2 becomes 3, and refreshWechatShare then moves the share row to index 1 with
        // the claim label.
        PrefsUtil.putInt("sp_task_wechat_share_times", ++shareTimes);
        PrefsUtil.putBoolean("sp_wehcat_share_is_can_award", true);
        refreshWechatShare();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 is the request code used by requestCalendarPermission. Only the first result is
        // checked, which is WRITE_CALENDAR because it comes first in the requested array.
        if (requestCode == 1024 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Builds today's date string plus " 08:00:00" and parses it with dateTimeFormat into
            // the millisecond start time of the calendar reminder.
            String nowDate = DateUtil.nowFormatted(DateUtil.dateOnlyFormat) + " 08:00:00";
            long start = DateUtil.parseTime(nowDate, DateUtil.dateTimeFormat);
            boolean isSucc = CalendarReminder.scheduleReminder(getContext(), getString(R.string.app_name) + "签到提醒", "每日签到得金币", start);
            // The sign-in reward is only requested once the reminder was actually written; a
            // failed write only shows a toast and stores nothing.
            if (isSucc) {
                requestSignInTipReward();
            }else {
                ToastUtil.showToast("签到提醒开启失败");
            }
        } else {
            ToastUtil.showToast("签到提醒失败，请打开日历权限");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新任务状态
        refreshAllTasks();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the limits from loadTaskState are already set when the video
        // and share counters are drawn.
        refreshTaskViews();
        showAwardCoinAmounts();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Same refresh as onResume, so a stale row is corrected when the fragment becomes visible
        // again without being resumed.
        refreshAllTasks();
    }



    @OnClick({R.id.act_tv, R.id.bind_wechat_tv, R.id.sign_in_tv, R.id.watch_video_tv, R.id.wechat_share_tv, R.id.welfare_tv})
    public void viewClick(View v) {
        // Each case either claims a ready reward or starts the task; the flags and prefs decide
        // which.
        switch (v.getId()) {
            case R.id.welfare_tv:
                if (newWelfareClaimable) {
                    Analytics.getInstance().track("new_welfare_task_click");
                    requestNewWelfareReward();
                }
                break;
            case R.id.wechat_share_tv:
                // A pending share claim takes priority, so the tap claims the coins and returns
                // instead of opening another share.
                if (PrefsUtil.getBoolean("sp_wehcat_share_is_can_award", false)) {
                    requestWechatShareReward();
                    return;
                }

                int curTimes = PrefsUtil.getInt("sp_task_wechat_share_times", 0);
                //最多分享次数
                if (curTimes < wechatShareLimit) {
                    ShareHelper.shareImageToWeChat(getActivity());
                }else {
                    ToastUtil.showToast("今日分享次数已达上限，明天再来吧~");
                }
                break;
            case R.id.watch_video_tv:
                // The count only rises after a successful claim, so an ad that fails to show does
                // not use up a daily try.
                if (PrefsUtil.getInt("sp_task_award_video_times", 0) < watchVideoLimit) {
                    showWatchVideoAd();
                }else {
                    ToastUtil.showToast("今日看视频任务已完成，明天再来吧~");
                }
                break;
            case R.id.bind_wechat_tv:
                // When the row is not claimable, login starts only if WeChat is not yet bound; a
                // bound account that has already been rewarded makes the tap do nothing.
                if (bindWechatClaimable) {
                    requestBindWechatReward();
                } else {
                    boolean hasBindWechat = PrefsUtil.getBoolean("sp_wechat_is_bind", false);
                    if (!hasBindWechat) {
                        bindWechat();
                    }
                }
                break;
            case R.id.act_tv:
                //步数挑战赛
                if (stepChallengeClaimable) {
                    Analytics.getInstance().track("step_challenge_task_award");
                    requestStepChallengeReward();
                }else {
                    // Navigation depends on the displayed label, which updateStepChallenge sets to
                    // "去完成" when today's entry date is missing, so changing that label text
                    // changes this behaviour.
                    if (actTv.getText().toString().equals("去完成")) {
                        startActivity(new Intent(getActivity(), StepChallengeActivity.class));
                    }
                }
                break;
            case R.id.sign_in_tv:
                //签到
                requestCalendarPermission();
                break;
        }
    }


    /**
     * 领取微信分享的奖励
     */
    public final void requestWechatShareReward() {

        // Read once so the amount sent to the server and the amount shown in the dialog are the
        // same.
        int coinCount = CoinRuleConfig.getShareCoins();

        RewardApi.processTask(this, "daily_share_task_s1", coinCount, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {
                // The flag is cleared before refreshWechatShare so the refresh takes its
                // non-claimable branch and stops the scale animation.
                PrefsUtil.putBoolean("sp_wehcat_share_is_can_award", false);
                //领取奖励成功后刷新UI,删除并添加对应的布局到父容器
                refreshWechatShare();
                CoinRecordResponse.CoinRecordData data = response.data;
                // Copies the balances returned by the server into UserInfoStore instead of adding
                // the award locally.
                UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);
                openAwardDialog(coinCount, AwardType.SHARE_WECHAT);
                Analytics.getInstance().track("wechat_share_task_stat");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast("奖励领取失败：" + msg);
            }
        });
    }


    /**
     * 刷新分享微信的状态
     */
    public final void refreshWechatShare() {
        // updateWechatShareTimes runs first and may move the row to the end as "已完成". A pending
        // claim then overrides that, moving the row back to index 1 with the claim label.
        boolean isCanAward = PrefsUtil.getBoolean("sp_wehcat_share_is_can_award", false);
        int shareTimes = PrefsUtil.getInt("sp_task_wechat_share_times", 0);
        //更新微信分享的次数，以及最大次数
        updateWechatShareTimes();

        if (isCanAward) {
            //从父容器中删除，重新绘制在列表头部
            taskListLl.removeView(wechatShareLayout);
            // The row must be removed first, because adding a view that already has a parent
            // throws IllegalStateException.
            taskListLl.addView(wechatShareLayout, 1);

            wechatShareTv.setText("点击领取");
            wechatShareTv.setBackground(getResources().getDrawable(R.drawable.task_scale_bg));
            startScaleAnimation(wechatShareTv);
        }else {
            if (wechatShareTv.getAnimation() != null) {
                wechatShareTv.getAnimation().cancel();
                wechatShareTv.clearAnimation();
            }

            //当前分享次数小于最大次数时显示去分享
            if (shareTimes < wechatShareLimit) {
                wechatShareTv.setText("去分享");
                wechatShareTv.setBackground(getResources().getDrawable(R.drawable.task_default_bg));
            }
        }
    }

    /**
     * 更新微信分享的次数，以及最大次数
     */
    public final void updateWechatShareTimes() {
        int curTimes = PrefsUtil.getInt("sp_task_wechat_share_times", 0);
        // With a count of 2 and a limit of 5 the text is "（2/5）", and SpanUtil.highlight is given
        // "2" as the part to color.
        String result = "（" + curTimes + "/" + wechatShareLimit + "）";
        //高亮当前次数
        String highlightStr = String.valueOf(curTimes);
        int color = Color.parseColor("#FF7B4B");
        // 得到改变颜色之后的文本内容
        SpannableStringBuilder spannableString = SpanUtil.highlight(result, color, highlightStr);
        wechatShareTimesTv.setText(spannableString);
        //分享次数达上限
        if (curTimes >= wechatShareLimit) {
            wechatShareTv.setText("已完成");
            wechatShareTv.setBackground(getResources().getDrawable(R.drawable.task_complete_bg));

            taskListLl.removeView(wechatShareLayout);
            taskListLl.addView(wechatShareLayout, taskListLl.getChildCount());
        }
    }

    /**
     * 领取看视频的奖励
     */
    public final void requestWatchVideoReward() {
        RewardApi.processTask(this, "watch_video_task", CoinRuleConfig.getVideoTaskCoins(), 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {
                // The counter rises only after the server accepts the claim, and
                // updateWatchVideoProgress then redraws the count.
                PrefsUtil.putInt("sp_task_award_video_times", PrefsUtil.getInt("sp_task_award_video_times", 0) + 1);
                refreshWatchVideoProgress(TaskListFragment.this);
                //奖励领取完毕，展示奖励领取弹窗
                openAwardDialog(CoinRuleConfig.getVideoTaskCoins(), AwardType.WATCH_VIDEO);
                CoinRecordResponse.CoinRecordData data = response.data;
                UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);
            }

            @Override
            public void onFailure(int code, String msg) {
                //奖励领取失败，提示错误信息
                ToastUtil.showToast("奖励领取失败：" + code + "   " + msg);
            }
        });
    }


    /**
     * 展示一个激励视频
     */
    public final void showWatchVideoAd() {
        // Closing the ad triggers the claim. How tryDisplay reports a shown ad is defined by
        // RewardVideoManager2; this code only branches on its boolean result.
        RewardVideoManager2.DisplayCallback callback = new RewardVideoManager2.DisplayCallback() {
            @Override
            public void onClosed() {
                //发放奖励
                claimWatchVideoAward(TaskListFragment.this);
            }
        };
        RewardVideoManager2.reportNeedUse("任务-看视频");
        if (RewardVideoManager2.getManager("55387eaf-42d1-4fb9-bd6a-ea6a970613d4").tryDisplay(getActivity(), callback)) {
            Analytics.getInstance().track("watch_video_task_stat");
            //开始计时
            new Handler().postDelayed(() -> startWatchVideoTimer(), 1000);
            RewardVideoManager2.reportReadyWhenUse("任务-看视频");
        } else {
            ToastUtil.showToast("正在加载视频, 请稍后再试");
        }
        //加载广告素材, 缓存起来为下次点击按钮做准备
        RewardVideoManager2.getManager("55387eaf-42d1-4fb9-bd6a-ea6a970613d4").loadIfNecessary(getActivity());
    }

    /**
     * 看视频广告后发放奖励
     */
    public static void claimWatchVideoAward(TaskListFragment fragment) {
        fragment.requestWatchVideoReward();
    }

    /**
     * 刷新看视频的进度
     */
    public static void refreshWatchVideoProgress(TaskListFragment fragment) {
        fragment.updateWatchVideoProgress();
    }

    /**
     * 刷新绑定微信
     */
    public static void refreshBindWechat(TaskListFragment fragment) {
        fragment.updateBindWechat();
    }

    /**
     * 刷新新人福利
     */
    public static void refreshNewUserWelfare(TaskListFragment fragment) {
        fragment.updateNewUserWelfare();
    }

    /**
     * 刷新步数挑战赛
     */
    public static void refreshStepChallenge(TaskListFragment fragment) {
        fragment.updateStepChallenge();
    }

    /**
     * 刷新微信分享
     */
    public static void refreshWechatShareTask(TaskListFragment fragment) {
        fragment.refreshWechatShare();
    }

    /**
     * 刷新签到
     */
    public static void refreshSignIn(TaskListFragment fragment) {
        fragment.updateSignIn();
    }

    /**
     * 展示领取奖励的弹窗
     */
    public static void showAwardDialog(TaskListFragment fragment, int coinCount, AwardType type) {
        fragment.openAwardDialog(coinCount, type);
    }

    /**
     * 更新看视频任务状态
     */
    public final void updateWatchVideoProgress() {
        // Draws "（count/limit）" with the count highlighted, using the same format as the share
        // row.
        int curTimes = PrefsUtil.getInt("sp_task_award_video_times", 0);
        String result = "（" + curTimes + "/" + watchVideoLimit + "）";
        //高亮当前次数
        String highlightStr = String.valueOf(curTimes);
        int color = Color.parseColor("#FF7B4B");

        // 得到改变颜色之后的文本内容
        SpannableStringBuilder spannableString = SpanUtil.highlight(result, color, highlightStr);
        watchAwardVideoTimestv.setText(spannableString);
        // The button is disabled only when the count equals the limit exactly. With a limit of 5,
        // a count of 5 shows "已完成" on a grey background and makes the button unclickable.
        if (curTimes == watchVideoLimit) {
            watchVideoTv.setText("已完成");
            watchVideoTv.setBackgroundColor(Color.parseColor("#D8D8D8"));
            watchVideoTv.setClickable(false);
        }
    }

    /**
     * 刷新绑定微信状态
     */
    public final void updateBindWechat() {
        // Three states are handled. Bound but not rewarded moves the row to index 1 as claimable.
        // Rewarded today moves it to the end as finished. Rewarded on an earlier day hides it.
        // When WeChat is not bound, nothing here changes.
        boolean hasBindWeChat = PrefsUtil.getBoolean("sp_wechat_is_bind", false);
        boolean hasAwardWeChat = PrefsUtil.getBoolean("sp_wechat_bind_award_is_get", false);
        String wechatBindAwardDate = PrefsUtil.getString("sp_wechat_bind_award_date", "");
        if (hasBindWeChat && !hasAwardWeChat) {
            taskListLl.removeView(bindWechatLayout);
            taskListLl.addView(bindWechatLayout, 1);

            bindWechatTv.setText("点击领取");
            bindWechatTv.setBackground(getResources().getDrawable(R.drawable.task_scale_bg));
            startScaleAnimation(bindWechatTv);
            bindWechatClaimable = true;
        }

        //已绑定微信，已领取奖励，时间相等：移动到底部，底部展示样式
        if (hasBindWeChat && hasAwardWeChat && wechatBindAwardDate.equals(DateUtil.nowFormatted(DateUtil.dateOnlyFormat))) {
            taskListLl.removeView(bindWechatLayout);
            taskListLl.addView(bindWechatLayout, taskListLl.getChildCount());
            bindWechatTv.setText("已完成");
            bindWechatTv.setBackground(getResources().getDrawable(R.drawable.task_complete_bg));

            if (bindWechatTv.getAnimation() != null) {
                bindWechatTv.getAnimation().cancel();
            }
            bindWechatClaimable = false;
        }

        // The award date is compared with today, so a reward claimed yesterday makes the row
        // disappear from the next refresh onward.
        if(hasBindWeChat && hasAwardWeChat && !wechatBindAwardDate.equals(DateUtil.nowFormatted(DateUtil.dateOnlyFormat))) {
            bindWechatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新步数挑战赛状态
     */
    public final void updateStepChallenge() {
        //步数挑战赛是否成功
        boolean isSucc = PrefsUtil.getBoolean("sp_task_step_challenge_is_succ", false);
        //步数挑战奖励是否成功领取
        boolean stepChallengeSucc = PrefsUtil.getBoolean("sp_task_step_challenge_get_award_succ", false);

        // 报名时间
        String taskStepChallengeEntryDate = PrefsUtil.getString("sp_task_step_challenge_entry_date", "");
        String todayDate = DateUtil.nowFormatted(DateUtil.dateOnlyFormat);
        //步数挑战赛成功，未领取奖励且报名时间为今天，移动到父容器顶部
        if (isSucc && !stepChallengeSucc && taskStepChallengeEntryDate.equals(todayDate)) {
            taskListLl.removeView(actLayout);
            taskListLl.addView(actLayout, 1);

            actTv.setText("点击领取");
            actTv.setBackground(getResources().getDrawable(R.drawable.task_scale_bg));
            startScaleAnimation(actTv);
            stepChallengeClaimable = true;
        }

        //步数挑战赛成功，已领取奖励且报名时间为今天，移动到父容器底部，底部展示
        if (isSucc && stepChallengeSucc && taskStepChallengeEntryDate.equals(todayDate)) {
            taskListLl.removeView(actLayout);
            taskListLl.addView(actLayout, taskListLl.getChildCount());

            actTv.setText("已完成");
            actTv.setBackground(getResources().getDrawable(R.drawable.task_complete_bg));

            if (actTv.getAnimation() != null) {
                actTv.getAnimation().cancel();
            }
            stepChallengeClaimable = false;
        }


        //未报名，文字样式
        if (!taskStepChallengeEntryDate.equals(todayDate)) {
            actTv.setText("去完成");
            actTv.setBackground(getResources().getDrawable(R.drawable.task_default_bg));
            stepChallengeClaimable = false;
        }
    }

    /**
     * 刷新新用户福利状态
     */
    public final void updateNewUserWelfare() {
        // Until the welfare is claimed, the row is pinned at index 1 as claimable. Once claimed,
        // it moves to the end for the rest of that day and is hidden on later days.
        boolean welfareClaimed = PrefsUtil.getBoolean("sp_new_welfare_is_get", false);
        if (!welfareClaimed) {
            taskListLl.removeView(newUserWelfareLayout);
            taskListLl.addView(newUserWelfareLayout, 1);
            welfareTv.setText("点击领取");
            welfareTv.setBackground(getResources().getDrawable(R.drawable.task_scale_bg));
            startScaleAnimation(welfareTv);

            newWelfareClaimable = true;
        }

        //已领取奖励，时间相等：移动到底部，底部展示样式
        String welfareClaimDate = PrefsUtil.getString("sp_new_welfare_get_date", "");
        if (welfareClaimed && welfareClaimDate.equals(DateUtil.nowFormatted(DateUtil.dateOnlyFormat))) {
            taskListLl.removeView(newUserWelfareLayout);
            taskListLl.addView(newUserWelfareLayout, taskListLl.getChildCount());
            welfareTv.setBackground(getResources().getDrawable(R.drawable.task_complete_bg));
            welfareTv.setText("已完成");

            if (welfareTv.getAnimation() != null) {
                welfareTv.getAnimation().cancel();
            }
            newWelfareClaimable = false;
        }

        //已领取奖励，时间不相等：隐藏新人福利的布局
        if(welfareClaimed && !welfareClaimDate.equals(DateUtil.nowFormatted(DateUtil.dateOnlyFormat))) {
            newUserWelfareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新签到的状态
     */
    public final void updateSignIn() {
        //签到提醒是否成功
        boolean isSucc = PrefsUtil.getBoolean("sp_sign_in_tip_is_succ", false);

        String signInTipLastTime = PrefsUtil.getString("sp_sign_in_tip_date", "");
        String todayDate = DateUtil.nowFormatted(DateUtil.dateOnlyFormat);
        //今日已完成，时间相等：移动到底部，底部展示样式
        if (isSucc && signInTipLastTime.equals(todayDate)) {
            taskListLl.removeView(signInLayout);
            taskListLl.addView(signInLayout, taskListLl.getChildCount());

            signInTv.setText("已完成");
            signInTv.setBackground(getResources().getDrawable(R.drawable.task_complete_bg));
        }

        //已完成，时间不相等：隐藏签到的布局
        if(isSucc && !signInTipLastTime.equals(todayDate)) {
            signInLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新所有的任务
     */
    public final void refreshAllTasks() {
        //新用户福利状态
        updateNewUserWelfare();
        //绑定微信状态
        updateBindWechat();
        //步数挑战赛
        updateStepChallenge();
        //签到
        updateSignIn();
    }


    /**
     * 启动文字缩放的动画
     */
    public final void startScaleAnimation(View textView) {
        // The cast requires R.anim.scale_anim to load as an AnimationSet; any other root animation
        // type throws ClassCastException.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        animationSet.setInterpolator(new LinearInterpolator());//设置插值器
        textView.startAnimation(animationSet);//开始动画
    }

    /**
     * 展示领取奖励的弹窗
     */
    public final void openAwardDialog(int targetCoinCount, AwardType type) {
        // The switch fills in the placements, the follow-up task key and the extra coin amount for
        // the given type. The first dialog always shows targetCoinCount.
        String rewardPlacement = null, watchPlacement = null, taskKey = null, bottomPlacement = null, twoRewardPlacement = null;
        int extraAward = 0;
        switch (type) {
            case WATCH_VIDEO:
                bottomPlacement = "b0ede5da-58da-4788-b7d0-7979fc9fbedf";
                rewardPlacement = "be2bbbae-c3dd-4c19-a774-650eeeca23d5";
                watchPlacement = "a9d57adf-fae7-4b4a-b885-96871e47dbea";
                break;
            case BIND_WECHAT:
                //绑定微信，看视频再领奖励
                extraAward = CoinRuleConfig.getBindWechatExtraCoins();
                taskKey = "wechat_binder_task_ext";
                bottomPlacement = "59addc46-5876-4f36-9631-b565e09f6fc6";
                rewardPlacement = "2f608337-5145-4bba-90e0-7b2165361b38";
                watchPlacement = "29fc9eb6-31ff-4d3f-87ef-44b7e1984d43";
                twoRewardPlacement = "84f5d0a2-c260-4dda-a117-1505d0626671";
                break;
            case NEWCOMER_WELFARE:
                //新人福利，看视频再领奖励
                extraAward = 28888;
                taskKey = "newcomer_welfare_task_ext";
                bottomPlacement = "c30086ae-c427-44f1-96e9-cbb89558c558";
                rewardPlacement = "d1882d40-84ae-4ad1-b449-6e737f7884d4";
                watchPlacement = "449d2b9a-684b-41fc-a4e8-fd4e36702991";
                twoRewardPlacement = "f9c92b01-7117-46f2-b970-2b70aa19ad1e";
                break;
            case STEP_GMAE:
                //步数挑战赛，看视频再领奖励
                extraAward = CoinRuleConfig.getStepGameExtraCoins();
                taskKey = "applied_award_for_step_game_ext";
                bottomPlacement = "8d0eacdf-42cd-4fef-8e74-2763fe6824ba";
                rewardPlacement = "fb159e7d-fbc6-4490-99c1-3de24c3a7c69";
                watchPlacement = "1d032982-4412-4158-956b-da515b952fde";
                twoRewardPlacement = "13c5e697-d1d5-4f96-995a-855f17776c21";
                break;
            case SHARE_WECHAT:
                extraAward = CoinRuleConfig.getShareExtraCoins();
                taskKey = "daily_share_task_s2";
                bottomPlacement = "90e2eb5d-ea67-45b6-be0b-bbe776f47493";
                rewardPlacement = "b8e89b23-772d-4a39-a5cc-4ef5b1a51ad9";
                watchPlacement = "1a7b0af0-953c-4675-b6ca-c56a05b2b331";
                twoRewardPlacement = "9cd917d2-693b-467f-b9a4-176603277854";
                break;
            case SIGN_IN_TIP:
                extraAward = CoinRuleConfig.getNotificationExtraCoins();
                taskKey = "sign_in_tip_task_act";
                bottomPlacement = "";
                rewardPlacement = "b8e89b23-772d-4a39-a5cc-4ef5b1a51ad9";
                watchPlacement = "";
                twoRewardPlacement = "9cd917d2-693b-467f-b9a4-176603277854";
                break;

        }

        AwardCoinDialog awardCoinDialog = new AwardCoinDialog(getContext());
        awardCoinDialog.setBottomPlacement(bottomPlacement);
        awardCoinDialog.setTitle("恭喜获得 %d 金币",targetCoinCount);
        int finalExtraAward = extraAward;
        // WATCH_VIDEO leaves extraAward at 0, so its dialog never offers the extra-coins video.
        // The other types offer it only when their watch placement and task key are both
        // non-empty.
        if (finalExtraAward > 0 && !StringUtil.isEmpty(watchPlacement) && !StringUtil.isEmpty(taskKey)) {
            awardCoinDialog.setWatchAward(watchPlacement, "看视频再得 %d 金币", finalExtraAward);

            // Final copies are needed because the anonymous listener below can only capture
            // effectively final locals.
            String finalTaskKey = taskKey;
            String finalBottomPlacement = bottomPlacement;
            String finalTwoRewardPlacement = twoRewardPlacement;
            awardCoinDialog.setListener(new AwardCoinDialog.AwardListener() {
                @Override
                public void onVideoClosed(AwardCoinDialog dialog) {
                    super.onVideoClosed(dialog);
                    dialog.dismiss();
                    // The follow-up claim sends the extra amount under the type's own task key.
                    // The second dialog shows the server's coinDelta rather than the requested
                    // amount.
                    RewardApi.processTask(TaskListFragment.this, finalTaskKey, finalExtraAward, 0, new ResponseCallback<CoinRecordResponse>() {
                        @Override
                        public void onSuccess(CoinRecordResponse response) {
                            int coinDelta = response.data.coinDelta;
                            AwardCoinDialog dialog = new AwardCoinDialog(getContext());
                            dialog.setBottomPlacement(finalBottomPlacement);
                            dialog.setTitle("恭喜获得 %d 金币",coinDelta);
                            dialog.setRewardPlacement(finalTwoRewardPlacement);
                            dialog.showFor(getActivity());
                        }

                        @Override
                        public void onFailure(int code, String error) {
                            ToastUtil.showToast("金币领取失败 " + error);
                        }
                    });
                }
            });
        }
        awardCoinDialog.setRewardPlacement(rewardPlacement);
        awardCoinDialog.showFor(getActivity());
    }





    /**
     * 启动看视频的计时器
     */
    public final void startWatchVideoTimer() {
        // The start time is saved so restoreWatchVideoTimer can resume the remaining cooldown
        // after the view is recreated.
        PrefsUtil.putLong("sp_task_award_video_timestamp", System.currentTimeMillis());
        watchVideoTv.setVisibility(View.GONE);

        // Runs when the countdown ends to bring back the button. The null checks cover a view that
        // was unbound while the timer was running.
        final Runnable runnable = () -> {
            if (watchVideoTv != null) {
                watchVideoTv.setVisibility(View.VISIBLE);
            }
            if (watchVideoTimer != null) {
                watchVideoTimer.setVisibility(View.GONE);
            }
        };

        // Counts down the full cooling time from CoinRuleConfig; restoreWatchVideoTimer uses the
        // same duration minus the time already elapsed.
        watchVideoTimer.start(CoinRuleConfig.getVideoTaskCoolingTime(), runnable, false);
    }


    /**
     * 绑定微信
     */
    public final void bindWechat() {
        // The "task" tag is passed to WechatLogin. register comes before login, and unregister is
        // called in onBindSuccess.
        WechatLogin wechatLogin = new WechatLogin(getContext(), "task");
        wechatLogin.register();
        wechatLogin.login(this, new WechatLogin.LoginCallback() {
            @Override
            public void onCodeReceived() {
            }
            @Override
            public void onNotBound(String openId) {
            }

            @Override
            public void onBindSuccess() {
                ToastUtil.showToast("微信号绑定成功...");
                // Setting the bound flag first lets updateBindWechat find the account bound and
                // not yet rewarded, so the row becomes claimable.
                PrefsUtil.putBoolean("sp_wechat_is_bind", true);
                wechatLogin.unregister();
                //刷新绑定微信
                refreshBindWechat(TaskListFragment.this);
                Analytics.getInstance().track("user_bind_wechat_succ");
            }
            @Override
            public void onError(String msg) {
                Analytics.getInstance().track("user_bind_wechat_fail");
            }
            @Override
            public void onCancelled(String msg) {
            }
        });
    }


    /**
     * 领取绑定微信的奖励
     */
    public final void requestBindWechatReward() {
        // The fixed 1888 coins is used for both the request and the dialog title.
        RewardApi.processTask(this, "bind_wechat_reward", 1888, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {
                PrefsUtil.putBoolean("sp_wechat_bind_award_is_get", true);
                PrefsUtil.putString("sp_wechat_bind_award_date", DateUtil.nowFormatted(DateUtil.dateOnlyFormat));
                openAwardDialog(1888, AwardType.BIND_WECHAT);
                refreshBindWechat(TaskListFragment.this);
                CoinRecordResponse.CoinRecordData data = response.data;
                UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);
            }

            @Override
            public void onFailure(int code, String msg) {
                // For failure codes 7 and 8 the reward is stored as claimed today without
                // refreshing. The row shows as finished at the next refreshAllTasks from onResume
                // or onFragmentVisible; any other code leaves it claimable.
                if (code == 7 || code == 8) {
                    PrefsUtil.putBoolean("sp_wechat_bind_award_is_get", true);
                    PrefsUtil.putString("sp_wechat_bind_award_date", DateUtil.nowFormatted(DateUtil.dateOnlyFormat));
                }
                ToastUtil.showToast("奖励领取失败：" + msg);
            }
        });
    }

    /**
     * 请求签到的权限
     */
    public final void requestCalendarPermission() {
        //没有读写日历的权限时弹出请求权限的弹窗
        if (!PermissionUtil.hasCalendarPermission(getContext())) {
            // Uses the same request code 1024 that onRequestPermissionsResult checks.
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1024);
            return;
        }
        // Already granted: schedule the reminder and claim as a granted request does.
        onRequestPermissionsResult(1024, new String[]{Manifest.permission.WRITE_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * 签到提醒奖励
     */
    public final void requestSignInTipReward() {
        // Claims the fixed 1888 reminder coins. Success stores today's date so updateSignIn moves
        // the row to the end today and hides it on later days.
        RewardApi.processTask(this, "checkin_remind_reward", 1888, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {
                //本次签到是否成功
                PrefsUtil.putBoolean("sp_sign_in_tip_is_succ", true);
                //签到提醒的最后一次时间
                String nowDate = DateUtil.nowFormatted(DateUtil.dateOnlyFormat);
                PrefsUtil.putString("sp_sign_in_tip_date", nowDate);

                refreshSignIn(TaskListFragment.this);
                CoinRecordResponse.CoinRecordData data = response.data;
                UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);
                openAwardDialog(1888, AwardType.SIGN_IN_TIP);
                Analytics.getInstance().track("sign_in_tip_task_stat");
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure codes -7 and -8 get the same bookkeeping and refresh as a success, but
                // no dialog or balance update. The toast is shown for every failure.
                if (code == -7 || code == -8) {
                    //本次签到是否成功
                    PrefsUtil.putBoolean("sp_sign_in_tip_is_succ", true);
                    //签到提醒的最后一次时间
                    String nowDate = DateUtil.nowFormatted(DateUtil.dateOnlyFormat);
                    PrefsUtil.putString("sp_sign_in_tip_date", nowDate);
                    refreshSignIn(TaskListFragment.this);
                }
                ToastUtil.showToast("奖励领取失败：" + msg);
            }
        });
    }


    /**
     * 领取步数挑战赛的奖励
     */
    public final void requestStepChallengeReward() {
        // Read once so the claim and the dialog use the same amount.
        int coinAward = CoinRuleConfig.getStepGameApplyCoins();
        RewardApi.processTask(this, "applied_award_for_step_game", coinAward, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {
                // Only the award flag is set. Together with today's entry date,
                // updateStepChallenge then shows the finished state and clears
                // stepChallengeClaimable.
                PrefsUtil.putBoolean("sp_task_step_challenge_get_award_succ", true);
                //刷新步数挑战赛
                refreshStepChallenge(TaskListFragment.this);
                //领取成功后显示奖励弹窗
                openAwardDialog(coinAward, AwardType.STEP_GMAE);
                CoinRecordResponse.CoinRecordData data = response.data;
                UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast("奖励领取失败：" + msg);
            }
        });
    }


    /**
     * 领取新人福利的奖励
     */
    public final void requestNewWelfareReward() {
        // The fixed 28888 coins matches the "+28888" label set in showAwardCoinAmounts and the
        // amount shown in the dialog.
        RewardApi.processTask(this, "fresher_gift_reward", 28888, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {
                PrefsUtil.putBoolean("sp_new_welfare_is_get", true);
                PrefsUtil.putString("sp_new_welfare_get_date", DateUtil.nowFormatted(DateUtil.dateOnlyFormat));
                //刷新新人福利
                refreshNewUserWelfare(TaskListFragment.this);
                openAwardDialog(28888, AwardType.NEWCOMER_WELFARE);
                CoinRecordResponse.CoinRecordData data = response.data;
                UserInfoStore.updateCoinAndCash(data.currentCoin, data.currentCash);
                Analytics.getInstance().track("new_welfare_get_success");
            }

            @Override
            public void onFailure(int code, String msg) {
                //上报领取失败的原因
                try {
                    // Reporting is wrapped in try so an error while building or sending the event
                    // cannot skip the bookkeeping and toast below.
                    HashMap params = new HashMap<>();
                    params.put("code", "" + code);
                    params.put("msg", msg);
                    Analytics.getInstance().trackWithParams("new_welfare_get_failed", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Codes -7 and -8 store the welfare as claimed today and refresh, which moves the
                // row to the end as finished.
                if (code == -7 || code == -8) {
                    PrefsUtil.putBoolean("sp_new_welfare_is_get", true);
                    PrefsUtil.putString("sp_new_welfare_get_date", DateUtil.nowFormatted(DateUtil.dateOnlyFormat));
                    refreshNewUserWelfare(TaskListFragment.this);
                }
                ToastUtil.showToast("奖励领取失败：" + msg);
            }
        });
    }



    @SuppressLint("SetTextI18n")
    public final void showAwardCoinAmounts() {
        wechatCoinAwardTv.setText("+" + CoinRuleConfig.getBindWechatCoins());
        watchVideoCoinAwardTv.setText("+" + CoinRuleConfig.getVideoTaskCoins());
        wechatShareCoinAwardTv.setText("+" + CoinRuleConfig.getShareCoins());
        stepActCoinTv.setText("+" + CoinRuleConfig.getStepGameApplyCoins());
        welfareCoinAwardTv.setText("+28888");
        signInNumTv.setText("+1888");
    }

    /**
     * One date key controls the daily reset. When the stored video date differs from today, for
     * example one left from yesterday, the video count, cooldown timestamp, share count and
     * pending share claim are all cleared and today's date is saved.
     */
    public final void loadTaskState() {

        wechatShareLimit = CoinRuleConfig.getShareDailyMaxCount();
        watchVideoLimit = CoinRuleConfig.getVideoTaskDailyMaxCount();
        // Preloads the task ad so the first tap on the video button can show it.
        RewardVideoManager2.getManager("55387eaf-42d1-4fb9-bd6a-ea6a970613d4").loadIfNecessary(getActivity());

        String watchVideoTaskLastTime = PrefsUtil.getString("sp_task_award_video_date", "");
        String nowDate = DateUtil.nowFormatted(DateUtil.dateOnlyFormat);
        //看视频任务的奖励，判断是否为同一天
        if (!watchVideoTaskLastTime.equals(nowDate)) {
            //不是同一天则重置数据，使用当前日期
            PrefsUtil.putString("sp_task_award_video_date", nowDate);
            PrefsUtil.putInt("sp_task_award_video_times", 0);
            // A timestamp of 0 makes the elapsed time in restoreWatchVideoTimer exceed any cooling
            // time, so no countdown resumes after a reset.
            PrefsUtil.putLong("sp_task_award_video_timestamp", 0L);

            //初始化微信分享与次数
            PrefsUtil.putInt("sp_task_wechat_share_times", 0);
            PrefsUtil.putBoolean("sp_wehcat_share_is_can_award", false);

        }
    }

    @SuppressLint("SetTextI18n")
    public final void refreshTaskViews() {
        updateWatchVideoProgress();

        restoreWatchVideoTimer();

        //微信分享
        updateWechatShareTimes();
    }

    public final void restoreWatchVideoTimer() {
        int curTimes = PrefsUtil.getInt("sp_task_award_video_times", 0);
        // Returns without drawing a cooldown once the stored count is 10 or more, whatever
        // watchVideoLimit is.
        if (curTimes >= 10) {
            return;
        }

        long lastTimestamp = PrefsUtil.getLong("sp_task_award_video_timestamp", 0L);
        long curTimestamp = System.currentTimeMillis();
        long delta = curTimestamp - lastTimestamp;
        // With a cooling time of 60000 ms and a last start 20000 ms ago, delta is 20000, so the
        // timer resumes with 40000 ms left. Once delta reaches the cooling time, the views keep
        // their current state.
        if (delta < CoinRuleConfig.getVideoTaskCoolingTime()) {
            watchVideoTv.setVisibility(View.GONE);
            watchVideoTimer.setVisibility(View.VISIBLE);

            Runnable runnable = () -> {
                if (watchVideoTv != null) {
                    watchVideoTv.setVisibility(View.VISIBLE);
                }
                if (watchVideoTimer != null) {
                    watchVideoTimer.setVisibility(View.GONE);
                }
            };

            // The remaining time is the cooling time minus elapsed time, and it uses the same
            // restore runnable as startWatchVideoTimer.
            watchVideoTimer.start(CoinRuleConfig.getVideoTaskCoolingTime() - delta, runnable,false);
        }
    }

}
