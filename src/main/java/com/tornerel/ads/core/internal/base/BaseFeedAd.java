/*
 * Provides the common base for a feed (native list) ad adapter that is built on one line item.
 * Subclasses supply `loadAd`, `destroy`, `getFeedList` and `getView`. `innerLoadAd` and
 * `innerDestroy` run the subclass work on the main thread through `FeedHandler`, which also
 * reports a 30-second load timeout as a failure. Network callbacks arrive through `adListener` or
 * `feedListener` and go through the static notify methods to handlers. These handlers update
 * `AdStatus`, cancel the timeout, remove repeats per feed and forward events to the
 * `AdEventListener`. `innerGetFeedList` re-fetches the subclass list only after a load has marked
 * it stale. `innerGetView` picks a layout from a fallback chain, renders it and attaches show
 * tracking.
 */
package com.tornerel.ads.core.internal.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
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
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.lifecycle.LifecycleRegistry;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.tracker.AdShowTracker;
import com.tornerel.ads.core.internal.tracker.ViewShowCallback;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedAd<T> extends AdInnerBase {
    /**
     * Uses the simple name of the runtime subclass, so log lines name the concrete adapter rather
     * than this base class.
     */
    public final String TAG = this.getClass().getSimpleName();
    public Context context;
    public List<Feed<T>> feedList;
    /**
     * Set to true by handleAdLoaded and cleared by innerGetFeedList, so getFeedList is called at
     * most once per successful load and later calls reuse the cached list.
     */
    public boolean feedListStale;
    public AdStatus status;
    /**
     * These three lists are created lazily on the first event that carries a non-null feed;
     * duplicate checks rely on Feed's equals.
     */
    public List<Feed> shownFeeds;
    public List<Feed> clickedFeeds;
    public List<Feed> closedFeeds;
    public LineItem lineItem;
    @Deprecated
    public NativeAdLayout largeImageLayout;
    @Deprecated
    public NativeAdLayout smallImageLayout;
    @Deprecated
    public NativeAdLayout verticalImageLayout;
    @Deprecated
    public NativeAdLayout groupImageLayout;
    @Deprecated
    public NativeAdLayout videoLayout;
    public AdEventListener internalListener;
    @Deprecated
    public AdListener adListener;
    public FeedAdListener feedListener;
    public LifecycleListener lifecycleListener;
    public FeedHandler handler;
    /**
     * Read through getCount, which turns zero or negative values into 1.
     */
    public int count = 1;
    public NetworkConfigs networkConfigs;
    public NativeAdLayout nativeAdLayout;
    public MultiStyleNativeAdLayout multiStyleLayout;
    public INativeAdLayoutPolicy layoutPolicy;

    /**
     * The line item must actually be a LineItem, because the cast fails otherwise. AdStatus takes
     * its request timeout, expiry and retry interval from it once, here.
     */
    public BaseFeedAd(Context context, ILineItem lineItem) {
        this.context = context;
        this.lineItem = (LineItem) lineItem;
        status = new AdStatus(this.lineItem.getRequestTimeOut(), this.lineItem.getExpireTime(),
                this.lineItem.getRetryInterval());
        status.setLoadStrategy(this.lineItem.getLoadStrategy());
        // Bound to the main looper whatever thread constructs the ad, so posted load and destroy
        // tasks and the timeout message all run on the main thread.
        handler = new FeedHandler(this);
        LogUtil.d(TAG, "LineItem is " + this.lineItem.getParamsString());

        // Callbacks for the deprecated listener type carry no feed, so shown, clicked and closed
        // events pass null and skip the per-feed repeat checks.
        adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                notifyAdLoaded(BaseFeedAd.this);
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdFailedToLoad(BaseFeedAd.this, error);
            }

            @Override
            public void onAdShown() {
                notifyAdShown(BaseFeedAd.this, null);
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked(BaseFeedAd.this, null);
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed(BaseFeedAd.this, null);
            }
        };

        // Same routing as adListener, but passes the feed, so repeated events for one feed can be
        // recognised.
        feedListener = new FeedAdListener() {
            @Override
            public void onAdLoaded() {
                notifyAdLoaded(BaseFeedAd.this);
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdFailedToLoad(BaseFeedAd.this, error);
            }

            @Override
            public void onAdShown(@Nullable Feed feed) {
                notifyAdShown(BaseFeedAd.this, feed);
            }

            @Override
            public void onAdClicked(@Nullable Feed feed) {
                notifyAdClicked(BaseFeedAd.this, feed);
            }

            @Override
            public void onAdClosed(@Nullable Feed feed) {
                notifyAdClosed(BaseFeedAd.this, feed);
            }
        };
    }

    public int getNetworkId() {
        return lineItem.getNetwork().getNetworkId();
    }

    public int getCount() {
        // For example, setCount(0) or setCount(-3) both yield 1, while setCount(5) yields 5.
        return count <= 0 ? 1 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public FeedAdListener getFeedAdListener() {
        return feedListener;
    }

    public AdListener getListener() {
        return adListener;
    }

    /**
     * Get the View of Feed Ad
     *
     * @return Feed Ad's View
     */
    public View innerGetView(T entry) {
        if (entry == null) {
            return null;
        }

        // The feed type chooses the per-type layout. It also reaches renderView and the subclass
        // getView.
        FeedType feedType = getFeedType(entry);
        LogUtil.d(TAG, "FeedType: " + feedType.name());

        // Layout sources are tried in this order: the deprecated per-type layout, the multi-style
        // layout, the single layout, then the policy. For example, a VIDEO entry with no
        // videoLayout and no multiStyleLayout, but with setNativeAdLayout(NativeAdLayout) called,
        // uses that single layout.
        NativeAdLayout nativeAdLayout = getLayoutForType(feedType);
        if (nativeAdLayout == null && multiStyleLayout != null)
            nativeAdLayout = multiStyleLayout.getLayout(feedType, lineItem);
        if (nativeAdLayout == null)
            nativeAdLayout = this.nativeAdLayout;
        if (nativeAdLayout == null && layoutPolicy != null)
            nativeAdLayout = layoutPolicy.getNativeAdLayout(lineItem);
        if (nativeAdLayout == null) {
            LogUtil.d(TAG, "getView() Return Null, Please setNativeAdLayout() Or use getAdView(NativeAdLayout)");
            return null;
        }
        // renderView inflates the layout and may set its interactive area, so it works on a copy
        // and not on the configured instance that later calls reuse.
        nativeAdLayout = nativeAdLayout.copy();
        return renderView(entry, feedType, nativeAdLayout);
    }

    @Override
    public void setAdListener(InnerAdListener listener) {

    }

    /**
     * Uses the caller's layout as given, with no fallback chain and no copy, so the caller's
     * instance is inflated directly.
     */
    public View innerGetView(T entry, NativeAdLayout nativeAdLayout) {
        if (entry == null || nativeAdLayout == null) {
            return null;
        }
        return renderView(entry, getFeedType(entry), nativeAdLayout);
    }

    public List<Feed<T>> innerGetFeedList() {
        // Marks the ad consumed on every call, even when the returned list is empty.
        markConsumed();
        if (feedListStale) {
            feedListStale = false;
            feedList = getFeedList();
        }
        if (feedList != null) {
            // A new list is returned so callers can change it without altering the cached
            // feedList; if no list was ever fetched, an empty list is returned.
            return new ArrayList<>(feedList);
        } else {
            return new ArrayList<>();
        }
    }

    public abstract List<Feed<T>> getFeedList();

    /**
     * Subclasses override this to classify entries; the default LARGE_IMAGE makes getLayoutForType
     * return largeImageLayout.
     */
    public FeedType getFeedType(@NonNull T entry) {
        return FeedType.LARGE_IMAGE;
    }

    /**
     * Returns the interaction area of the feed ad; defaults to the whole ad.
     *
     * @see InteractionArea
     */
    @Deprecated
    public InteractionArea getInteractionArea() {
        return InteractionArea.ALL;
    }

    public <C> C getNetworkConfig(Class<C> configClass) {
        if (networkConfigs != null)
            return networkConfigs.getNetworkConfig(configClass);
        return null;
    }

    /**
     * Without per-ad configs, only the global config for the class is consulted.
     */
    public <C> C getNetworkConfigOrGlobal(Class<C> configClass) {
        if (networkConfigs != null)
            return networkConfigs.getNetworkConfigOrGlobal(configClass);
        else
            return NetworkConfigs.getGlobalNetworkConfig(configClass);
    }

    /**
     * FeedType values not listed here map to null, so innerGetView moves on to the next layout
     * source.
     */
    private NativeAdLayout getLayoutForType(FeedType type) {
        switch (type) {
            case LARGE_IMAGE:
                return largeImageLayout;
            case SMALL_IMAGE:
                return smallImageLayout;
            case SMALL_IMAGE_VERTICAL:
                return verticalImageLayout;
            case GROUP_IMAGE:
                return groupImageLayout;
            case VIDEO:
                return videoLayout;
            default:
                return null;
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
    public boolean innerCanLoad() {
        return isLoadable();
    }

    @Override
    public boolean innerIsReady() {
        // If the subclass isReady throws, the exception is printed and isReady stays true, so
        // readiness then depends on AdStatus alone.
        boolean isReady = true;
        try {
            isReady = isReady();
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
        return getStatus().isReady() && isReady;
    }

    @Override
    public boolean innerLoadAd() {
        // Returns false without posting anything when AdStatus reports that loading is not
        // allowed.
        if (!isLoadable()) {
            return false;
        }

        LogUtil.d(TAG, "loadAd");
        // The status is switched to loading on the calling thread before the posted task runs.
        markLoading();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The lifecycle listener is fetched from the subclass once and cached, but it
                    // is registered on every load task that runs.
                    if (lifecycleListener == null) {
                        lifecycleListener = getLifecycleListener();
                    }
                    if (lifecycleListener != null) {
                        LifecycleRegistry.getInstance().register(lifecycleListener);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                try {
                    // load timeout, reported as a failure by FeedHandler
                    handler.sendEmptyMessageDelayed(4098, 30 * 1000);
                    BaseFeedAd.this.loadAd();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    @Override
    public void innerDestroy() {
        LogUtil.d(TAG, "destroy");
        // Unregistering, clearing the load timeout and the subclass destroy() are posted to the
        // main thread, after any load task posted before them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Removing the pending timeout here stops a destroyed ad from later reporting a
                // timeout failure.
                handler.removeMessages(4098);
                LifecycleRegistry.getInstance().unregister(lifecycleListener);
                try {
                    BaseFeedAd.this.destroy();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void updateLineItem(ILineItem newLineItem) {
        // When the items are equal nothing changes; otherwise the existing LineItem is updated in
        // place, and AdStatus, built in the constructor, is not rebuilt here.
        if (lineItem.equals(newLineItem)) {
            return;
        }
        LogUtil.d(TAG, "updateLineItem: " + newLineItem.toString());
        lineItem.update((LineItem) newLineItem);
    }

    public NetworkConfigs getNetworkConfigs() {
        return networkConfigs;
    }

    /**
     * These helpers are static and take the ad as a parameter, so FeedHandler, which holds only a
     * weak reference, reports through the same path as the listeners.
     */
    private static void notifyAdLoaded(BaseFeedAd baseFeedAd) {
        baseFeedAd.handleAdLoaded();
    }

    private static void notifyAdFailedToLoad(BaseFeedAd baseFeedAd, AdError error) {
        baseFeedAd.handleAdFailedToLoad(error);
    }

    private static void notifyAdShown(BaseFeedAd baseFeedAd, Feed feed) {
        baseFeedAd.handleAdShown(feed);
    }

    private static void notifyAdClosed(BaseFeedAd baseFeedAd, Feed feed) {
        baseFeedAd.handleAdClosed(feed);
    }

    private static void notifyAdClicked(BaseFeedAd baseFeedAd, Feed feed) {
        baseFeedAd.handleAdClicked(feed);
    }

    private void handleAdLoaded() {
        // Cancels the 30-second timeout so it cannot also report a failure after this success.
        handler.removeMessages(4098);
        LogUtil.d(TAG, "ad loaded");
        // Makes the next innerGetFeedList call fetch fresh feeds from the subclass.
        feedListStale = true;
        getStatus().onLoaded();
        if (internalListener != null)
            internalListener.onAdLoaded(lineItem.getId());
    }

    private void handleAdFailedToLoad(AdError error) {
        handler.removeMessages(4098);
        // Adds the network, ad unit and line item parameters to the error before it is logged and
        // passed on.
        error.innerNetwork(lineItem.getNetwork()).innerAdUnitId(lineItem.getAdUnitId())
                .innerAdUnitName(lineItem.getAdUnitName()).innerLineItemParams(lineItem.getParamsString());
        LogUtil.d(TAG, "ad load failed, error is:\n" + error);
        getStatus().onLoadFailed(error);
        if (internalListener != null)
            internalListener.onAdFailedToLoad(lineItem.getId(), error);
    }

    /**
     * An event without a feed is forwarded every time, while a given feed is forwarded only once.
     * For example, onAdShown(f) twice yields one onFeedAdShown and then an "ad shown again" log.
     */
    private void handleAdShown(Feed feed) {
        if (feed == null) {
            LogUtil.d(TAG, "ad shown");
            if (internalListener != null)
                internalListener.onFeedAdShown(lineItem.getId(), feed);
        } else {
            if (shownFeeds == null) {
                shownFeeds = new ArrayList<>();
            }
            if (!shownFeeds.contains(feed)) {
                LogUtil.d(TAG, "ad shown");
                shownFeeds.add(feed);
                if (internalListener != null)
                    internalListener.onFeedAdShown(lineItem.getId(), feed);
            } else {
                LogUtil.d(TAG, "ad shown again");
            }
        }
    }

    /**
     * Click tracking is done once per feed, or on every feedless click, but the internal listener
     * is told of every click, repeats included.
     */
    private void handleAdClicked(Feed feed) {
        if (feed == null) {
            LogUtil.d(TAG, "ad clicked");
            TorneRelAdsTracker.getInstance().trackAdClicked(lineItem);
        } else {
            if (clickedFeeds == null) {
                clickedFeeds = new ArrayList<>();
            }
            if (!clickedFeeds.contains(feed)) {
                LogUtil.d(TAG, "ad clicked");
                clickedFeeds.add(feed);
                TorneRelAdsTracker.getInstance().trackAdClicked(lineItem);
            } else {
                LogUtil.d(TAG, "ad clicked again");
            }
        }
        if (internalListener != null)
            internalListener.onFeedAdClicked(lineItem.getId(), feed);
    }

    /**
     * The closed list only decides which log line is written; the internal listener receives every
     * close.
     */
    private void handleAdClosed(Feed feed) {
        if (feed == null) {
            LogUtil.d(TAG, "ad closed");
        } else {
            if (closedFeeds == null) {
                closedFeeds = new ArrayList<>();
            }
            if (!closedFeeds.contains(feed)) {
                LogUtil.d(TAG, "ad closed");
                closedFeeds.add(feed);
            } else {
                LogUtil.d(TAG, "ad closed again");
            }
        }
        if (internalListener != null)
            internalListener.onFeedAdClosed(lineItem.getId(), feed);
    }

    private boolean isLoadable() {
        return getStatus().canLoad();
    }

    private void markLoading() {
        LogUtil.d(TAG, "ad loading");
        getStatus().onLoading();
    }

    private void markConsumed() {
        LogUtil.d(TAG, "setConsumed");
        getStatus().setConsumed();
    }

    public abstract void loadAd();

    public boolean isReady() {
        return true;
    }

    public abstract void destroy();

    public LifecycleListener getLifecycleListener() {
        return null;
    }

    public abstract View getView(@NonNull T entry, FeedType type, NativeAdLayout layout);

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleLayout) {
        this.multiStyleLayout = multiStyleLayout;
    }

    /**
     * Logs the feed type again, because the overload that takes a caller's layout reaches here
     * without innerGetView's log.
     */
    private View renderView(T entry, FeedType feedType, @NonNull NativeAdLayout nativeAdLayout) {
        LogUtil.d(TAG, "FeedType: " + feedType.name());
        nativeAdLayout.inflate(context);
        // Without a configured interactive area, the whole ad view is made interactive.
        if (nativeAdLayout.getInteractiveArea() == null) {
            nativeAdLayout.setInteractiveArea(InteractiveArea.All());
        }
        View adView = getView(entry, feedType, nativeAdLayout);
        // A new tracker is attached on each render, and it records a show when the tracker reports
        // the view as shown.
        AdShowTracker adShowTracker = new AdShowTracker(context);
        adShowTracker.track(adView, new ViewShowCallback() {
            @Override
            public void onShow(View view) {
                TorneRelAdsTracker.getInstance().trackAdCallShow(lineItem);
            }
        });
        return adView;
    }

    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy layoutPolicy) {
        this.layoutPolicy = layoutPolicy;
    }

    /**
     * Set layout of Large Image Ad.
     *
     * @see NativeAdLayout
     */
    @Deprecated
    public void setLargeImageAdLayout(NativeAdLayout largeImageAdLayout) {
        this.largeImageLayout = largeImageAdLayout;
    }

    /**
     * Set layout of Small Image Ad.
     *
     * @see NativeAdLayout
     */
    @Deprecated
    public void setSmallImageAdLayout(NativeAdLayout smallImageAdLayout) {
        this.smallImageLayout = smallImageAdLayout;
    }

    /**
     * Set layout of Vertical Image Ad.
     *
     * @see NativeAdLayout
     */
    @Deprecated
    public void setVerticalImageAdLayout(NativeAdLayout verticalImageAdLayout) {
        this.verticalImageLayout = verticalImageAdLayout;
    }

    /**
     * Set layout of Group Image Ad.
     *
     * @see NativeAdLayout
     */
    @Deprecated
    public void setGroupImageAdLayout(NativeAdLayout groupImageAdLayout) {
        this.groupImageLayout = groupImageAdLayout;
    }

    /**
     * Set layout of Video Ad.
     *
     * @see NativeAdLayout
     */
    @Deprecated
    public void setVideoAdLayout(NativeAdLayout videoAdLayout) {
        this.videoLayout = videoAdLayout;
    }

    public void setNetworkConfigs(NetworkConfigs configs) {
        networkConfigs = configs;
    }

    public void setEventListener(AdEventListener adListener) {
        internalListener = adListener;
    }

    /**
     * Holds the ad only weakly, so a pending delayed timeout message does not keep a discarded ad
     * in memory.
     */
    public static class FeedHandler extends Handler {

        public WeakReference<BaseFeedAd> adRef;

        public FeedHandler(BaseFeedAd baseFeedAd) {
            super(Looper.getMainLooper());
            adRef = new WeakReference<>(baseFeedAd);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFeedAd feedAd = adRef.get();
            // If the ad has already been collected, the message is dropped.
            if (null == feedAd)
                return;

            switch (msg.what) {
                // The load-timeout message armed by innerLoadAd goes through the same failure path
                // as a network error, which cancels any remaining copy and updates AdStatus.
                case 4098:
                    notifyAdFailedToLoad(feedAd, AdError.TIMEOUT()
                            .appendError("TimeOut After MaxLoadTime: 30000"));
                    break;
            }
        }
    }
}
