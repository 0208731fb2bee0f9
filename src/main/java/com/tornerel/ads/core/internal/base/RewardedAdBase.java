/*
 * Base for rewarded-video adapters: the constructor builds an AdStatus from the line item's
 * request timeout, expiry and retry interval, plus a RewardedVideoAdListener whose callbacks all
 * funnel into the private notify methods. A load runs innerLoadAd, then a status check, then a
 * post to the main thread, then a timeout timer and loadAd(). A show runs innerShow, then a
 * readiness and mIsShown check, then a post, then a close timer and show(activity).
 * RewardedHandler on the main looper turns the load timer into a timeout failure and the show
 * timer into a forced close. The real callbacks remove those timers, and per-ad flags let shown,
 * click tracking and close act once per loaded ad.
 */
package com.tornerel.ads.core.internal.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.lifecycle.LifecycleRegistry;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerRewardedAdListener;

import java.lang.ref.WeakReference;

public abstract class RewardedAdBase extends AdInnerBase {
    /**
     * Message ids read by RewardedHandler: MSG_SET_FAILED becomes a timeout load failure,
     * MSG_SET_CLOSED a forced close.
     */
    public static final int MSG_SET_FAILED = 0x1001;
    public static final int MSG_SET_CLOSED = 0x1002;
    /**
     * Load timeout of 60000 ms; 90000 ms is the default show timeout returned by getMaxShowTime.
     */
    public static final int MAX_LOAD_TIME = 60 * 1000;
    public static final int MAX_SHOW_TIME = 90 * 1000;
    public final String TAG = getClass().getSimpleName();
    public LineItem mLineItem;
    public AdStatus mStatus;
    public RewardedVideoAdListener mAdListener;
    public NetworkConfigs mNetworkConfigs;
    public Handler mUIHandler;
    public InnerRewardedAdListener mInnerAdListener;
    /**
     * Once-per-loaded-ad guards for shown, click tracking and close; notifyAdLoaded resets all
     * three.
     */
    public boolean mHasTrackShown;
    public boolean mHasTrackClick;
    public boolean mHasTrackClose;
    /**
     * True from the moment a show is posted until the first close, or until show throws; while
     * true, innerShow does nothing.
     */
    public boolean mIsShown;
    /**
     * Fetched from getLifecycleListener on the first load, registered with LifecycleRegistry on
     * each load and unregistered in innerDestroy.
     */
    public LifecycleListener mLifecycleListener;

    public RewardedAdBase(Context context, ILineItem lineItem) {
        mLineItem = (LineItem) lineItem;
        mStatus = new AdStatus(
                mLineItem.getRequestTimeOut(),
                mLineItem.getExpireTime(),
                mLineItem.getRetryInterval());
        mStatus.setLoadStrategy(mLineItem.getLoadStrategy());
        // The handler holds this ad only weakly, so a queued timeout message does not keep it
        // alive.
        mUIHandler = new RewardedHandler(this);
        LogUtil.d(TAG, "LineItem is " + mLineItem.getParamsString());

        // Returned by getListener; each callback calls the matching notify method, which updates
        // timers and status and then reports to mInnerAdListener with the line item id.
        mAdListener = new RewardedVideoAdListener() {

            @Override
            public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                RewardedAdBase.this.notifyRewarded(rewardItem);
            }

            @Override
            public void onVideoStarted() {
                RewardedAdBase.this.notifyVideoStart();
            }

            @Override
            public void onVideoCompleted() {
                RewardedAdBase.this.notifyVideoCompleted();
            }

            @Override
            public void onAdLoaded() {
                RewardedAdBase.this.notifyAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                RewardedAdBase.this.notifyAdLoadFailed(adError);
            }

            @Override
            public void onAdShown() {
                RewardedAdBase.this.notifyAdShown();
            }

            @Override
            public void onAdClicked() {
                RewardedAdBase.this.notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                RewardedAdBase.this.notifyAdClosed();
            }

            @Override
            public void onRewardFailed() {
                RewardedAdBase.this.notifyRewardFailed();
            }
        };
    }

    /*******************  Inner Call *******************/
    @Override
    public boolean innerCanLoad() {
        return canLoad();
    }

    @Override
    public boolean innerIsReady() {
        // Starts true so that an exception from the subclass's isReady leaves the answer to the
        // status alone.
        boolean ready = true;
        try {
            ready = isReady();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Both the status and the subclass must report ready.
        return getStatus().isReady() && ready;
    }

    @Override
    public boolean innerLoadAd() {
        // The status decides whether a load may start; on false nothing is posted and the caller
        // gets false.
        if (canLoad()) {
            LogUtil.d(TAG, "loadAd");
            // The status moves to loading on the caller's thread, before the posted runnable runs.
            notifyAdLoading();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The listener is fetched once and reused; a failure here is caught
                        // separately so the load still goes ahead.
                        if (mLifecycleListener == null) {
                            mLifecycleListener = getLifecycleListener();
                        }
                        if (mLifecycleListener != null) {
                            LifecycleRegistry.getInstance().register(mLifecycleListener);
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    try {
                        // The timer is queued before loadAd, so a load that throws or never calls
                        // back still ends in a timeout failure after MAX_LOAD_TIME; a load
                        // callback within that time removes it.
                        mUIHandler.sendEmptyMessageDelayed(MSG_SET_FAILED, MAX_LOAD_TIME);
                        loadAd();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public void innerShow() {
        // Passes a null activity, leaving the choice of activity to the subclass's show(Activity).
        innerShow(null);
    }

    @Override
    public void updateLineItem(ILineItem lineItem) {
        // Only a line item that differs by equals is copied into the existing mLineItem; the
        // reference held here does not change.
        if (!mLineItem.equals(lineItem)) {
            LogUtil.d(TAG, "updateLineItem: " + lineItem.toString());
            mLineItem.update((LineItem) lineItem);
        }
    }

    @Override
    public ILineItem getReadyLineItem() {
        return mLineItem;
    }

    @Override
    public AdStatus getStatus() {
        return mStatus;
    }

    @Override
    public void setAdListener(InnerAdListener adListener) {
        // The cast means only an InnerRewardedAdListener is accepted; any other InnerAdListener
        // throws ClassCastException.
        this.mInnerAdListener = (InnerRewardedAdListener) adListener;
    }

    public int getNetworkId() {
        return mLineItem.getNetwork().getNetworkId();
    }

    @Override
    public void innerDestroy() {
        LogUtil.d(TAG, "destroy");
        // Unregistering, the pending timers' removal and destroy() are posted to the main thread,
        // after any load posted there before them.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                LifecycleRegistry.getInstance().unregister(mLifecycleListener);
                mUIHandler.removeMessages(MSG_SET_FAILED);
                mUIHandler.removeMessages(MSG_SET_CLOSED);
                try {
                    // The timers are removed before destroy, so neither can fire into this ad
                    // through this handler afterwards.
                    destroy();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setNetworkConfigs(NetworkConfigs configs) {
        this.mNetworkConfigs = configs;
    }

    public RewardedVideoAdListener getListener() {
        return mAdListener;
    }

    public <C> C getNetworkConfig(Class<C> clz) {
        // Null when no configs were set; getNetworkConfigOrGlobal below falls back to the static
        // global config instead.
        return mNetworkConfigs != null ? mNetworkConfigs.getNetworkConfig(clz) : null;
    }

    public <C> C getNetworkConfigOrGlobal(Class<C> clz) {
        return mNetworkConfigs != null ? mNetworkConfigs.getNetworkConfigOrGlobal(clz)
                : NetworkConfigs.getGlobalNetworkConfig(clz);
    }

    public NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    public void innerShow(@Nullable final Activity activity) {
        // A show is posted only while loaded and not already showing. mIsShown is set here when the
        // show is posted, and cleared by the first close or when show throws.
        if (innerIsReady() && !mIsShown) {
            mIsShown = true;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A tracker failure is caught on its own so it cannot stop the show.
                        TorneRelAdsTracker.getInstance().trackAdCallShow(mLineItem);
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    try {
                        int maxTime = getMaxShowTime();
                        // A subclass returning zero or less from getMaxShowTime turns off the
                        // forced close.
                        if (maxTime > 0) {
                            mUIHandler.sendEmptyMessageDelayed(MSG_SET_CLOSED, maxTime);
                        }
                        show(activity);
                    } catch (Exception | Error e) {
                        // Clearing the flag lets a later innerShow try again.
                        mIsShown = false;
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /*******************  Ad Subclass *******************/

    public void setRewardData(RewardedVideoAd.RewardInData data) {

    }

    /**
     * Subclass hook; returning null means nothing is registered with LifecycleRegistry.
     */
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    /**
     * Subclass hook that innerIsReady combines with the status; the default defers to the status.
     */
    public boolean isReady() {
        return true;
    }

    public abstract void loadAd();

    public abstract void show();

    public abstract void show(@Nullable final Activity activity);

    public abstract void destroy();

    /**
     * Override to change the forced-close delay in ms, or return zero or less to turn it off.
     */
    public int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }

    /*******************  Notify Listener *******************/

    private boolean canLoad() {
        return getStatus().canLoad();
    }

    private void notifyAdLoading() {
        LogUtil.d(TAG, "ad loading");
        getStatus().onLoading();
    }

    private void notifyAdLoaded() {
        // Removes the load timeout and resets the per-ad flags so the new ad can report shown,
        // click and close once each.
        mUIHandler.removeMessages(MSG_SET_FAILED);
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;
        // Auto (non-manual) loads go through onAutoRequestLoaded and are tracked as a request;
        // manual loads only mark the status loaded.
        if (!getStatus().isManualLoad()) {
            LogUtil.d(TAG, "ad auto request loaded");
            getStatus().onAutoRequestLoaded();
            TorneRelAdsTracker.getInstance().trackAdRequest(mLineItem);
        } else {
            LogUtil.d(TAG, "ad loaded");
            getStatus().onLoaded();
        }

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getId());
        }
    }

    private void notifyAdLoadFailed(AdError adError) {
        // Reached from the adapter callback and from the handler's timeout alike; the timeout
        // message is removed and the error is tagged with the line item's network, unit id, unit
        // name and params before the status and listener see it.
        mUIHandler.removeMessages(MSG_SET_FAILED);
        adError.innerNetwork(mLineItem.getNetwork())
                .innerAdUnitId(mLineItem.getAdUnitId())
                .innerAdUnitName(mLineItem.getAdUnitName())
                .innerLineItemParams(mLineItem.getParamsString());

        LogUtil.d(TAG, "ad load failed, error is:\n" + adError);
        getStatus().onLoadFailed(adError);

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getId(), adError);
        }
    }

    private void notifyRewarded(RewardedVideoAd.RewardItem rewardItem) {
        LogUtil.d(TAG, "rewarded");
        if (mInnerAdListener != null) {
            mInnerAdListener.onRewarded(mLineItem.getId(), rewardItem);
        }
    }

    private void notifyVideoStart() {
        LogUtil.d(TAG, "video start");
        if (mInnerAdListener != null) {
            mInnerAdListener.onVideoStarted(mLineItem.getId());
        }
    }

    private void notifyVideoCompleted() {
        LogUtil.d(TAG, "video completed");
        if (mInnerAdListener != null) {
            mInnerAdListener.onVideoCompleted(mLineItem.getId());
        }
    }

    private void notifyAdShown() {
        // Repeat shown callbacks are only logged; setting mIsShown here also covers a shown
        // callback that did not come through innerShow.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, "ad shown");
            mIsShown = true;
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getId());
            }
        } else {
            LogUtil.d(TAG, "ad shown again");
        }
    }

    private void notifyAdClicked() {
        // Click tracking happens once per loaded ad, but the inner listener hears every click.
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, "ad clicked");
            TorneRelAdsTracker.getInstance().trackAdClicked(mLineItem);
        } else {
            LogUtil.d(TAG, "ad clicked again");
        }
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getId());
        }
    }

    private void notifyAdClosed() {
        // Removing the forced-close timer first means a real close within the max show time
        // cancels it; if the timer fires first, a later real close finds mHasTrackClose set and is
        // only logged.
        mUIHandler.removeMessages(MSG_SET_CLOSED);
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, "ad closed");
            // Clearing mIsShown allows innerShow again, still subject to innerIsReady.
            mIsShown = false;
            getStatus().onClosed();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getId());
            }
        } else {
            LogUtil.d(TAG, "ad closed again");
        }
    }

    private void notifyRewardFailed() {
        LogUtil.d(TAG, "reward failed");
        if (mInnerAdListener != null) {
            mInnerAdListener.onRewardFailed(mLineItem.getId());
        }
    }

    // Handles the load timeout and the forced close after the max show time on the main thread
    public static class RewardedHandler extends Handler {
        /**
         * A null referent means the ad was collected, and the message is then dropped.
         */
        public WeakReference<RewardedAdBase> ownerRef;

        public RewardedHandler(RewardedAdBase owner) {
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RewardedAdBase owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SET_FAILED:
                    // A timeout takes the same path as a network failure, so the status and
                    // listener handle both alike.
                    owner.notifyAdLoadFailed(AdError.TIMEOUT().appendError("TimeOut After MaxLoadTime: " + MAX_LOAD_TIME));
                    break;
                case MSG_SET_CLOSED:
                    LogUtil.d(owner.TAG, "Set Closed After MaxShowTime: " + MAX_SHOW_TIME);
                    owner.notifyAdClosed();
                    break;
            }
        }
    }
}
