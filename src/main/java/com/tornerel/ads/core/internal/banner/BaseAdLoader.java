/*
 * Drives loading for one ad unit. The public load entry checks SDK initialization, fetches the
 * unit's config over the network when none is held, then builds a manager and asks it to load. The
 * manager reports back through this class's listener methods. Each outcome is relayed to at most
 * one of two mutually exclusive app listeners, on the main thread through a main-looper Handler.
 * Failures that happen before the manager loads are reported here and, for loaders with a cache
 * size or BannerAd loaders, retried after 5 seconds through a delayed handler message. Subclasses
 * supply the ad-type tag and override createAd to configure each network ad.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.http.HttpUtils;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.event.EventBuilder;
import com.tornerel.ads.core.internal.event.EventReporter;
import com.tornerel.ads.core.internal.factory.AdInstanceFactory;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.listener.InnerRewardedAdListener;
import com.tornerel.ads.core.internal.mediation.AbstractMediator;
import com.tornerel.ads.core.internal.mediation.AdCreator;
import com.tornerel.ads.core.internal.mediation.CachedAdManager;
import com.tornerel.ads.core.internal.mediation.LineItemMediator;
import com.tornerel.ads.core.internal.mediation.OnDemandAdManager;
import com.tornerel.ads.core.internal.utils.AdUnitConfigRequester;

import java.util.List;

public abstract class BaseAdLoader<T extends AdInnerBase> implements AdEventListener, InnerRewardedAdListener {
    /**
     * Subclasses replace this with their ad-type name; initAd appends "_" and the unit id, and the
     * part before the first underscore is sent with the config request.
     */
    public String tag = "Base";

    public Context context;
    public Handler handler;
    /**
     * Created on the first load that reaches a valid unit and reused for every later load; a
     * changed config is pushed into it with updateAdUnit rather than building a new one.
     */
    public AbstractMediator<T> adManager;

    public String adUnitId;
    public NetworkConfigs networkConfigs;
    public AdUnit adUnit;
    /**
     * Set by checkAdUnit; when true, requestAd skips the config fetch and loads from the unit
     * already held.
     */
    public boolean hasAdUnit;
    /**
     * Keeps a second config request from starting while one is in flight; both callbacks of the
     * request clear it.
     */
    public boolean fetchingConfig;

    /**
     * Copied onto the unit with setFlag just before each load.
     */
    public boolean adUnitFlag = false;
    /**
     * A positive value selects CachedAdManager and turns on retries; zero or a negative value
     * leaves the choice to the mediation setting.
     */
    public int cacheSize;

    @Deprecated
    public boolean legacyLoaderDisabled;

    private static final int
            MSG_START_LOAD = 0;
    /**
     * Exposes the message code that the handler maps to loadWhenInitialized.
     */
    public final int loadMessageWhat = MSG_START_LOAD;
    public AdListener adListener;
    public FeedAdListener feedAdListener;

    public BaseAdLoader(Context context) {
        this.context = context;
        // Bound to the main looper so that retries and posted listener callbacks run on the UI
        // thread, whatever thread triggered them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_LOAD:
                        loadWhenInitialized();
                        break;
                }
            }
        };
    }

    private void checkAdUnitAndLoad() {
        // A null unit, or one with no line items, fails at once with INVALID_REQUEST; no retry is
        // scheduled from here.
        if (adUnit == null || !adUnit.hasLineItem()) {
            LogUtil.d(tag, "AdUnit Is Null Or Has No LineItem");
            notifyFailedToLoad(AdError.INVALID_REQUEST(), "AdUnit Is Null Or Has No LineItem.");
            return;
        }

        adUnit.setFlag(adUnitFlag);
        LogUtil.d(tag, "AdUnit is valid, name is " + adUnit.getName());

        createAdManagerAndLoad();
    }

    private void createAdManagerAndLoad() {
        // The manager type is fixed when it is first created, and later changes to cacheSize or
        // the mediation settings do not replace it. Example: cacheSize 0, legacy loader still
        // enabled and mediation enabled on the unit gives LineItemMediator; cacheSize 3 gives
        // CachedAdManager whatever the mediation setting.
        if (adManager == null) {
            if (cacheSize > 0) {
                adManager = new CachedAdManager<>(adUnit, cacheSize, new AdCreator() {
                    @Override
                    public AdInnerBase create(LineItem lineItem) {
                        return createAd(lineItem);
                    }
                });
            } else if (!legacyLoaderDisabled && adUnit.isMediationEnabled()) {
                adManager = new LineItemMediator<>(adUnit, new AdCreator() {
                    @Override
                    public AdInnerBase create(LineItem lineItem) {
                        return createAd(lineItem);
                    }
                });
            } else {
                adManager = new OnDemandAdManager<>(adUnit, new AdCreator() {
                    @Override
                    public AdInnerBase create(LineItem lineItem) {
                        return createAd(lineItem);
                    }
                });
            }
        }

        // The listener is attached again on every load, so a listener switched since the last load
        // is the one the manager calls.
        attachListener();
        adManager.loadAd();
    }

    private void attachListener() {
        // When feedAdListener is set, this loader is registered as the manager's fallback
        // listener; otherwise it is registered as the main listener.
        if (feedAdListener != null) {
            adManager.setFallbackListener(this);
        } else {
            adManager.setListener(this);
        }
    }

    private boolean isRewardedListener() {
        // instanceof already yields false for null. Rewarded callbacks are dropped unless the app
        // listener is a RewardedVideoAdListener.
        return adListener != null && adListener instanceof RewardedVideoAdListener;
    }

    /**
     * Subclasses override this to pass their settings to the new ad, and to return null for line
     * items of the wrong ad type.
     */
    public AdInnerBase createAd(LineItem lineItem) {
        return AdInstanceFactory.create(context, lineItem);
    }

    @Deprecated
    public void disableLegacyLoader() {
        this.legacyLoaderDisabled = true;
    }

    /**
     * Public entry for a load and the target of the retry message. Without SDK initialization it
     * reports a failure, and may retry in 5 seconds, instead of requesting.
     */
    public void loadWhenInitialized() {
        if (TorneRelAds.getDefault().isInited()) {
            requestAd();
        } else {
            notifyFailedToLoad(AdError.INVALID_REQUEST(), "Sdk is not initialized.");
            if (shouldRetry()) scheduleRetry();
        }
    }

    /**
     * for test only
     */
    @VisibleForTesting
    public void checkAdUnit(AdUnit adUnit) {
        this.adUnitId = adUnit.getId();
        this.adUnit = adUnit;
        this.hasAdUnit = true;
    }

    /**
     * Stays false until a load has created a manager.
     */
    public boolean isReady() {
        return adManager != null && adManager.hasReadyAd();
    }

    @Nullable
    public T getLoadedAd() {
        return adManager != null ? adManager.getReadyAd() : null;
    }

    /**
     * Null when nothing is ready; otherwise the line item that the ready ad reports.
     */
    public ILineItem getReadyLineItem() {
        AdInnerBase loadedAd = getLoadedAd();
        return loadedAd != null ? loadedAd.getReadyLineItem() : null;
    }

    @Nullable
    public List<T> getLoadedAds() {
        return adManager != null ? adManager.getReadyAdapters() : null;
    }

    public void setAdListener(AdListener adListener) {
        // The two listener kinds are mutually exclusive, because setting one clears the other, so
        // the dispatch below reaches at most one of them.
        if (feedAdListener != null) {
            LogUtil.e(tag, "You Have setFeedAdListener Already, AdListener Will Override FeedAdListener.");
            feedAdListener = null;
        }
        this.adListener = adListener;
    }

    public void setFeedAdListener(FeedAdListener feedAdListener) {
        if (adListener != null) {
            LogUtil.e(tag, "You Have setAdListener Already, FeedAdListener Will Override AdListener.");
            adListener = null;
        }
        this.feedAdListener = feedAdListener;
    }

    public void setCacheSize(int size) {
        this.cacheSize = size;
    }

    public void setAdUnitFlag(boolean adUnitFlag) {
        this.adUnitFlag = adUnitFlag;
    }

    private void requestAd() {
        // A running manager means a load is already in flight, and starting another would
        // duplicate it.
        if (adManager != null && adManager.isRunning()) {
            LogUtil.d(tag, "Is Loading");
            // Already loading: only re-attach the current listener
            attachListener();
            return;
        }

        // Checks run in this order: a unit already held loads directly, a config fetch in flight
        // blocks a duplicate, and only then is the network checked and a new fetch started.
        if (hasAdUnit) {
            checkAdUnitAndLoad();
            return;
        } else if (fetchingConfig) {
            LogUtil.d(tag, "Is Fetching AdUnit Config");
            return;
        }

        // When offline, the request fails with NETWORK_ERROR without setting fetchingConfig, so a
        // later call can try again.
        if (!HttpUtils.isNetworkAvailable(context.getApplicationContext())) {
            notifyFailedToLoad(AdError.NETWORK_ERROR(), "Network is Not Connected");
            if (shouldRetry()) scheduleRetry();
            return;
        }

        fetchingConfig = true;
        LogUtil.d(tag, "LoadAd");
        LogUtil.d(tag, "Request AdUnit Config");

        // The tag starts with the loader's ad type name; the server picks a unit by it when it
        // does not know the id.
        AdUnitConfigRequester.request(adUnitId, tag.split("_")[0], new AdUnitConfigRequester.ConfigCallback<AdUnit>() {
            @Override
            public void onSuccess(AdUnit adUnit) {
                LogUtil.d(tag, "Request AdUnit Success");
                // The first config is stored and loaded. Later configs replace the held unit only
                // when not equal, and the existing manager is updated so it works from the new
                // line items before loading again.
                if (BaseAdLoader.this.adUnit == null) {
                    BaseAdLoader.this.adUnit = adUnit;
                    checkAdUnitAndLoad();
                } else {
                    if (!BaseAdLoader.this.adUnit.equals(adUnit)) {
                        BaseAdLoader.this.adUnit = adUnit;
                        if (adManager != null) {
                            adManager.updateAdUnit(BaseAdLoader.this.adUnit);
                        }
                    }
                    checkAdUnitAndLoad();
                }
                fetchingConfig = false;
            }

            @Override
            public void onFailed(int statusCode) {
                LogUtil.d(tag, "Request AdUnit Config Failed, statusCode is " + statusCode);
                fetchingConfig = false;
                notifyFailedToLoad(AdError.INTERNAL_ERROR(), "Failed to get AdUnit.");
                if (shouldRetry()) scheduleRetry();
            }
        });
    }

    private boolean shouldRetry() {
        // Only loaders with a positive cache size, or BannerAd loaders, retry; others report a
        // single failure to the app and stop.
        return cacheSize > 0 || this instanceof BannerAd;
    }

    private void scheduleRetry() {
        // Any pending message is removed first, which keeps at most one retry queued, so repeated
        // failures within the 5000 ms window do not stack up loads.
        handler.removeMessages(MSG_START_LOAD);
        handler.sendEmptyMessageDelayed(MSG_START_LOAD, 5000);
    }

    /**
     * Hooks for subclasses, called on the main thread before the app listener; an exception they
     * throw is printed and does not stop the listener call.
     */
    public void onLoadSucceeded() {
    }

    public void onLoadFailed(AdError error) {
    }

    /**
     * The listener call runs on the main thread, but the failure event is reported at once on the
     * caller's thread, before the posted runnable runs.
     */
    private void notifyFailedToLoad(final AdError error, final String innerMessage) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onLoadFailed(error);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                try {
                    // The error is given the message, the unit id and the unit name, or an empty
                    // name when no config is held yet.
                    AdError failedError = error.innerMessage(innerMessage).innerAdUnitId(adUnitId).innerAdUnitName(adUnit != null ? adUnit.getName() : "");
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(failedError);
                    } else if (feedAdListener != null) {
                        feedAdListener.onAdFailedToLoad(failedError);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
        EventReporter.report(EventBuilder.create("afill", adUnit)
                .setError(EventBuilder.formatError(error))
                .setMessage(innerMessage)
                .build());
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline, so callbacks keep their order relative to
        // the caller; from any other thread it is queued on the main-looper handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * networkName is not passed on; only the event itself reaches the app listener.
     */
    @Override
    public void onAdLoaded(String networkName) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onLoadSucceeded();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    } else if (feedAdListener != null) {
                        feedAdListener.onAdLoaded();
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAdFailedToLoad(String networkName, final AdError adError) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onLoadFailed(adError);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                try {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(adError);
                    } else if (feedAdListener != null) {
                        feedAdListener.onAdFailedToLoad(adError);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAdShown(String networkName) {
        notifyAdShown(networkName, null);
    }

    /**
     * The feed variants carry the Feed, which only a FeedAdListener receives; an AdListener gets
     * the plain callback.
     */
    @Override
    public void onFeedAdShown(String networkName, @Nullable Feed feed) {
        notifyAdShown(networkName, feed);
    }

    private void notifyAdShown(String networkName, final Feed feed) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdShown();
                    } else if (feedAdListener != null) {
                        feedAdListener.onAdShown(feed);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAdClicked(String networkName) {
        notifyAdClicked(networkName, null);
    }

    @Override
    public void onFeedAdClicked(String networkName, @Nullable Feed feed) {
        notifyAdClicked(networkName, feed);
    }

    private void notifyAdClicked(String networkName, final Feed feed) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdClicked();
                    } else if (feedAdListener != null) {
                        feedAdListener.onAdClicked(feed);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onAdClosed(String networkName) {
        notifyAdClosed(networkName, null);
    }

    @Override
    public void onFeedAdClosed(String networkName, @Nullable Feed feed) {
        notifyAdClosed(networkName, feed);
    }

    private void notifyAdClosed(String networkName, final Feed feed) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    } else if (feedAdListener != null) {
                        feedAdListener.onAdClosed(feed);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRewarded(String networkName, final RewardedVideoAd.RewardItem rewardItem) {
        // Each rewarded event checks the listener type before posting and casts inside the
        // runnable; a FeedAdListener never receives these events.
        if (!isRewardedListener()) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((RewardedVideoAdListener) adListener).onRewarded(rewardItem);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRewardFailed(String networkName) {
        if (!isRewardedListener()) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((RewardedVideoAdListener) adListener).onRewardFailed();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVideoStarted(String networkName) {
        if (!isRewardedListener()) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((RewardedVideoAdListener) adListener).onVideoStarted();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVideoCompleted(String networkName) {
        if (!isRewardedListener()) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((RewardedVideoAdListener) adListener).onVideoCompleted();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A pending retry is dropped and the manager destroyed; this loader keeps its reference to it.
     */
    public void destroy() {
        LogUtil.d(tag, "destroy");
        handler.removeMessages(MSG_START_LOAD);
        if (adManager != null) {
            adManager.destroy();
        }
    }

    public void initAd(String adUnitId) {
        this.adUnitId = adUnitId;
        // Example: a loader whose tag is "Name" and whose id is "123" ends up with the tag
        // "Name_123". split("_")[0] in requestAd then recovers "Name", provided the type name has
        // no underscore.
        this.tag = tag.concat("_").concat(adUnitId);
        LogUtil.d(tag, "InitAd");
    }

    /**
     * Only stored here; subclasses pass it to each ad they create in createAd.
     */
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        this.networkConfigs = networkConfigs;
    }
}
