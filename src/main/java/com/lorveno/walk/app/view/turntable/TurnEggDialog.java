/*
 * Runs a six-egg dialog in which each tapped egg is hidden and rollOutcome chooses between a
 * server-granted coin reward (loadReward) and a feed ad shown in place of the egg layout (loadAd).
 * turnsLeft counts down from 6, and freeRolls caps coin outcomes at 2. A coin result opens
 * TurntableCoinDialog, whose dismissal runs dismissAction and closes this dialog once turnsLeft is
 * 0. Views are injected by ButterKnife in initView, so the constructor must finish before any
 * click handler runs.
 */
package com.lorveno.walk.app.view.turntable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drinkwater.diary.earn.money.R;

import app.common.RandomUtils;
import app.db.manager.CoinRecordManager;
import app.reward2.AdManager;
import app.reward2.AdPolicyManager;
import app.reward2.LuckyTurntableReward;
import app.reward2.ResponseCallback;
import app.reward2.WalkRestClient;
import app.net.response.CoinRecordResponse;
import app.net.response.data.UserInfoStore;
import app.ui.widget.LoadingDialogManager;
import app.walk.core.base.util.DeviceInfo;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.ThreadUtil;
import app.util.ToastUtil;

import java.util.Random;

public class TurnEggDialog extends Dialog {

	public ConstraintLayout rootLayout;
	public ConstraintLayout dialogLayout;
	public FrameLayout adsLayout;
	public RelativeLayout adsRootLayout;
	public TextView turnEggsTimesTv;
	public RelativeLayout eggEmptyLayout;
	public TextView closeEmptyTv;

	public TextView adCloseTimerText;
	public View adCloseBtn;
	public ViewGroup adCloseLayout;

	/**
	 * Matches the six egg views; rollOutcome treats 6 as the first tap of the session.
	 */
	public int turnsLeft = 6;

	/**
	 * Number of coin outcomes handed out by rollOutcome; once it reaches 2, every further tap
	 * gives an ad.
	 */
	public int freeRolls = 0;

	/**
	 * Set while a feed ad is loading so a second tap cannot start another load.
	 */
	public boolean loading = false;

	public Activity activity;

	/**
	 * Once any ad has been requested, the cancel button no longer calls callback.onClose.
	 */
	public boolean adRequested = false;

	public TurnEggDialog.CloseCallback callback;

	public Runnable dismissAction;

	public CountDownTimer adCloseTimer;

	public AdManager.FeedHolder adLoader;

	public TurnEggDialog.EmptyCountDownTimer emptyTimer;

	/**
	 * The tapped egg stays invisible and unclickable, so each egg can be taken only once.
	 */
	public View clickedView;

	public TurnEggDialog(Activity context, TurnEggDialog.CloseCallback callback, Runnable dismissAction) {
		this(context, callback, 0, dismissAction);
	}

	public TurnEggDialog(Activity context, TurnEggDialog.CloseCallback callback, int themeResId, Runnable dismissAction) {
		super(context, themeResId);
		this.activity = context;
		this.dismissAction = dismissAction;
		this.callback = callback;
		initView(context);
	}

	public final void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
		setContentView(view);
		ButterKnife.bind(this, view);
		resetTurnsText();
		setCanceledOnTouchOutside(false);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}



	/**
	 * The cancel button and all six eggs arrive here; only turn_eggs_cancel_iv is handled apart,
	 * and every other id counts as an egg tap.
	 */
	public void viewClick(View view) {
		if (view.getId() == R.id.turn_eggs_cancel_iv) {
			dismiss();
			if(!adRequested && callback != null){
				callback.onClose();
			}
			return;
		}
		clickedView = view;
		clickedView.setVisibility(View.INVISIBLE);
		clickedView.setClickable(false);
		// The text uses turnsLeft before this tap's decrement, so the first tap shows 6.
		turnEggsTimesTv.setText(Html.fromHtml(activity.getString(R.string.egg_next_count, turnsLeft)));
		int loadRewardType = rollOutcome();
		// The decrement comes after rollOutcome so that it sees 6 on the first tap and 1 on the
		// sixth.
		turnsLeft--;

		if (loadRewardType == 2) {
			loadAd();
		} else {
			loadReward();
		}
	}

	/**
	 * Shows the loading dialog, then requests a feed ad unless one is already loading; the
	 * listener swaps the egg layout for the ad on success, or shows the empty layout on failure.
	 */
	public final void loadAd() {
		LoadingDialogManager.show(activity, "正在加载中~");
		if (!loading) {
			loading = true;

			String adsPlacement = AdPolicyManager.getInstance().getEggAdPlacement();
			int threshold = AdPolicyManager.getInstance().getLtFsRate();
			com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout layout = AdManager.buildInteractiveLayout(adsPlacement, false);
			// With the policy's percentage chance, both the layout and the placement switch to the
			// alternate pair.
			if (RandomUtils.chancePercent(threshold)) {
				layout = AdManager.buildThemedLayout(AdPolicyManager.getInstance().getLtFlLayoutRate());
				adsPlacement = AdPolicyManager.getInstance().getEggAltAdPlacement();
			}
			adLoader = AdManager.getInstance().loadFeedAdForPlacement(activity, adsPlacement, layout, AdManager.AdPlacement.EGG_ADS);
			adLoader.setLoadListener(success -> {
				loading = false;
				LoadingDialogManager.dismiss();
				if (success) {
					rootLayout.setVisibility(View.GONE);
					adsRootLayout.setVisibility(View.VISIBLE);
					adLoader.showIn(adsLayout);

					try {
						if (adsLayout != null) {
							TextView textView = adsLayout.findViewById(R.id.textview_title);
							if (textView != null) {
								textView.getText();
							}
						}
					} catch (Exception er) {

					}

				} else {
					// On failure, a 4000 ms countdown labels the empty layout and hides it when it
					// ends.
					if (eggEmptyLayout != null) {
						eggEmptyLayout.setVisibility(View.VISIBLE);
						emptyTimer = new EmptyCountDownTimer(4000, 1000);
						emptyTimer.start();
					}
				}
			});

			// Closing the ad brings back the egg layout, and closes the dialog once no eggs are
			// left.
			if (adCloseBtn != null) {
				adCloseBtn.setOnClickListener(v -> {
					rootLayout.setVisibility(View.VISIBLE);
					adsRootLayout.setVisibility(View.GONE);

					if(turnsLeft == 0){
						dismiss();
					}
				});
			}

			// For 4 s the close button stays hidden and the text shows the whole seconds
			// remaining, truncated by the division.
			adCloseTimer = new CountDownTimer(4000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					long secs = millisUntilFinished / 1000;
					if (adCloseTimerText != null) {
						adCloseTimerText.setVisibility(View.VISIBLE);
						adCloseTimerText.setText(String.valueOf(secs));
					}
					if (adCloseBtn != null) {
						adCloseBtn.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFinish() {
					cancel();
					if (adCloseLayout != null) {
						adCloseLayout.setVisibility(View.VISIBLE);
					}

					if (adCloseTimerText != null) {
						adCloseTimerText.setVisibility(View.GONE);
					}

					if (adCloseBtn != null) {
						adCloseBtn.setClickable(false);
						adCloseBtn.setVisibility(View.VISIBLE);

						// Once the countdown ends, the button appears unclickable and becomes
						// clickable after 1000 ms when the policy chance hits, otherwise after 0
						// ms.
						boolean needGrayClick = RandomUtils.chancePercent(AdPolicyManager.getInstance().getLtFlDelayRate());
						int delayclickTime = needGrayClick ? 1000 : 0;
						ThreadUtil.runOnMainThreadDelayed(() ->{
							if (adCloseBtn != null) {
								adCloseBtn.setClickable(true);
							}
						}, delayclickTime);
					}
				}
			};
			adCloseTimer.start();

		} else {
			ToastUtil.showToast("加载中请稍后...");
		}
		// Set in both branches, so even a tap that only got the "loading" toast counts as an ad
		// request.
		adRequested = true;
	}

	public final void loadReward() {
		// The same amount is sent to the server and, on success, shown and recorded as the coin
		// count.
		int eggCoins = LuckyTurntableReward.getInstance().randomEggCoins();
		WalkRestClient.getInstance().submitTask(activity, DeviceInfo.getId(), eggCoins, 0,
				new ResponseCallback<CoinRecordResponse>() {
					@Override public void onSuccess(CoinRecordResponse response) {
						// On success, the stored coin and cash totals and the remaining-bonus
						// preference are taken from the response.
						UserInfoStore.updateCoinAndCash(response.data.currentCoin, response.data.currentCash);
						showCoinDialog(eggCoins);
						PrefsUtil.putInt("turntable_big_coin_today_rest_bounds",
								(int) response.data.restBonus);
					}

					@Override public void onFailure(int code, String message) {
						Logger.getInstance()
								.log("Wheel", "fail: " + message + ",  userId: " + WalkRestClient.getInstance().getUserId());
						// 今日次数已用完
						if (code == -8 || code == -11) {
							// This branch zeroes the remaining bonus and shows the used-up toast,
							// but does not dismiss the dialog; only the other failure branch does
							// so when turnsLeft is 0.
							PrefsUtil.putInt("turntable_big_coin_today_rest_bounds", 0);
							try {
								Logger.getInstance().log("reach_max_turntable");
							} catch (Exception e) {
							}
							if (null != activity && !activity.isFinishing()) {
								ToastUtil.showToast(activity.getString(R.string.em_get_reward_consumed));
							}

						} else {
							if (null != activity && !activity.isFinishing()) {
								ToastUtil.showToast(activity.getString(R.string.em_get_reward_failed));
							}

							if (turnsLeft == 0) {
								dismiss();
							}
						}

					}
				});
	}



	/**
	 * Drops the Activity reference after dismissing; the null checks on activity in the coin
	 * dialog and failure paths then skip their UI work.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if(activity != null){
			activity = null;
		}
	}

	public interface CloseCallback {
		void onClose();
	}

	public void showDialog() {
		super.show();
	}

	public final void resetTurnsText() {
		freeRolls = 0;
		if (turnEggsTimesTv != null) {
			turnEggsTimesTv.setText(Html.fromHtml(activity.getString(R.string.egg_next_count, turnsLeft)));
		}
	}

	/**
	 * Records the coin entry before showing the dialog, even when the Activity is finishing and no
	 * dialog appears.
	 */
	public final void showCoinDialog(int reward) {
		CoinRecordManager.getInstance().addRecordType9(reward);
		if (activity != null && !activity.isFinishing()) {
			TurntableCoinDialog dialog = TurntableCoinDialog.createLuckyDialog(activity);
			dialog.setBackButton(true, true);
			dialog.setCoinCount(reward);
			dialog.setPlacementId(AdPolicyManager.getInstance().getCoinDialogPlacement());
			dialog.showFor(activity);

			// The dismissAction hook runs after each coin dialog closes, and after the last egg it
			// also closes this dialog.
			dialog.setOnDismissListener(dialog1 -> {
				if (dismissAction != null) {
					dismissAction.run();
				}

				if (turnsLeft == 0) {
					dismiss();
				}

			});

		}
	}

	// 1 表示发放金币，2 表示出广告
	public final int rollOutcome() {
		// check is 0..99, so luckyRoll holds for 51 of 100 values. The first tap (turnsLeft 6)
		// always gives an ad. Later taps give coins when lucky, or on the last egg (turnsLeft 1)
		// if no coins were given yet, but never more than twice. For example, turnsLeft 1 with
		// freeRolls 0 returns 1, so six taps yield at least one coin result.
		Random random = new Random();
		int check = random.nextInt(100);
		boolean luckyRoll = check <= 50;
		if (turnsLeft == 6) {
			return 2;
		}
		boolean giveCoins = (turnsLeft == 1 && freeRolls == 0) || luckyRoll;
		if (giveCoins && freeRolls < 2) {
			++freeRolls;
			return 1;
		}
		return 2;
	}

	public final int getLayoutId() {
		return R.layout.turn_eggs_layout;
	}

	/**
	 * Counts down the empty-ad notice: each tick writes the whole seconds left followed by "s",
	 * and the end hides the layout. As an inner class, it reads the dialog's bound views and
	 * null-checks them.
	 */
	public class EmptyCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                          is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public EmptyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (eggEmptyLayout != null) {
				eggEmptyLayout.setVisibility(View.GONE);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (closeEmptyTv != null) {
				closeEmptyTv.setText(String.valueOf(millisUntilFinished / 1000) + "s");
			}
		}
	}
}
