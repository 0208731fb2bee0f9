package com.xm.sdk.ads.open.api.video.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ZhongHui ad SDK's rewarded video (the SDK is not on Maven Central and serves
 * its videos from its own servers). It plays nothing: a show reports, on the main looper and in
 * this order, onAdShow, onRewardVerify(true, 1, "reward") (one unit: the stand-in has no
 * per-placement reward set-up), onVideoComplete and onAdClose. An ad is shown once; it is expired
 * after that, and a second show reports onVideoError.
 */
public class WSRewardVideoAd {

    public static final int REWARD_AMOUNT = 1;
    public static final String REWARD_NAME = "reward";
    private static final int INTERACTION_PAGE = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean shown;

    public boolean isExpired() {
        return shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Context context) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        if (shown) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onVideoError();
                }
            });
            return;
        }
        shown = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow(null, INTERACTION_PAGE);
                l.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME);
                l.onVideoComplete();
                l.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked(View view, int interactionType);

        void onSkippedVideo();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onAdShow(View view, int interactionType);
    }
}
