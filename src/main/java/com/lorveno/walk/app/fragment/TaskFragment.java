/*
 * Drives the daily check-in and coin screen: it shows the coin balance with its cash value, keeps
 * a seven-day sign-in streak in preferences, and lets the user double today's reward by watching a
 * reward video. onCreateView binds the views and loads the weekly reward table before
 * onViewCreated draws the day labels and streak from it. Each time the fragment becomes visible,
 * refreshDailySign requests a sign-in unless one is already stored for today's date. Its success
 * handler stores the record id, date, streak and status, then redraws through updateSignViews. The
 * sign-in status preference moves from 1 (new day) to 0 (doublable) to 2 (doubled), and viewClick
 * and doubleReward read it.
 */
package com.lorveno.walk.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.CoinStrategyActivity;
import com.lorveno.walk.app.view.dialog.AwardCoinDialog;

import app.ui.dialog.AlertFragment;
import app.reward2.CoinRuleConfig;
import app.reward2.RewardApi;
import app.reward2.RewardVideoManager2;
import app.reward2.ResponseCallback;
import app.net.response.CoinResponse;
import app.net.response.CoinRecordResponse;
import app.net.response.data.UserInfoStore;
import app.util.TimeUtil;
import app.util.DateUtil;
import app.util.PrefsUtil;
import app.util.SpanUtil;
import app.util.ToastUtil;

import java.text.DecimalFormat;

/**
 * 赚钱的Fragment
 */
public class TaskFragment extends AlertFragment {

	/**
	 * Filled by the binding and nulled again by unbind, so these views are only usable between
	 * onCreateView and onDestroyView.
	 */
	public TextView coinCountTv;
	public TextView cashTv;
	public TextView signInDayCountTv;
	public TextView tomorrowCoinTv;
	/**
	 * Seven entries each, index 0 being day one; updateSignViews and setAwardTexts address them by
	 * streak position.
	 */
	public ConstraintLayout[] signClList;
	public ImageView[] signCoinList;
	public TextView[] signTvList;
	public TextView[] signAwardTvList;

	/**
	 * Kept so the doubled branch of updateSignViews can cancel the bounce started when today
	 * became doublable.
	 */
	public TranslateAnimation doubleAnimation = null;//翻倍的动画
	public Unbinder unbinder;
	/**
	 * 7日奖励金额
	 */
	public int[] awardCoins;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_task_layout, container, false);
		// Binding comes first because loadAwardConfig and onViewCreated write straight into the
		// bound views.
		unbinder = ButterKnife.bind(this, view);

		// A child left from an earlier view is removed so only one TaskListFragment stays under
		// this tag.
		Fragment fragment = getChildFragmentManager().findFragmentByTag("TaskFragment");
		if (fragment != null) {
			getChildFragmentManager()
					.beginTransaction()
					.remove(fragment)
					.commitAllowingStateLoss();
		}

		// commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
		// of losing it on restore.
		Fragment taskFragment = new TaskListFragment();
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.task_container_rl, taskFragment, "TaskFragment")
				.commitAllowingStateLoss();

		// Must run here, because onViewCreated, which follows, reads awardCoins.
		loadAwardConfig();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view references and click listeners, so the views must not be touched after
		// this.
		unbinder.unbind();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The balance is reread every time the fragment returns, as other screens may have changed
		// it.
		showCoinBalance();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setAwardTexts();
		updateSignViews();
	}

	@Override
	public void onFragmentVisible() {
		super.onFragmentVisible();
		showCoinBalance();
		refreshDailySign();
	}

	/**
	 * If the stored date equals today nothing happens, so a sign-in is attempted at most once per
	 * successful day. The streak picks the reward: a stored streak of 3 signed yesterday pays
	 * awardCoins[3], the fourth day.
	 */
	public final void refreshDailySign() {
		if (PrefsUtil.getString("sp_sign_in_date", "").equals(DateUtil.nowFormatted(DateUtil.dateOnlyFormat))) {
			return;
		}
		// Yesterday's record id is cleared so viewClick cannot double an old reward before the new
		// sign-in succeeds.
		PrefsUtil.putString("sp_sign_in_double_task_id", "");
		// Status 1 marks a fresh day that is neither doublable nor doubled yet.
		PrefsUtil.putInt("sp_sign_in_status", 1);
		int continueDays = PrefsUtil.getInt("sp_sign_in_continue_days", 0);
		// A missed day breaks the streak, so it starts again from 0.
		String yesterday = DateUtil.formatDate(DateUtil.addTime(DateUtil.now(), -1L, 86400000), DateUtil.dateOnlyFormat);
		if (!PrefsUtil.getString("sp_sign_in_date", "").equals(yesterday)) {
			continueDays = 0;
			PrefsUtil.putInt("sp_sign_in_continue_days", 0);
		}
		// After a full week the stored streak restarts at 0 and the first day's reward is paid;
		// the success handler then adds one, leaving a streak of 1.
		if (continueDays >= 7) {
			PrefsUtil.putInt("sp_sign_in_continue_days", 0);
			requestSignIn(continueDays, awardCoins[0]);
		} else {
			requestSignIn(continueDays, awardCoins[continueDays]);
		}
	}

	public final void loadAwardConfig() {
		// Preloads the reward video so showDoubleVideo can usually display it at once.
		RewardVideoManager2.getManager("YOUR_REWARD_VIDEO_PLACEMENT_ID").loadIfNecessary(getActivity());

		awardCoins = CoinRuleConfig.getWeekRewards();
	}

	public final void setAwardTexts() {
		// With fewer than seven rewards the labels keep their layout text instead of indexing past
		// the array.
		if (awardCoins.length < 7) return;
		for (int i = 0; i < signAwardTvList.length; i++) {
			signAwardTvList[i].setText(String.valueOf(awardCoins[i]));
		}
	}

	@SuppressLint("SetTextI18n")
	public final void showCoinBalance() {
		int coinCount = UserInfoStore.getCoin();
		coinCountTv.setText(String.valueOf(coinCount));
		DecimalFormat df = new DecimalFormat("0.00");
		// Cash is coins divided by 10000 with two decimals, e.g. 25000 coins gives 2.5 and shows "
		// = 2.50元".
		cashTv.setText(" = " + df.format(coinCount / 10000f) + "元");
	}

	/**
	 * 更新展示的布局
	 */
	public final void updateSignViews() {
		// The stored streak already counts today once signed, so earlier days occupy indices 0 to
		// signed-2 and today's slot is signed-1.
		int signed = PrefsUtil.getInt("sp_sign_in_continue_days", 0);
		showContinueDays(signed);

		// A zero streak has nothing to draw, and a streak above seven has no slot.
		if (signed == 0 || signed > 7) {
			return;
		}

		// e.g. signed = 3: indices 0 and 1 are marked claimed and index 2 is today's slot.
		int count = signed - 1;//已签的天数
		for (int i = 0; i < count; i++) {
			// Any bounce left from a doublable state is stopped before the badge is hidden.
			if (signClList[i].getAnimation() != null) {
				signClList[i].getAnimation().cancel();
			}
			signClList[i].clearAnimation();
			signClList[i].setVisibility(View.GONE);
			signCoinList[i].setImageResource(R.drawable.task_signed_coin_ic);
			signAwardTvList[i].setVisibility(View.VISIBLE);
			signAwardTvList[i].setTextColor(Color.parseColor("#A6A6A6"));
			signTvList[i].setText("已领");
		}

		// Status 0 shows the bouncing doubling badge on today's slot, status 2 shows it claimed,
		// and status 1 leaves the slot unchanged.
		int doubleStatus = PrefsUtil.getInt("sp_sign_in_status", 1);
		if (doubleStatus == 0) {//可翻倍状态
			signClList[count].setVisibility(View.VISIBLE);
			// Moves the badge 6 dp up and back without end, 600 ms each way.
			doubleAnimation = new TranslateAnimation(0, 0, 0, TimeUtil.dpToPx(getContext(), 6.0F) * -1);
			doubleAnimation.setRepeatCount(Animation.INFINITE);
			doubleAnimation.setRepeatMode(Animation.REVERSE);
			doubleAnimation.setDuration(600);
			signClList[count].startAnimation(doubleAnimation);
			signTvList[count].setText("可翻倍");
			signCoinList[count].setImageResource(R.drawable.task_sign_double_ic);
			signAwardTvList[count].setVisibility(View.GONE);
		} else if (doubleStatus == 2) {//已翻倍领取
			if (doubleAnimation != null) doubleAnimation.cancel();
			signClList[count].setVisibility(View.GONE);
			signTvList[count].setText("已领");
			signCoinList[count].setImageResource(R.drawable.task_signed_coin_ic);
			signAwardTvList[count].setVisibility(View.VISIBLE);
		}
	}

	//连签 %s 天
	public final void showContinueDays(final int days) {
		// The streak number is highlighted in orange at 1.4 times size, with no click action.
		String signInDays = "已连续签到 " + days + " 天";
		signInDayCountTv.setText(SpanUtil.highlightWithClick(signInDays, Color.parseColor("#FF7B4B"),
				1.4f, null, new String[]{String.valueOf(days)}));

		// A streak of 7 wraps to the first day's amount and 0 shows awardCoins[1]; otherwise
		// awardCoins[days], so a streak of 2 shows the third day's reward.
		int tomorrowCoin;
		if (days == 7) {
			tomorrowCoin = awardCoins[0];
		} else if (days == 0) {
			tomorrowCoin = awardCoins[1];
		} else {
			tomorrowCoin = awardCoins[days];
		}

		String tomorrowCoinText = "明日签到可得 " + tomorrowCoin + " 金币";
		tomorrowCoinTv.setText(SpanUtil.highlight(tomorrowCoinText, Color.parseColor("#FF7B4B"),
				String.valueOf(tomorrowCoin)));
	}

	public void viewClick(View v) {
		switch (v.getId()) {
			case R.id.one_sign_day_iv:
			case R.id.two_sign_day_iv:
			case R.id.three_sign_day_iv:
			case R.id.four_sign_day_iv:
			case R.id.five_sign_day_iv:
			case R.id.six_sign_day_iv:
			case R.id.seven_sign_day_iv:
				// Any day icon tries doubling, but the video plays only when status is not 2 and a
				// record id is stored; otherwise the tap does nothing.
				int doubleStatus = PrefsUtil.getInt("sp_sign_in_status", 1);
				if (doubleStatus == 2) {
					ToastUtil.showToast("今日签到已翻倍，明天再来吧~");
				} else {
					String doubleTaskId = PrefsUtil.getString("sp_sign_in_double_task_id", "");
					if (!TextUtils.isEmpty(doubleTaskId)) {
						showDoubleVideo();
					}
				}
				break;
			case R.id.earn_method_view:
				startActivity(new Intent(getActivity(), CoinStrategyActivity.class));
				break;
		}
	}

	/**
	 * Reports demand for the video, then either plays it or starts a load and asks the user to
	 * retry; doubling is claimed only from the close callback.
	 */
	public final void showDoubleVideo() {
		RewardVideoManager2.DisplayCallback videoPlayListener = new RewardVideoManager2.DisplayCallback() {
			@Override
			public void onClosed() {
				doubleReward();
			}
		};

		RewardVideoManager2.reportNeedUse("签到翻倍");
		boolean show = RewardVideoManager2.getManager("YOUR_REWARD_VIDEO_PLACEMENT_ID").tryDisplay(getActivity(), videoPlayListener);
		if (show) {
			RewardVideoManager2.reportReadyWhenUse("签到翻倍");
		} else {
			RewardVideoManager2.getManager("YOUR_REWARD_VIDEO_PLACEMENT_ID").loadIfNecessary(getActivity());
			ToastUtil.showToast("正在加载视频, 请稍后再试");
		}
	}

	/**
	 * Local state advances only on success, so after a failed request the stored date stays old
	 * and the next visibility retries.
	 */
	public final void requestSignIn(final int signDays, final int coinCount) {
		String taskCode = "daily_checkin_task_s1";
		RewardApi.processTask(this, taskCode, coinCount, 0, new ResponseCallback<CoinRecordResponse>() {
			@Override
			public void onSuccess(CoinRecordResponse response) {
				showSignSuccessDialog(signDays, coinCount);

				// This record id is what doubleReward later sends to claim the doubling.
				PrefsUtil.putString("sp_sign_in_double_task_id", response.data.record.id);
				PrefsUtil.putString("sp_sign_in_date", DateUtil.nowFormatted(DateUtil.dateOnlyFormat));
				// Increments the stored value rather than using signDays, which matters after a
				// wrap, where signDays is 7 but the stored streak was reset to 0.
				PrefsUtil.putInt("sp_sign_in_continue_days",
						PrefsUtil.getInt("sp_sign_in_continue_days", 0) + 1);
				PrefsUtil.putInt("sp_sign_in_status", 0);//初始化为可翻倍状态
				updateSignViews();
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showToast("金币兑换失败 " + msg);
			}
		});
	}

	/**
	 * Claims the doubling for the stored record id; status becomes 2 only when the request
	 * succeeds, so a failure leaves the day doublable.
	 */
	public final void doubleReward() {
		String taskCode = "daily_checkin_task_s1",
				taskId = PrefsUtil.getString("sp_sign_in_double_task_id", "");
		int coin = 2;
		RewardApi.claimDoubleReward(this, taskCode, taskId, coin, new ResponseCallback<CoinResponse>() {

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showToast("翻倍失败：" + msg);
			}

			@Override
			public void onSuccess(CoinResponse response) {
				PrefsUtil.putInt("sp_sign_in_status", 2);//已翻倍
				updateSignViews();
				// The dialog shows the coin change returned in the response, not a locally
				// computed amount.
				int awardCoinCount = response.data.coinDelta;
				AwardCoinDialog dialog2 = new AwardCoinDialog(getContext());
				dialog2.setTitle("恭喜获取 %d 金币", awardCoinCount);
				dialog2.setBottomPlacement("YOUR_BOTTOM_AD_PLACEMENT_ID");
				dialog2.setRewardPlacement("YOUR_DOUBLE_REWARD_PLACEMENT_ID");
				dialog2.showFor(getActivity());
			}
		});
	}

	/**
	 * signDays is the streak before this sign-in, so the title states signDays + 1, e.g. 2 shows "
	 * 3 ". Finishing the offered video from this dialog also leads to doubleReward.
	 */
	public final void showSignSuccessDialog(final int signDays, final int coinCount) {
		AwardCoinDialog dialog = new AwardCoinDialog(getContext());
		dialog.setBottomPlacement("YOUR_BOTTOM_AD_PLACEMENT_ID");
		dialog.setTitle("已签到%1$s天，恭喜获得%2$s金币",
				" " + (signDays + 1) + " ",
				" " + coinCount + " ");
		dialog.setContent("连续签到，金币送不停");
		dialog.setWatchAward("YOUR_REWARD_VIDEO_PLACEMENT_ID", "金币翻倍");
		dialog.setListener(new AwardCoinDialog.AwardListener() {
			@Override
			public void onVideoClosed(AwardCoinDialog dialog) {
				// When onVideoClosed fires, the dialog closes itself and the double reward is claimed.
				super.onVideoClosed(dialog);
				dialog.dismiss();
				doubleReward();
			}
		});
		dialog.setRewardPlacement("YOUR_SIGN_REWARD_PLACEMENT_ID");
		dialog.showFor(getActivity());
	}
}
