package com.xm.sdk.ads.open.api;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xm.sdk.ads.global.WSSdkAds;
import com.xm.sdk.ads.open.api._native.AdSlot;
import com.xm.sdk.ads.open.api.feed.WSFeedAd;
import com.xm.sdk.ads.open.api.splash.WSSplashAd;
import com.xm.sdk.ads.open.api.video.reward.WSRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ZhongHui ad SDK's ad loader (the SDK is not on Maven Central and serves its
 * ads from its own servers). Each load answers on the main looper: onAdLoaded with ads made here
 * (the app's label and launcher icon as their text and picture), or onError.
 *
 * No fill: a position id (the line item's server extra "pos_id", the one value of the extras the
 * adapters pass in) that starts with "no_fill" gets onError(ERROR_NO_AD, "no ad"). A load before
 * WSSdkAds.init or with an empty position id gets onError(ERROR_INVALID_REQUEST, reason).
 */
public class WSAdNative {

    /** A request the stand-in refuses; ZhongHuiHelper reads this code as INVALID_REQUEST. */
    public static final int ERROR_INVALID_REQUEST = -1001000;
    /** No ad for the position; ZhongHuiHelper maps no code to no-fill, so it reads as INTERNAL_ERROR. */
    public static final int ERROR_NO_AD = -1003000;
    public static final String NO_FILL_PREFIX = "no_fill";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void requestPermissionIfNecessary(Context context) {
        // The stand-in reads nothing from the device, so it has no permission to ask for.
    }

    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (refused(adSlot, listener)) {
                    return;
                }
                List<WSFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new WSFeedAd(WSSdkAds.getInstance().getContext(), adSlot.getPosId(), i + 1));
                }
                listener.onAdLoaded(ads);
            }
        });
    }

    public void loadRewardVideoAd(Context context, final AdSlot adSlot,
            final RewardVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!refused(adSlot, listener)) {
                    listener.onAdLoaded(new WSRewardVideoAd());
                }
            }
        });
    }

    public void loadSplashAd(final Context context, final AdSlot adSlot,
            final SplashAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!refused(adSlot, listener)) {
                    listener.onAdLoaded(new WSSplashAd(context));
                }
            }
        });
    }

    /** Reports the error and returns true when the slot gets no ad. */
    private boolean refused(AdSlot adSlot, ErrorListener listener) {
        Application application = WSSdkAds.getInstance().getContext();
        String posId = adSlot.getPosId();
        if (application == null) {
            listener.onError(ERROR_INVALID_REQUEST, "sdk is not initialized");
        } else if (TextUtils.isEmpty(posId)) {
            listener.onError(ERROR_INVALID_REQUEST, "pos id is empty");
        } else if (posId.startsWith(NO_FILL_PREFIX)) {
            listener.onError(ERROR_NO_AD, "no ad");
        } else {
            return false;
        }
        return true;
    }

    /** The error half every load listener shares. */
    public interface ErrorListener {
        void onError(int errorCode, String message);
    }

    public interface FeedAdListener extends ErrorListener {
        void onAdLoaded(List<WSFeedAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onAdLoaded(WSRewardVideoAd ad);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onAdLoaded(WSSplashAd ad);
    }
}
