/*
 * Offers the player more turntable spins, either by watching a reward video or by spending 500
 * coins, with a native feed ad shown at the bottom. The constructor inflates and binds the layout.
 * show(boolean, Activity) records the host activity and starts the ad load, and viewClick routes
 * the bound buttons to showRewardVideo, addLotteryCount or dismiss. Both spin paths report through
 * trackResult, then dismiss and notify the optional LotteryCallback. The bound view fields are
 * valid only between construction and the first dismiss, which is why asynchronous callbacks check
 * them for null.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableActivity;

import com.lorveno.walk.app.report.Analytics;
import app.db.manager.CoinManager;
import app.net.response.CoinRecordResponse;
import app.net.response.data.UserInfoStore;
import app.reward2.AdLayoutFactory;
import app.reward2.AdManager;
import app.reward2.ResponseCallback;
import app.reward2.RewardVideoManager2;
import app.reward2.WalkRestClient;
import app.turntable.cache.TurntableCacheKeys;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class TurntableGetLotteryCountDialog extends Dialog {
    public Context context;
    public String actId;
    public RelativeLayout getLotteryAdContainer;
    public Unbinder unbinder;
    public Group videoAndCoinGroup;
    public Group onlyAwardVideoGroup;

    /**
     * Feed ad handle created by loadAdContainer; its listener fills getLotteryAdContainer once the
     * ad has loaded.
     */
    public AdManager.FeedHolder adLoader;
    /**
     * Host set by show(boolean, Activity) and null until then. While it is null, showRewardVideo
     * does nothing and no loading overlay is shown.
     */
    public Activity activity;
    public LotteryCallback callback;
    /**
     * Set while the coin request is in flight so repeated taps on the coin button send no second
     * request; both response paths clear it.
     */
    public boolean requesting = false;

    public TurntableGetLotteryCountDialog(Context context, String actId) {
        // Theme id 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0, actId);
    }

    /**
     * Views are unbound right after dismissing, so the bound view fields are null from then on.
     * unbinder is cleared after the first unbind, so a second dismiss does not unbind again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.video_get_iv:
                showRewardVideo();
                break;
            case R.id.coin_get_iv:
                // Balance check before any request. For example, a balance of 499 shows the
                // not-enough-coins toast, while 500 goes on to addLotteryCount.
                if (UserInfoStore.getCoin() < 500) {
                    ToastUtil.showToast("金币不足，先去赚金币吧~");
                    return;
                }
                if (!requesting) {

                    addLotteryCount();
                }

                break;
            case R.id.award_video_get_lottery_iv:
                // Same reward-video path as video_get_iv; this button sits in onlyAwardVideoGroup,
                // which is shown in video-only mode.
                showRewardVideo();

                break;
            case R.id.get_lottery_cancel_iv:
                dismiss();
                break;
        }
    }

    public TurntableGetLotteryCountDialog(Context context, int themeResId, String actId) {
        super(context, themeResId);
        this.context = context;
        this.actId = actId;
        // Binding happens here, so the group and container fields are set as soon as the
        // constructor returns.
        initView(context);
    }

    public final void addLotteryCount() {
        requesting = true;
        if (activity instanceof TurntableActivity) {
            ((TurntableActivity) activity).showLoadingDialog("正在增加抽奖机会...");
        }
        // Spends the coins on the server; the response carries the balances that are stored
        // locally on success.
        WalkRestClient.getInstance().submitTask(getContext(), TurntableCacheKeys.buildLotteryIncreaseKey(actId), 0, 500, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {
                TurntableGetLotteryCountDialog.this.trackResult(false, true);
                hideHostLoading();
                requesting = false;
                // Deducts 500 coins locally, then the next line overwrites coin and cash with the
                // server's values from the response.
                CoinManager.getInstance().addCoins(-500, 501);
                UserInfoStore.updateCoinAndCash(response.data.currentCoin, response.data.currentCash);
                if (callback != null) {
                    callback.onSuccess();
                }
                dismiss();
            }

            @Override
            public void onFailure(int code, String message) {
                TurntableGetLotteryCountDialog.this.trackResult(false, false);
                hideHostLoading();
                requesting = false;
                // On failure the dialog closes before the callback runs, and the toast appends the
                // numeric error code to the message.
                dismiss();
                if (callback != null) {
                    callback.onFailed();
                }
                ToastUtil.showToast("获取抽奖机会失败" + code);
            }
        });
    }

    /**
     * Hides the TurntableActivity loading overlay.
     */
    public final void hideHostLoading() {
        if (activity instanceof TurntableActivity) {
            ((TurntableActivity) activity).dismissLoading();
        }
    }

    public final void loadAdContainer() {
        String unitId = TurntableCacheKeys.getFeedListUnit(actId);
        NativeAdLayout nativeAdLayout = AdLayoutFactory.alertBottomLayout(unitId);
        adLoader = AdManager.getInstance().loadFeedAd(context, unitId, nativeAdLayout);
        adLoader.setLoadListener(loaded -> {
            // The null check matters because the ad may finish loading after dismiss has unbound
            // the views. The container then grows vertically from 0 to full height over 300 ms.
            if (loaded && getLotteryAdContainer != null) {
                getLotteryAdContainer.setVisibility(View.VISIBLE);
                adLoader.showIn(getLotteryAdContainer);
                ObjectAnimator animator = ObjectAnimator.ofFloat(getLotteryAdContainer, "scaleY", 0.f, 1f);
                animator.setDuration(300);
                animator.start();
            }
        });
    }

    public final void showRewardVideo() {
        if (activity == null) return;
        RewardVideoManager2.reportNeedUse("通用抽奖增加机会");
        // tryDisplay returns false when no video can be shown; the close callback holds all the
        // reward steps for this path.
        boolean show = RewardVideoManager2.getManager(TurntableCacheKeys.getAwardVideoUnit(actId)).tryDisplay(activity, new RewardVideoManager2.DisplayCallback() {
            @Override
            public void onClosed() {
                RewardVideoManager2.getManager(TurntableCacheKeys.getAwardVideoUnit(actId)).loadIfNecessary(activity);
                TurntableGetLotteryCountDialog.this.trackResult(true, true);
                dismiss();
                // Grants the spin on the server after the dialog has closed, then reports success
                // to the host.
                submitLotteryIncrease();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        if (show) {
            RewardVideoManager2.reportReadyWhenUse("通用抽奖增加机会");
        }
        // Requests a preload whether or not a video was shown, so a later tap may find one ready.
        RewardVideoManager2.getManager(TurntableCacheKeys.getAwardVideoUnit(actId)).loadIfNecessary(activity);
        if (!show) {
            ToastUtil.showToast("视频正在加载中,请稍等");
        }

    }

    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.turntable_get_lottery_count_layout, null);
        unbinder = ButterKnife.bind(this, view);
        setContentView(view);
        // Transparent window background and full-width layout, with the height wrapping the
        // inflated content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(boolean onlyGetCountAward, Activity activity) {
        // Must run before any dismiss, because dismiss unbinds and nulls the group fields used
        // below. In video-only mode the coin and video pair is hidden but keeps its space
        // (INVISIBLE), and the single reward-video button is shown.
        super.show();
        this.activity = activity;
        if (onlyGetCountAward) {
            videoAndCoinGroup.setVisibility(View.INVISIBLE);
            onlyAwardVideoGroup.setVisibility(View.VISIBLE);
            onlyAwardVideoGroup.setClickable(true);
        }
        loadAdContainer();

    }

    public final void submitLotteryIncrease() {
        // Fire-and-forget: with a null callback, the result of this request is never observed.
        WalkRestClient.getInstance().submitTask(getContext(), TurntableCacheKeys.buildLotteryIncreaseKey(actId),
                0, 0,
                null);
    }

    public final void trackResult(boolean isVideoAward, boolean success) {
        // Video rewards log one plain event; coin spends log an event whose costCoin value says
        // whether the spend succeeded. Any analytics exception is swallowed so it cannot interrupt
        // the reward flow.
        try {
            if (isVideoAward) {
                Analytics.getInstance().track("acts_turntable_award_video");
            } else {
                Map<String, String> map = new HashMap<>();
                if (success) {
                    map.put("costCoin", "消耗金币成功");
                } else {
                    map.put("costCoin", "消耗金币失败");
                }
                Analytics.getInstance().track("acts_turntable_cost_coin", map);
            }
        } catch (Exception e) {
        }
    }

    public void setCallback(LotteryCallback callback) {
        this.callback = callback;
    }

    /**
     * Host hook: onSuccess follows a successful coin spend or a closed reward video, and onFailed
     * follows a failed coin request.
     */
    public interface LotteryCallback {
        void onFailed();

        void onSuccess();

    }
}
