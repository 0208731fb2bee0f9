/*
 * Abstract base for one ad network's adapter, built around a single line item whose load, ready
 * and consumed state lives in an AdStatus. The network subclass reports results through the
 * AdListener from getListener(). The private notify methods then update that status, apply
 * once-per-load guards and forward events to the InnerAdListener, keyed by line item id.
 * innerLoadAd marks the status as loading and posts work to the main thread. That work registers
 * the lifecycle listener, arms a timeout message and calls the subclass loadAd; a load result, a
 * load failure or innerDestroy cancels the timeout. innerGetAdView chooses a layout, inflates it,
 * asks the subclass for the view, caches it and attaches show tracking.
 */
package com.tornerel.ads.core.internal.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.nativeinteraction.InteractionArea;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.lifecycle.LifecycleRegistry;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.tracker.AdShowTracker;
import com.tornerel.ads.core.internal.tracker.ViewShowCallback;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

import java.lang.ref.WeakReference;

public abstract class BaseNetworkAd extends AdInnerBase {

    /**
     * Message code for the load timeout. innerLoadAd sends it delayed, TimeoutHandler turns it
     * into a failure, and notifyAdLoaded, notifyAdLoadFailed and innerDestroy remove it.
     */
    public static final int MSG_SET_FAILED = 4098;
    /**
     * Delay in milliseconds for sendEmptyMessageDelayed, so a load with no result after 30000 ms
     * (30 s) is reported as a TIMEOUT failure.
     */
    public final static int MAX_LOAD_TIME = 30000;
    /**
     * Evaluated per instance, so log lines carry the concrete subclass's simple name rather than
     * BaseNetworkAd.
     */
    public final String TAG = this.getClass().getSimpleName();
    public LineItem mLineItem;
    public Context mContext;
    public AdStatus mStatus;
    public TimeoutHandler mUIHandler;
    public InnerAdListener mInnerAdListener;
    public LifecycleListener mLifecycleListener;

    public AdListener mAdListener;
    public NetworkConfigs mNetworkConfigs;

    public BaseNetworkAd(Context context, ILineItem lineItem) {
        mContext = context;
        // The cast means any ILineItem passed in must be a LineItem, or construction throws
        // ClassCastException.
        mLineItem = (LineItem) lineItem;
        // The status is seeded from the line item's request timeout, expire time and retry
        // interval, and later answers canLoad and isReady for this ad.
        mStatus = new AdStatus(mLineItem.getRequestTimeOut(),
                mLineItem.getExpireTime(), mLineItem.getRetryInterval());
        mStatus.setLoadStrategy(mLineItem.getLoadStrategy());
        // The handler runs on the main looper, so posted load and destroy work and the timeout all
        // run on the main thread.
        mUIHandler = new TimeoutHandler(this);

        LogUtil.d(TAG, "LineItem is " + mLineItem.getParamsString());

        // Handed to the network subclass through getListener(). Each callback goes into a private
        // notify method, which updates the status and forwards to mInnerAdListener.
        mAdListener = new AdListener() {
            @Override
            public void onAdClosed() {
                BaseNetworkAd.this.notifyAdClosed();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                BaseNetworkAd.this.notifyAdLoadFailed(error);
            }

            @Override
            public void onAdLoaded() {
                BaseNetworkAd.this.notifyAdLoaded();
            }

            @Override
            public void onAdClicked() {
                BaseNetworkAd.this.notifyAdClicked();
            }

            @Override
            public void onAdShown() {
                BaseNetworkAd.this.notifyAdShown();
            }
        };
    }

    public abstract void loadAd();

    /**
     * Network-specific readiness hook. innerIsReady combines it with the status, so returning true
     * here defers entirely to AdStatus.
     */
    public boolean isReady() {
        return true;
    }

    public abstract void destroy();

    // Try Get View, Should Check if Null Before Return
    public abstract View getAdView(NativeAdLayout layout);

    /**
     * Default has none. innerLoadAd asks for it only while mLifecycleListener is still null, then
     * keeps the result.
     */
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    private boolean canLoad() {
        return getStatus().canLoad();
    }

    public INativeAdLayoutPolicy mNativeAdLayoutPolicy;
    public NativeAdLayout mNativeAdLayout;
    public MultiStyleNativeAdLayout mMultiStyleNativeAdLayout;
    @Deprecated
    public NativeAdLayout mLargeImageAdLayout;
    @Deprecated
    public NativeAdLayout mSmallImageAdLayout;
    @Deprecated
    public NativeAdLayout mSmallVerticalImageAdLayout;
    @Deprecated
    public NativeAdLayout mGroupImageAdLayout;
    @Deprecated
    public NativeAdLayout mVideoAdLayout;

    public View mAdView;
    /**
     * Guards that make shown, click, close and call-show tracking happen once per load.
     * notifyAdLoaded resets all four.
     */
    public boolean mHasTrackShown, mHasTrackClick, mHasTrackClose, mHasCallShow;

    public void setNativeAdLayout(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
        this.mNativeAdLayoutPolicy = nativeAdLayoutPolicy;
    }

    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        this.mNativeAdLayout = nativeAdLayout;
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
        this.mMultiStyleNativeAdLayout = multiStyleNativeAdLayout;
    }

    @Deprecated
    public void setFeedLargeImageAdLayout(NativeAdLayout feedLargeImageAdLayout) {
        this.mLargeImageAdLayout = feedLargeImageAdLayout;
    }

    @Deprecated
    public void setFeedSmallImageAdLayout(NativeAdLayout feedSmallImageAdLayout) {
        this.mSmallImageAdLayout = feedSmallImageAdLayout;
    }

    @Deprecated
    public void setFeedSmallVerticalImageAdLayout(NativeAdLayout feedSmallVerticalImageAdLayout) {
        this.mSmallVerticalImageAdLayout = feedSmallVerticalImageAdLayout;
    }

    @Deprecated
    public void setFeedGroupImageAdLayout(NativeAdLayout feedGroupImageAdLayout) {
        this.mGroupImageAdLayout = feedGroupImageAdLayout;
    }

    @Deprecated
    public void setFeedVideoAdLayout(NativeAdLayout feedVideoAdLayout) {
        this.mVideoAdLayout = feedVideoAdLayout;
    }

    @Override
    public boolean innerCanLoad() {
        return canLoad();
    }

    @Override
    public AdStatus getStatus() {
        return mStatus;
    }

    @Override
    public boolean innerLoadAd() {
        // When the status refuses, nothing is posted and the caller gets false.
        if (canLoad()) {
            LogUtil.d(TAG, "loadAd");
            // The status becomes loading right away on the caller's thread, before the posted work
            // runs.
            notifyAdLoading();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mLifecycleListener == null) {
                            mLifecycleListener = BaseNetworkAd.this.getLifecycleListener();
                        }
                        if (mLifecycleListener != null) {
                            LifecycleRegistry.getInstance().register(mLifecycleListener);
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }

                    try {
                        // The timeout is armed before calling the subclass. If loadAd throws, the
                        // catch swallows it and the timeout still reports a failure 30 s later.
                        mUIHandler.sendEmptyMessageDelayed(MSG_SET_FAILED, MAX_LOAD_TIME);
                        BaseNetworkAd.this.loadAd();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            });
            // true only means the load was scheduled, not that it succeeded.
            return true;
        }
        return false;
    }

    @Override
    public void innerDestroy() {
        LogUtil.d(TAG, "destroy");
        // Unregistering and the network destroy() are posted to the main thread, so they run after
        // any load already posted there.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling the pending timeout keeps a destroyed ad from later reporting a
                // TIMEOUT failure.
                mUIHandler.removeMessages(MSG_SET_FAILED);
                LifecycleRegistry.getInstance().unregister(mLifecycleListener);
                try {
                    BaseNetworkAd.this.destroy();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public View innerGetAdView() {
        return innerGetAdView(mContext);
    }

    public View innerGetAdView(Context context) {
        // Repeat calls return the same view until notifyAdLoaded clears mAdView after a new load.
        if (mAdView != null) {
            LogUtil.d(TAG, "Has Call getAdView(), Return Last Getted View");
            return mAdView;
        }

        FeedType feedType = getFeedType();
        LogUtil.d(TAG, "FeedType: " + feedType.name());

        // Layout lookup order is the deprecated per-feed field, then the multi-style layout, then
        // the single layout, then the policy. For example, with the default LARGE_IMAGE, a null
        // mLargeImageAdLayout, no multi-style layout and mNativeAdLayout set, mNativeAdLayout is
        // used.
        NativeAdLayout layout = getDeprecatedNativeAdLayout(feedType);
        if (layout == null) {
            if (mMultiStyleNativeAdLayout != null) {
                layout = mMultiStyleNativeAdLayout.getLayout(feedType, mLineItem);
            }
        }
        if (layout == null) layout = mNativeAdLayout;
        if (layout == null && mNativeAdLayoutPolicy != null)
            layout = mNativeAdLayoutPolicy.getNativeAdLayout(mLineItem);
        if (layout == null) {
            LogUtil.d(TAG, "getAdView() Return Null, Please setNativeAdLayout() Or use getAdView(NativeAdLayout)");
            return null;
        }

        // Inflation works on layout.copy() rather than the stored layout, and the result is cached
        // for later no-argument calls.
        mAdView = innerGetAdViewImpl(context, layout.copy());
        return mAdView;
    }

    /**
     * The explicit-layout overloads skip both the cache and the layout selection. They inflate the
     * caller's layout directly and never store the view in mAdView.
     */
    public View innerGetAdView(@NonNull NativeAdLayout layout) {
        return innerGetAdView(mContext, layout);
    }

    public View innerGetAdView(Context context, @NonNull NativeAdLayout layout) {
        return innerGetAdViewImpl(context, layout);
    }

    private NativeAdLayout getDeprecatedNativeAdLayout(FeedType feedType) {
        switch (feedType) {
            case LARGE_IMAGE:
                return mLargeImageAdLayout;
            case SMALL_IMAGE:
                return mSmallImageAdLayout;
            case SMALL_IMAGE_VERTICAL:
                return mSmallVerticalImageAdLayout;
            case GROUP_IMAGE:
                return mGroupImageAdLayout;
            case VIDEO:
                return mVideoAdLayout;
            default:
                return null;
        }
    }

    private View innerGetAdViewImpl(Context context, @NonNull NativeAdLayout layout) {
        // A null context falls back to the one given at construction.
        layout.inflate(context != null ? context : mContext);

        // With no interactive area configured, the whole layout is made interactive.
        if (layout.getInteractiveArea() == null) {
            layout.setInteractiveArea(InteractiveArea.All());
        }

        View view = null;
        try {
            view = this.getAdView(layout);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // A missing view, whether returned as null or caused by a throw, marks the ad consumed and
        // records an internal load failure in the status. The inner listener is not notified here.
        if (view == null) {
            LogUtil.d(TAG, "getAdView() Return Null, May Encounter Some Exception Or Error");
            setConsumed();
            getStatus().onLoadFailed(AdError.INTERNAL_ERROR().appendError("Network getAdView() Return Null"));
        }

        // Show tracking is attached only for the first non-null view of each load. The tracker's
        // onShow then reports a call-show event for this line item.
        if (!mHasCallShow && view != null) {
            mHasCallShow = true;

            AdShowTracker showTracker = new AdShowTracker(mContext);
            showTracker.track(view, new ViewShowCallback() {
                @Override
                public void onShow(View view) {
                    TorneRelAdsTracker.getInstance().trackAdCallShow(mLineItem);
                }
            });
        }
        return view;
    }

    @Override
    public ILineItem getReadyLineItem() {
        return mLineItem;
    }

    public int getNetworkId() {
        return mLineItem.getNetwork().getNetworkId();
    }

    @Override
    public boolean innerIsReady() {
        // Starts as true, so if the subclass isReady throws, readiness depends on the status
        // alone.
        boolean isReady = true;

        try {
            isReady = isReady();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return getStatus().isReady() && isReady;
    }

    @Override
    public void setAdListener(InnerAdListener innerAdListener) {
        this.mInnerAdListener = innerAdListener;
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mNetworkConfigs = networkConfigs;
    }

    public NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    public <C> C getNetworkConfig(Class<C> configClass) {
        // Looks only at this instance's configs and returns null when none were set.
        if (mNetworkConfigs != null)
            return mNetworkConfigs.getNetworkConfig(configClass);
        return null;
    }

    public <C> C getNetworkConfigOrGlobal(Class<C> configClass) {
        // Falls back to the global config when no per-instance configs were set.
        if (mNetworkConfigs != null)
            return mNetworkConfigs.getNetworkConfigOrGlobal(configClass);
        return NetworkConfigs.getGlobalNetworkConfig(configClass);
    }

    /**
     * Default feed type. Subclasses override it to pick the matching deprecated or multi-style
     * layout in innerGetAdView.
     */
    public FeedType getFeedType() {
        return FeedType.LARGE_IMAGE;
    }

    private void notifyAdShown() {
        // The first shown callback per load notifies the listener and marks the ad consumed. Later
        // ones are only logged.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, "ad shown");
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getId());
            }

            setConsumed();
        } else {
            LogUtil.d(TAG, "ad shown again");
        }
    }

    private void notifyAdLoading() {
        LogUtil.d(TAG, "ad loading");
        getStatus().onLoading();
    }

    private void notifyAdLoaded() {
        LogUtil.d(TAG, "ad loaded");
        // Cancels the timeout so a successful load is not later overridden by a TIMEOUT failure.
        mUIHandler.removeMessages(MSG_SET_FAILED);

        // Clearing the guards and the cached view lets a reloaded ad be shown, clicked and closed
        // again with tracking, and makes innerGetAdView build a fresh view.
        mHasTrackShown = mHasTrackClick = mHasTrackClose = mHasCallShow = false;
        mAdView = null;
        getStatus().onLoaded();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getId());
        }
    }

    private void notifyAdClosed() {
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, "ad closed");
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getId());
            }
        } else {
            LogUtil.d(TAG, "ad closed again");
        }
    }

    private void notifyAdLoadFailed(AdError error) {
        // Covers both failure paths. A network failure cancels the still-pending timeout, and a
        // timeout failure has already been delivered, so the removal finds nothing.
        mUIHandler.removeMessages(MSG_SET_FAILED);

        // Tags the error with the network, ad unit id, ad unit name and line item params before it
        // is logged, stored in the status and forwarded.
        error.innerNetwork(mLineItem.getNetwork())
                .innerAdUnitId(mLineItem.getAdUnitId())
                .innerAdUnitName(mLineItem.getAdUnitName())
                .innerLineItemParams(mLineItem.getParamsString());
        LogUtil.d(TAG, "ad load failed, error is:\n" + error);
        getStatus().onLoadFailed(error);

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getId(), error);
        }
    }

    private void notifyAdClicked() {
        // Consumption and click tracking happen once per load. Unlike shown and closed, the inner
        // listener below is notified on every click.
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, "ad clicked");
            setConsumed();

            TorneRelAdsTracker.getInstance().trackAdClicked(mLineItem);
        } else {
            LogUtil.d(TAG, "ad clicked again");
        }

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getId());
        }
    }

    private void setConsumed() {
        LogUtil.d(TAG, "setConsumed");
        getStatus().setConsumed();
    }

    public AdListener getListener() {
        return mAdListener;
    }

    @Override
    public void updateLineItem(ILineItem lineItem) {
        // Only a different line item triggers an update, and it changes the existing mLineItem
        // object in place rather than replacing the reference.
        if (!this.mLineItem.equals(lineItem)) {
            LogUtil.d(TAG, "updateLineItem: " + lineItem.toString());
            this.mLineItem.update((LineItem) lineItem);
        }
    }

    public Toast mToast;

    public void showToast(String info) {
        if (mContext == null) {
            return;
        }

        // A single Toast is reused: the old one is cancelled and its text replaced instead of
        // stacking new toasts.
        if (mToast != null) {
            mToast.cancel();
            mToast.setText(info);
        } else {
            mToast = Toast.makeText(mContext, info, Toast.LENGTH_LONG);
        }

        // The show runs 20 ms later through the main-thread handler and rechecks that the context
        // and toast are still there.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && mToast != null) {
                    mToast.show();
                }
            }
        }, 20);
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Deprecated
    public InteractionArea getInteractionArea() {
        return InteractionArea.ALL;
    }

    /**
     * The handler is static and holds only a weak reference, so a pending 30 s timeout message
     * does not keep the ad object reachable. If the ad has been collected, the message is ignored.
     */
    public static class TimeoutHandler extends Handler {
        public WeakReference<BaseNetworkAd> adRef;

        public TimeoutHandler(BaseNetworkAd ad) {
            super(Looper.getMainLooper());
            adRef = new WeakReference<>(ad);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BaseNetworkAd ad = adRef.get();
            if (ad != null) {
                switch (msg.what) {
                    case MSG_SET_FAILED:
                        // A timeout goes through the same failure path as a network error, so it
                        // is annotated, recorded in the status and forwarded the same way.
                        ad.notifyAdLoadFailed(AdError.TIMEOUT()
                                .appendError("TimeOut After MaxLoadTime: " + MAX_LOAD_TIME));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
