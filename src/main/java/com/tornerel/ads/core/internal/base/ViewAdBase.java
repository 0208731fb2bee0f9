/*
 * Base for view-based adapters, following the same load pattern as the rewarded base without a
 * show step. innerLoadAd checks the status, then posts a 10 s timeout timer and loadAd() to the
 * main thread, and ViewAdHandler turns an expired timer into a timeout failure. The constructor's
 * AdListener reaches the private notify methods through public static handle methods, which update
 * status and once-per-ad flags and report to innerListener. Callers fetch the ad through
 * innerGetAdView and can store a container, size and bottom view. innerDestroy posts timer removal
 * and destroy().
 */
package com.tornerel.ads.core.internal.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

import java.lang.ref.WeakReference;

public abstract class ViewAdBase extends AdInnerBase {
    public final String TAG = getClass().getSimpleName();
    /**
     * Private, so this id and the 10000 ms timeout are only seen by this class and ViewAdHandler.
     */
    private static final int MSG_SET_FAILED = 0x1000;
    private static final int MAX_LOAD_TIME = 10 * 1000;
    public LineItem lineItem;
    public AdStatus status;
    public AdListener listener;
    public NetworkConfigs networkConfigs;
    public Handler uiHandler;
    public InnerAdListener innerListener;
    public ViewGroup container;
    public int width;
    public int height;
    public View bottomArea;
    /**
     * Once-per-loaded-ad guards; notifyAdLoaded resets all three.
     */
    public boolean hasTrackShown;
    public boolean hasTrackClick;
    public boolean hasTrackClose;

    public ViewAdBase(Context context, ILineItem lineItem) {
        this.lineItem = (LineItem) lineItem;
        this.status = new AdStatus(
                this.lineItem.getRequestTimeOut(),
                this.lineItem.getExpireTime(),
                this.lineItem.getRetryInterval());
        status.setLoadStrategy(this.lineItem.getLoadStrategy());
        // The handler holds this ad only weakly, so a queued timeout does not keep it alive.
        this.uiHandler = new ViewAdHandler(this);
        LogUtil.d(TAG, "LineItem is " + this.lineItem.getParamsString());
        // Returned by getListener; each callback reaches its private notify method through a
        // static handle method.
        listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                ViewAdBase.handleAdLoaded(ViewAdBase.this);
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                ViewAdBase.handleAdLoadFailed(ViewAdBase.this, adError);
            }

            @Override
            public void onAdShown() {
                ViewAdBase.handleAdShown(ViewAdBase.this);
            }

            @Override
            public void onAdClicked() {
                ViewAdBase.handleAdClicked(ViewAdBase.this);
            }

            @Override
            public void onAdClosed() {
                ViewAdBase.handleAdClosed(ViewAdBase.this);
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
        // isAdReady is private and always returns true, so readiness rests on the status alone.
        boolean ready = true;
        try {
            ready = isAdReady();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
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
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The timer is queued before loadAd, so a load that throws or never calls
                        // back ends in a timeout failure after 10 s.
                        uiHandler.sendEmptyMessageDelayed(MSG_SET_FAILED, MAX_LOAD_TIME);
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

    public View innerGetAdView() {
        // Returns null when getAdView throws an Exception; an Error is not caught here.
        try {
            return getAdView();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void updateLineItem(ILineItem lineItem) {
        // Only a line item that differs by equals is copied into the existing object; the
        // reference does not change.
        if (!this.lineItem.equals(lineItem)) {
            LogUtil.d(TAG, "updateLineItem: " + lineItem.toString());
            this.lineItem.update((LineItem) lineItem);
        }
    }

    @Override
    public ILineItem getReadyLineItem() {
        return lineItem;
    }

    @Override
    public AdStatus getStatus() {
        return status;
    }

    @Override
    public void setAdListener(InnerAdListener adListener) {
        // No cast here: any InnerAdListener is accepted.
        this.innerListener = adListener;
    }

    public int getNetworkId() {
        return lineItem.getNetwork().getNetworkId();
    }

    @Override
    public void innerDestroy() {
        LogUtil.d(TAG, "destroy");
        // Posted to the main thread, so timer removal and destroy run after any load posted there
        // before them.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                uiHandler.removeMessages(MSG_SET_FAILED);
                try {
                    destroy();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Width and height are only stored here and returned by the getters.
     */
    @Deprecated
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Deprecated
    public void setBottomArea(View bottomArea) {
        this.bottomArea = bottomArea;
    }

    @Deprecated
    public View getBottomArea() {
        return bottomArea;
    }

    public void setNetworkConfigs(NetworkConfigs configs) {
        this.networkConfigs = configs;
    }

    public AdListener getListener() {
        return listener;
    }

    public <C> C getNetworkConfig(Class<C> clz) {
        return networkConfigs != null ? networkConfigs.getNetworkConfig(clz) : null;
    }

    public <C> C getNetworkConfigOrGlobal(Class<C> clz) {
        return networkConfigs != null ? networkConfigs.getNetworkConfigOrGlobal(clz)
                : NetworkConfigs.getGlobalNetworkConfig(clz);
    }

    public NetworkConfigs getNetworkConfigs() {
        return networkConfigs;
    }

    @Deprecated
    public int getWidth() {
        return width;
    }

    @Deprecated
    public int getHeight() {
        return height;
    }

    /*******************  Ad Subclass *******************/
    private boolean isAdReady() {
        return true;
    }

    public abstract View getAdView();

    public abstract void loadAd();

    public abstract void destroy();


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
        uiHandler.removeMessages(MSG_SET_FAILED);
        hasTrackShown = false;
        hasTrackClick = false;
        hasTrackClose = false;
        // Unlike the rewarded base, there is no auto/manual split and no request tracking.
        LogUtil.d(TAG, "ad loaded");
        getStatus().onLoaded();

        if (innerListener != null) {
            innerListener.onAdLoaded(lineItem.getId());
        }
    }

    private void notifyAdLoadFailed(AdError adError) {
        // Reached from both the adapter callback and the handler's timeout; the error is tagged
        // with the line item's network, unit id, name and params first.
        uiHandler.removeMessages(MSG_SET_FAILED);
        adError.innerNetwork(lineItem.getNetwork())
                .innerAdUnitId(lineItem.getAdUnitId())
                .innerAdUnitName(lineItem.getAdUnitName())
                .innerLineItemParams(lineItem.getParamsString());
        LogUtil.d(TAG, "ad load failed, error is:\n" + adError);
        getStatus().onLoadFailed(adError);

        if (innerListener != null) {
            innerListener.onAdFailedToLoad(lineItem.getId(), adError);
        }
    }

    private void notifyAdShown() {
        if (!hasTrackShown) {
            hasTrackShown = true;
            LogUtil.d(TAG, "ad shown");
            if (innerListener != null) {
                innerListener.onAdShown(lineItem.getId());
            }
        } else {
            LogUtil.d(TAG, "ad shown again");
        }
    }

    private void notifyAdClicked() {
        // Click tracking happens once per loaded ad, but the inner listener hears every click.
        if (!hasTrackClick) {
            hasTrackClick = true;
            LogUtil.d(TAG, "ad clicked");
            TorneRelAdsTracker.getInstance().trackAdClicked(lineItem);
        } else {
            LogUtil.d(TAG, "ad clicked again");
        }
        if (innerListener != null) {
            innerListener.onAdClicked(lineItem.getId());
        }
    }

    private void notifyAdClosed() {
        // Only the first close per loaded ad updates the status and listener; this class sets no
        // forced-close timer.
        if (!hasTrackClose) {
            hasTrackClose = true;
            LogUtil.d(TAG, "ad closed");
            getStatus().onClosed();
            if (innerListener != null) {
                innerListener.onAdClosed(lineItem.getId());
            }
        } else {
            LogUtil.d(TAG, "ad closed again");
        }
    }

    /**
     * Static entry points through which the anonymous listener and ViewAdHandler reach the private
     * notify methods.
     */
    public static void handleAdLoaded(ViewAdBase viewAdBase) {
        viewAdBase.notifyAdLoaded();
    }

    public static void handleAdLoadFailed(ViewAdBase viewAdBase, AdError adError) {
        viewAdBase.notifyAdLoadFailed(adError);
    }

    public static void handleAdShown(ViewAdBase viewAdBase) {
        viewAdBase.notifyAdShown();
    }

    public static void handleAdClicked(ViewAdBase viewAdBase) {
        viewAdBase.notifyAdClicked();
    }

    public static void handleAdClosed(ViewAdBase viewAdBase) {
        viewAdBase.notifyAdClosed();
    }

    /**
     * Static accessor for an ad's main-thread handler.
     */
    public static Handler getUiHandler(ViewAdBase viewAdBase) {
        return viewAdBase.uiHandler;
    }

    // Reports a load timeout on the main thread
    public static class ViewAdHandler extends Handler {
        /**
         * A null referent means the ad was collected, and the message is then dropped.
         */
        public WeakReference<ViewAdBase> ownerRef;

        public ViewAdHandler(ViewAdBase owner) {
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewAdBase owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // Only the load timeout is handled; other message ids are ignored.
            if (msg.what == MSG_SET_FAILED) {
                handleAdLoadFailed(owner, AdError.TIMEOUT().appendError("TimeOut After MaxLoadTime: " + MAX_LOAD_TIME));
            }
        }
    }
}
