/*
 * Shows the drink check-in reward dialog and offers a reward video that multiplies the coins.
 * initViews reads the watermark and the task and record ids, works out whether today's drink count
 * allows a triple reward, and starts loading a feed ad for the close path. initData then fills the
 * text from StepRewardConfig and may reveal the double button. Tapping that button sends
 * multiplyTask with 2, then showRewardFlow plays the video; when the video closes, requestReward
 * sends 2 or 3, updates the stored coin and cash, posts EventBus events and dismisses. The close
 * icon first tries the feed ad with a three-second countdown before the real close button works.
 */
package com.lorveno.walk.app.view.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

import d.u.channel.ChannelConfig;
import d.u.channel.callback.Resettable;
import app.reward.StepRewardConfig;
import app.ui.dialog.BaseDialogFragment;
import app.reward2.FeedAdLoader;
import app.reward2.AdPolicyManager;
import app.reward2.ResponseCallback;
import app.reward2.RewardVideoManager;
import app.reward2.AdManager;
import app.reward2.WalkRestClient;
import app.util.holder.Holder;
import app.net.response.CoinResponse;
import app.util.PrefsUtil;
import app.util.ToastUtil;
import app.util.ThreadUtil;
import app.common.RandomUtils;
import app.db.DrinkInfoDao;
import app.db.model.LabeledPair;
import app.net.response.data.UserInfoStore;
import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

public class DMWDialogFragment extends BaseDialogFragment {

    public ImageView closeBtn;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvWin;
    public LinearLayout doubleMoney;
    public TextView earnMoreMoney;
    public ViewGroup adsLayout;
    public View progressView;
    public LinearLayout mLinearLayoutNoAd;
    public RelativeLayout mRelativeLayoutAd;
    /**
     * One of "normal_mark", "end_mark" or "replenishment_card" picks the stage value shown; it is
     * also passed as the label of the LabeledPair posted after a reward.
     */
    public String waterMark;
    /**
     * Both ids are sent with every multiplyTask call, from the double button and from the video's
     * close.
     */
    public String taskId, recordId;
    /**
     * Loaded in initViews for the close path, and replaced by a fresh load whenever tryShowCloseAd
     * finds no feeds.
     */
    public AdManager.FeedHolder adHandler;
    public LinearLayout adContainer;
    public TextView closeTimerTextView;
    public ImageView ivClose;

    /**
     * Created and started only when the close ad is actually shown.
     */
    public CloseCountDownTimer countDownTimer;
    /**
     * Stays null unless the host context implements Resettable, in which case invokeCallback does
     * nothing.
     */
    public Resettable callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Resettable) {
            callback = ((Resettable) context);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.drink_dialog_fragment;
    }

    @Override
    public void initViews() {
        // initData switches on waterMark, so it relies on this having run first; a null value
        // would throw NullPointerException in that switch.
        waterMark = getArguments().getString("water_mark_dialog");
        taskId = getArguments().getString("drink_double_coin_task_id");
        recordId = getArguments().getString("drink_double_coin_record_id");
        checkRewardCount();
        adHandler = AdManager.getInstance().loadFeedAdForPlacement(getActivity(),
                AdPolicyManager.getInstance().getDrinkCloseAdUnit(), AdManager.buildThemedLayout(
                        AdPolicyManager.getInstance().getDwFlLayoutRate()
                ), AdManager.AdPlacement.DRINK_CLOSE);
    }

    @Override
    public void initData() {
        // An unknown watermark leaves the title and content as the layout sets them. "end_mark" is
        // the only case that also changes the title.
        switch (waterMark) {
            case "normal_mark":
                tvContent.setText(StepRewardConfig.getStageValue(0) + "");
                break;
            case "end_mark":
                tvTitle.setText(getString(R.string.congratulations));
                tvContent.setText(StepRewardConfig.getStageValue(1) + "");
                break;
            case "replenishment_card":
                tvContent.setText(StepRewardConfig.getStageValue(2) + "");
                break;
            default:
                break;
        }

        // A stage value 3 of anything but 1 skips the offer, so the double button keeps whatever
        // visibility the layout gives it.
        if (StepRewardConfig.getStageValue(3) == 1) {
            showDoubleRewardAd();
        }
    }

    /**
     * Returns true when a loaded feed ad was placed in adContainer, which swaps the no-ad layout
     * for the ad layout and starts the close countdown. Returns false when nothing was ready, and
     * the caller then dismisses. Before returning false it starts a new load into adHandler.
     */
    public final boolean tryShowCloseAd() {
        if (adHandler != null && adHandler.hasFeeds()) {
            mLinearLayoutNoAd.setVisibility(View.GONE);
            mRelativeLayoutAd.setVisibility(View.VISIBLE);
            adHandler.showIn(adContainer);
            // 3000 ms total with 1000 ms ticks; onTick shows whole seconds left by integer
            // division, e.g. 2400 ms left shows "2".
            countDownTimer = new CloseCountDownTimer(3_000, 1_000);
            countDownTimer.start();

            return true;
        }

        adHandler = AdManager.getInstance().loadFeedAdForPlacement(getActivity(), AdPolicyManager.getInstance().getDrinkCloseAdUnit(), AdManager.buildThemedLayout(
                AdPolicyManager.getInstance().getDwFlLayoutRate()
        ), AdManager.AdPlacement.DRINK_CLOSE);
        return false;
    }

    /**
     * Asks for a 2x multiplier, keeps the response, then starts the video flow; the dialog stays
     * until the video closes and requestReward dismisses it. Both callbacks return early if the
     * activity is gone, and the progress view is then left visible.
     */
    public final void requestRewardVideo() {
        progressView.setVisibility(View.VISIBLE);
        WalkRestClient.getInstance().multiplyTask(getActivity(), taskId, recordId, 2, new ResponseCallback<CoinResponse>() {
            @Override
            public void onSuccess(CoinResponse data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                // Kept from the first multiplyTask call. requestReward overwrites it after the
                // video closes.
                rewardResult = data;

                showRewardFlow();
            }

            @Override
            public void onFailure(int code, String message) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                ToastUtil.showToast(getActivity().getString(R.string.get_reward_failed));
                // A failed request closes the dialog without trying the video.
                dismissSafely();
            }
        });
    }

    /**
     * Lets the host restart its own state through reset() when the user takes the plain reward.
     */
    public final void invokeCallback() {
        if (callback != null) {
            callback.reset();
        }
    }

    /**
     * Hides the double button first. A video already ready, or a successful load, shows it again,
     * with an animation. On failure it stays hidden.
     */
    public final void showDoubleRewardAd() {
        doubleMoney.setVisibility(View.GONE);
        RewardVideoManager manager = RewardVideoManager.forPlacement(AdPolicyManager.getInstance().getDrinkVideoAdUnit());
        // load() refuses at once while a video waits in the ready pool (e.g. one loaded for an
        // earlier check-in whose dialog was closed without doubling).
        if (manager.isReady()) {
            animateDoubleMoney();
            return;
        }
        manager.load(getActivity(),
                RewardVideoManager.RewardScene.Drink,
                new RewardVideoManager.LoadCallback() {
                    @Override
                    public void onLoaded() {
                        animateDoubleMoney();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * countToday gives today's drink records. binarySearch needs rewardSteps sorted ascending,
     * which it is. For example, a count of 5 is found at index 1 and sets the flag, while 4 gives
     * a negative result and leaves it false. Nothing in the class resets the flag to false.
     */
    public final void checkRewardCount() {
        int count = DrinkInfoDao.getInstance().countToday();
        // Today's 3rd, 5th, 8th... drink lets the video triple the reward.
        if (Arrays.binarySearch(rewardSteps, count) >= 0) {
            threeRewardsAllowed = true;
        }
    }

    /**
     * The binding class routes clicks on all four bound buttons here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // When the ad shows, the dialog stays open until the countdown reveals closeBtn
                // and the user taps it (img_drink_close).
                if (!tryShowCloseAd()) {
                    dismissSafely();
                }
                break;
            case R.id.img_drink_close:
                dismissSafely();
                break;
            case R.id.btn_1:
                requestRewardVideo();
                break;
            case R.id.btn_2:
                // Takes the unmultiplied reward: the host is reset and the dialog closes without
                // any multiplyTask call.
                invokeCallback();
                dismissSafely();
                break;
        }
    }

    /**
     * Builds and shows a new instance carrying the three string arguments that initViews reads.
     * The instance this is called on is not shown.
     */
    public void showDialog(FragmentManager fm, String tag, String watermark, String taskId, String recordId, int delay) {
        DMWDialogFragment f = new DMWDialogFragment();
        Bundle args = new Bundle();
        args.putString("water_mark_dialog", watermark);
        args.putString("drink_double_coin_task_id", taskId);
        args.putString("drink_double_coin_record_id", recordId);
        f.setArguments(args);
        f.show(fm, tag);
    }


    /**
     * Set in onShown and cleared at the start of each showRewardFlow, so a earlier video cannot
     * count toward the triple.
     */
    public boolean rewardEarned = false;
    /**
     * Must stay sorted ascending for the binarySearch in checkRewardCount.
     */
    public int[] rewardSteps = {3, 5, 8, 10, 13, 15, 18};
    public CoinResponse rewardResult;
    public boolean threeRewardsAllowed = false;

    /**
     * Inner (non-static) so it can reach the fragment's views. Every view access is null-checked
     * because unbind can clear them while the timer runs.
     */
    public class CloseCountDownTimer extends CountDownTimer {

        public CloseCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (closeTimerTextView != null) {
                closeTimerTextView.setText(String.valueOf(millisUntilFinished / 1_000L));
            }
        }

        @Override
        public void onFinish() {
            cancel();

            if (closeTimerTextView != null) {
                closeTimerTextView.setVisibility(View.GONE);
            }

            // The close button appears but cannot be tapped at first. When chancePercent succeeds
            // for the policy rate, it stays unclickable for 1000 ms; otherwise the delay is 0 and
            // it becomes clickable on the next main-thread pass.
            if (closeBtn != null) {
                closeBtn.setClickable(false);
                closeBtn.setVisibility(View.VISIBLE);
                int delayTime = RandomUtils.chancePercent(AdPolicyManager.getInstance().getDwFlDelayRate()) ? 1000 : 0;
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    // Checked again because the view may be unbound during the delay.
                    if (closeBtn != null) {
                        closeBtn.setClickable(true);
                    }
                }, delayTime);
            }
        }
    }

    /**
     * Grows the button vertically from 0 to full height over 300 ms. The null check covers a load
     * callback that arrives after unbind.
     */
    public final void animateDoubleMoney() {
        if (doubleMoney != null) {
            doubleMoney.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(doubleMoney, "scaleY", 0, 1);
            animator.setDuration(300);
            animator.start();
        }
    }

    public final void showRewardFlow() {
        rewardEarned = false;

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // show returns whether a video was ready to play; the callback only fires for a video that
        // was shown.
        boolean ready = RewardVideoManager.forPlacement(AdPolicyManager.getInstance().getDrinkVideoAdUnit()).show(this.getActivity(), new RewardVideoManager.ShowCallback() {
            @Override
            public void onShown() {
                rewardEarned = true;
            }

            @Override
            public void onClosed() {
                // Triple needs both the onShown signal and a matching drink count. For example,
                // count 8 with onShown fired sends 3; count 8 without onShown sends 2.
                if (rewardEarned && threeRewardsAllowed) {
                    requestReward(3);
                } else {
                    requestReward(2);
                }

                // Reloads while drinks remain pending, so the next dialog's isReady check in
                // showDoubleRewardAd can reveal the button at once.
                if (StepRewardConfig.getPendingDrinkCount() > 0) {
                    RewardVideoManager.forPlacement(AdPolicyManager.getInstance().getDrinkVideoAdUnit()).load(getContext(), RewardVideoManager.RewardScene.Drink);
                }
            }
        });
        // If no video was ready, starts a load for next time and closes. Otherwise it preloads the
        // drink feed ad that DoubleMoneyDialogFragment shows.
        if (!ready) {
            RewardVideoManager.forPlacement(AdPolicyManager.getInstance().getDrinkVideoAdUnit()).load(this.getActivity(), RewardVideoManager.RewardScene.Drink);
            dismissSafely();
        } else if (getActivity() != null) {
            FeedAdLoader.getOrCreate(AdPolicyManager.getInstance().getDrinkFeedAdUnit()).preload(getActivity(), AdManager.AdPlacement.DRINK, ChannelConfig.currentChannel);
        }

    }

    /**
     * rewardType is the multiplier sent to multiplyTask: 2 or 3 from showRewardFlow. Both success
     * and failure end by dismissing the dialog.
     */
    public final void requestReward(final int rewardType) {
        progressView.setVisibility(View.VISIBLE);
        WalkRestClient.getInstance().multiplyTask(getActivity(), taskId, recordId, rewardType, new ResponseCallback<CoinResponse>() {
            @Override
            public void onSuccess(CoinResponse data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }

                rewardResult = data;
                // Assumes the response carries a non-null data object, since it is dereferenced
                // here.
                int coinDelta = rewardResult.data.coinDelta;
                if (rewardType == 3) {
                    // A persistent count of triple rewards, incremented by one per successful
                    // triple.
                    PrefsUtil.putInt("three_rewards_count", PrefsUtil.getInt("three_rewards_count", 0) + 1);
                }

                UserInfoStore.updateCoinAndCash(rewardResult.data.currentCoin, rewardResult.data.currentCash);
                // Listeners receive the watermark, the coin gain as text, and whether it was a
                // triple.
                EventBus.getDefault().post(new LabeledPair(waterMark, coinDelta + "",
                        rewardType == 3));
                EventBus.getDefault().post(new Holder());
                dismissSafely();
            }

            @Override
            public void onFailure(int code, String message) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                ToastUtil.showToast(getActivity().getString(R.string.get_reward_failed));
                dismissSafely();
            }
        });
    }
}
