/*
 * Runs one network ad through a common load, show and destroy cycle on the main thread. Subclasses
 * implement loadAd, show and destroy, and report results through the AdListener from getListener.
 * That listener forwards to private notify methods. These update AdStatus, send tracking, and pass
 * the line item id on to the InnerAdListener. innerLoadAd and innerShow post their work to a
 * main-looper AdHandler and arm timeout messages: a load failure after MAX_LOAD_TIME and a forced
 * close after getMaxShowTime. The matching notify calls cancel those timeouts. innerDestroy clears
 * the timers and unregisters the lifecycle listener on the same handler.
 */
package com.tornerel.ads.core.internal.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.lifecycle.LifecycleRegistry;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

import java.lang.ref.WeakReference;

public abstract class BaseAd extends AdInnerBase {
    /**
     * Milliseconds, because it is passed to sendEmptyMessageDelayed: a load with no callback is
     * failed 60000 ms after loadAd is posted.
     */
    public static final int MAX_LOAD_TIME = 60000;
    /**
     * Default returned by getMaxShowTime, in milliseconds.
     */
    public static final int MAX_SHOW_TIME = 90000;

    /**
     * Message.what codes handled by AdHandler; removing them from the queue is how a pending
     * timeout is cancelled.
     */
    public static final int MSG_SET_FAILED = 0x1001;
    public static final int MSG_SET_CLOSED = 0x1002;

    public final String TAG = getClass().getSimpleName();
    public LineItem mLineItem;
    /**
     * These three flags make each kind of tracking or forwarding happen once per loaded ad;
     * notifyAdLoaded resets all three.
     */
    public boolean mHasTrackShown;
    public boolean mHasTrackClick;
    public boolean mHasTrackClose;
    public NetworkConfigs mNetworkConfigs;
    /**
     * Adapter handed to subclasses through getListener; each callback goes into the matching
     * private notify method.
     */
    public AdListener mAdListener;
    public InnerAdListener mInnerAdListener;
    public Handler mUIHandler;
    public AdStatus mStatus;
    /**
     * Set both when innerShow posts a show and when onAdShown arrives; cleared on close or when
     * show throws.
     */
    public boolean mIsShown;

    public LifecycleListener mLifecycleListener;

    public BaseAd(Context context, ILineItem lineItem) {
        // The cast requires the concrete LineItem type; any other ILineItem throws
        // ClassCastException here.
        mLineItem = (LineItem) lineItem;
        mStatus = new AdStatus(mLineItem.getRequestTimeOut(), mLineItem.getExpireTime(), mLineItem.getRetryInterval());
        mStatus.setLoadStrategy(mLineItem.getLoadStrategy());
        // Bound to the main looper, so all posted work and timeout handling runs on the UI thread.
        mUIHandler = new AdHandler(this);
        LogUtil.d(TAG, "LineItem is " + mLineItem.getParamsString());

        mAdListener = new AdListener() {
            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }

            @Override
            public void onAdLoaded() {
                notifyAdLoaded();
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }
        };
    }

    /**
     * Default null means innerLoadAd registers nothing with LifecycleRegistry unless a subclass
     * overrides this.
     */
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    public boolean isShown() {
        return mIsShown;
    }

    @Override
    public void updateLineItem(ILineItem lineItem) {
        // The existing object is updated in place, so mLineItem and the AdStatus built from it
        // keep the same instance.
        if (!mLineItem.equals(lineItem)) {
            LogUtil.d(TAG, "updateLineItem: " + lineItem.toString());
            mLineItem.update((LineItem) lineItem);
        }
    }

    private boolean canLoad() {
        return getStatus().canLoad();
    }

    /**
     * when ad start load
     */
    private void notifyAdLoading() {
        LogUtil.d(TAG, "ad loading");
        getStatus().onLoading();
    }

    /**
     * when ad clicked
     */
    private void notifyAdClicked() {
        // Only the first click after a load is tracked; every click is still forwarded to the
        // inner listener.
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, "ad clicked");
            TorneRelAdsTracker.getInstance().trackAdClicked(mLineItem);
        } else {
            LogUtil.d(TAG, "ad clicked again");
        }
        if (null != mInnerAdListener) {
            mInnerAdListener.onAdClicked(mLineItem.getId());
        }
    }

    /**
     * when ad close
     */
    private void notifyAdClosed() {
        // Cancels the forced-close timer; a later close from either the network or the timer is
        // only logged, since mHasTrackClose stays set until the next load.
        mUIHandler.removeMessages(MSG_SET_CLOSED);
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, "ad closed");
            getStatus().onClosed();
            mIsShown = false;
            if (null != mInnerAdListener) {
                mInnerAdListener.onAdClosed(mLineItem.getId());
            }
        } else {
            LogUtil.d(TAG, "ad closed again");
        }
    }

    /**
     * when ad load failed
     */
    private void notifyAdLoadFailed(AdError adError) {
        // Cancels the load timeout, then enriches the error with network and unit details before
        // AdStatus and the listener see it. This method has no once-only guard.
        mUIHandler.removeMessages(MSG_SET_FAILED);
        adError.innerNetwork(mLineItem.getNetwork())
                .innerAdUnitId(mLineItem.getAdUnitId())
                .innerAdUnitName(mLineItem.getAdUnitName())
                .innerLineItemParams(mLineItem.getParamsString());
        LogUtil.d(TAG, "ad load failed, error is:\n" + adError);
        getStatus().onLoadFailed(adError);
        if (null != mInnerAdListener) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getId(), adError);
        }
    }

    /**
     * when ad loaded
     */
    private void notifyAdLoaded() {
        // A successful load cancels both timers and resets the tracking flags, so the new ad's
        // show, click and close are tracked afresh.
        mUIHandler.removeMessages(MSG_SET_FAILED);
        mUIHandler.removeMessages(MSG_SET_CLOSED);
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;

        // Auto requests go to onAutoRequestLoaded and are tracked as requests; manual loads only
        // go to onLoaded.
        if (!getStatus().isManualLoad()) {
            LogUtil.d(TAG, "ad auto request loaded");
            getStatus().onAutoRequestLoaded();
            TorneRelAdsTracker.getInstance().trackAdRequest(mLineItem);
        } else {
            LogUtil.d(TAG, "ad loaded");
            getStatus().onLoaded();
        }
        if (null != mInnerAdListener) {
            mInnerAdListener.onAdLoaded(mLineItem.getId());
        }
    }

    /**
     * when ad shown
     */
    private void notifyAdShown() {
        // Also sets mIsShown, which covers shows that a network reports without going through
        // innerShow.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, "ad shown");
            mIsShown = true;
            if (null != mInnerAdListener) {
                mInnerAdListener.onAdShown(mLineItem.getId());
            }
        } else {
            LogUtil.d(TAG, "ad shown again");
        }
    }

    public int getNetworkId() {
        return mLineItem.getNetwork().getNetworkId();
    }

    public NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mNetworkConfigs = networkConfigs;
    }

    public <C> C getNetworkConfig(Class<C> clazz) {
        if (mNetworkConfigs != null) {
            return mNetworkConfigs.getNetworkConfig(clazz);
        }
        return null;
    }

    /**
     * With no per-ad configs set, falls straight to the global config for the class.
     */
    public <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        if (mNetworkConfigs != null) {
            return mNetworkConfigs.getNetworkConfigOrGlobal(clazz);
        }
        return NetworkConfigs.getGlobalNetworkConfig(clazz);
    }

    public AdListener getListener() {
        return mAdListener;
    }

    @Override
    public void setAdListener(InnerAdListener listener) {
        mInnerAdListener = listener;
    }

    @Override
    public AdStatus getStatus() {
        return mStatus;
    }

    @Override
    public boolean innerCanLoad() {
        return canLoad();
    }

    @Override
    public boolean innerLoadAd() {
        // Returns false with nothing posted when AdStatus refuses; otherwise the status is marked
        // loading synchronously, before the posted work runs.
        if (canLoad()) {
            LogUtil.d(TAG, "loadAd");
            notifyAdLoading();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Fetched once and cached, then registered on each load.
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
                        // Armed before loadAd, so if loadAd throws, the caught error still ends as
                        // a timeout failure after 60000 ms.
                        mUIHandler.sendEmptyMessageDelayed(MSG_SET_FAILED, MAX_LOAD_TIME);
                        loadAd();
                    } catch (Exception|Error e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean innerIsReady() {
        // Starts true so that if isReady throws, the answer rests on AdStatus alone.
        boolean ready = true;
        try {
            ready = isReady();
        } catch (Exception|Error e) {
            e.printStackTrace();
        }
        return getStatus().isReady() && ready;
    }

    public void innerShow() {
        innerShow(null);
    }

    public void innerShow(@Nullable final Activity activity) {
        // An ad that is already shown is not shown again. The call is silently ignored in that
        // case. mIsShown is set when the show is posted, and cleared again if show throws.
        if (innerIsReady() && !mIsShown) {
            mIsShown = true;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        TorneRelAdsTracker.getInstance().trackAdCallShow(mLineItem);
                    } catch (Exception|Error e) {
                        e.printStackTrace();
                    }
                    try {
                        // A value of 0 or less disables the forced close; with the default of
                        // 90000 ms, a close is reported 90 s after show if the network never calls
                        // onAdClosed.
                        int maxShowTime = getMaxShowTime();
                        if (maxShowTime > 0) {
                            mUIHandler.sendEmptyMessageDelayed(MSG_SET_CLOSED, maxShowTime);
                        }
                        show(activity);
                    } catch (Exception|Error e) {
                        // Cleared so that a later innerShow can try again; the forced-close timer
                        // armed above stays queued.
                        mIsShown = false;
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void innerDestroy() {
        LogUtil.d(TAG, "destroy");
        // Unregistered and pending timers removed on the UI thread, together with destroy().
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                LifecycleRegistry.getInstance().unregister(mLifecycleListener);
                mUIHandler.removeMessages(MSG_SET_FAILED);
                mUIHandler.removeMessages(MSG_SET_CLOSED);
                try {
                    // Runs after both timers are removed, so no timeout is reported for a
                    // destroyed ad.
                    destroy();
                } catch (Exception|Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ILineItem getReadyLineItem() {
        return mLineItem;
    }

    public boolean isReady() {
        return true;
    }

    public int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }


    public abstract void show();

    public abstract void show(@Nullable final Activity activity);

    public abstract void destroy();

    public abstract void loadAd();

    /**
     * Static and holding only a weak reference, so queued delayed messages do not keep the ad
     * alive; messages for a collected ad are dropped.
     */
    public static class AdHandler extends Handler {
        public WeakReference<BaseAd> adRef;

        public AdHandler(BaseAd ad) {
            super(Looper.getMainLooper());
            adRef = new WeakReference<>(ad);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseAd ad = adRef.get();
            if (ad == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SET_FAILED:
                    // A timeout is reported as a TIMEOUT error through the same path as a network
                    // failure, so AdStatus and the inner listener cannot tell them apart except by
                    // the error.
                    ad.notifyAdLoadFailed(AdError.TIMEOUT().appendError("TimeOut After MaxLoadTime: " + MAX_LOAD_TIME));
                    break;
                case MSG_SET_CLOSED:
                    LogUtil.d(ad.TAG, "Set Closed After MaxShowTime: " + MAX_SHOW_TIME);
                    ad.notifyAdClosed();
                    break;
            }
        }
    }


}
