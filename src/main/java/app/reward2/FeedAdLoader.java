/*
 * Keeps a small per-unit cache of native feed ads from the ads SDK and places them into a
 * ViewGroup on demand. getOrCreate returns one FeedAdLoader per tag and uses the tag as the ad
 * unit id. loadAd creates a FeedAd around a one-ad FeedList and moves it from loadingFeeds to
 * loadedFeeds when the SDK reports a non-empty list. show takes the oldest loaded FeedAd out of
 * the cache, lets it put its first Feed view into the container, and forwards SDK callbacks to a
 * ShowListener. The static limits and reload interval apply to every loader; each loader has its
 * own two lists and lastLoadTime.
 */
package app.reward2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.lorveno.walk.app.view.dialog.DoubleMoneyDialogFragment;

import app.reward2.AdManager.AdPlacement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Caches native feed ads per ad unit, with at most maxLoadedFeeds loaded and maxLoadingFeeds
 * loading at once.
 */
public class FeedAdLoader {
    /**
     * Maps each tag given to getOrCreate to its loader, so a tag keeps the same loader and cache
     * for as long as this static map holds it.
     */
    public static HashMap<String, FeedAdLoader> loaders = new HashMap<>();
    public static int maxLoadedFeeds = 1;
    public static int maxLoadingFeeds = 1;
    /**
     * Window after the last load start during which loadAd joins the running load. Past it, the
     * running load counts as stale and is replaced.
     */
    public static int reloadIntervalMs = 30000;
    public String adUnitId;
    /**
     * Wall-clock time of the latest load start, written after the FeedList load is requested.
     */
    public long lastLoadTime;
    // feeds that finished loading and wait to be shown
    public ArrayList<FeedAd> loadedFeeds = new ArrayList<>();
    // feeds whose load is still in progress
    public ArrayList<FeedAd> loadingFeeds = new ArrayList<>();

    public static class LoadListener {
        public void onFailed(String reason) {
            throw new NullPointerException();
        }

        public void onLoaded() {
            throw new NullPointerException();
        }
    }

    public static class ShowListener {
        public void onClicked() {
        }

        public void onClosed() {
        }

        public void onShown() {
        }
    }

    /**
     * Bridges the SDK AdListener callbacks for one FeedList to two replaceable listeners.
     * loadListener receives the load outcome, and interactionListener, set by showIn, receives
     * click, close and show events.
     */
    public static class FeedAd implements AdListener {
        public FeedList feedList;
        public List<Feed> feeds;
        public InteractionListener interactionListener;
        public FeedLoadListener loadListener;

        public static class FeedLoadListener {
            public void onFailed(String reason) {
                throw new NullPointerException();
            }

            public void onLoaded() {
                throw new NullPointerException();
            }
        }

        public static class InteractionListener {
            public void onClicked() {
                throw new NullPointerException();
            }

            public void onClosed() {
                throw new NullPointerException();
            }

            public void onShown() {
                throw new NullPointerException();
            }
        }

        public FeedAd(String placementId, String adUnitId) {
        }

        @Override
        public void onAdClicked() {
            if (this.interactionListener != null) {
                this.interactionListener.onClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (this.interactionListener != null) {
                this.interactionListener.onClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            if (this.loadListener != null) {
                this.loadListener.onFailed(error.getMessage());
            }
        }

        @Override
        public void onAdLoaded() {
            // The SDK's list is kept by reference, so showIn's removals shrink it. A load that
            // succeeds with zero feeds is reported as a failure, so the loader drops it instead of
            // caching an entry it cannot show.
            this.feeds = this.feedList.getFeedList();
            if (this.loadListener != null) {
                if (hasFeeds()) {
                    this.loadListener.onLoaded();
                } else {
                    this.loadListener.onFailed("empty feed list");
                }
            }
        }

        @Override
        public void onAdShown() {
            if (this.interactionListener != null) {
                this.interactionListener.onShown();
            }
        }

        public final void setLoadListener(FeedLoadListener listener) {
            this.loadListener = listener;
        }

        /**
         * Attaches this object as the SDK listener before loadAd so that no callback is missed.
         * setLoadListener must be called before this for the outcome to reach anyone.
         */
        public final void loadFeedList(FeedList list) {
            this.feedList = list;
            this.feedList.setAdListener(this);
            this.feedList.loadAd();
        }

        public boolean hasFeeds() {
            return this.feeds != null && this.feeds.size() > 0;
        }

        /**
         * Returns false and changes nothing when there is no feed or no container. Otherwise it
         * consumes one feed and replaces every view in the container with that feed's view.
         */
        public boolean showIn(ViewGroup container, InteractionListener listener) {
            if (!hasFeeds() || container == null) {
                return false;
            }
            this.interactionListener = listener;
            Feed feed = this.feeds.remove(0);
            container.removeAllViews();
            container.addView(feed.getView());
            return true;
        }
    }

    public FeedAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The tag becomes the new loader's adUnitId, so two different tags give two separate caches
     * even when they name the same unit.
     */
    public static FeedAdLoader getOrCreate(String loaderTag) {
        FeedAdLoader loader = loaders.get(loaderTag);
        if (loader != null) {
            return loader;
        }
        FeedAdLoader loader2 = new FeedAdLoader(loaderTag);
        loaders.put(loaderTag, loader2);
        return loader2;
    }

    public void loadAd(Context context, AdPlacement adPlacement, NativeAdLayout adLayout) {
        loadAd(context, adPlacement, null, adLayout);
    }

    /**
     * Handles three cases in order: a full loaded cache answers onLoaded at once without a
     * request, a full loading list within the reload window is joined, and otherwise a new FeedAd
     * is started. With the default limits of 1, a call at t=0 s starts a load, a call at t=10 s
     * joins it, and a call at t=40 s, with the first still pending, drops it and starts over.
     */
    public void loadAd(Context context, AdPlacement adPlacement, LoadListener listener, NativeAdLayout adLayout) {
        if (this.loadedFeeds.size() >= maxLoadedFeeds) {
            if (listener != null) {
                listener.onLoaded();
            }
            return;
        }
        if (this.loadingFeeds.size() >= maxLoadingFeeds) {
            // a recent load is still running: wait for it instead of starting another
            if (System.currentTimeMillis() - this.lastLoadTime < reloadIntervalMs) {
                FeedAd feed = this.loadingFeeds.get(0);
                // Joining replaces the load listener set by the earlier caller, so only the most
                // recent caller of loadAd hears the outcome.
                feed.setLoadListener(new FeedAd.FeedLoadListener() {
                    @Override
                    public void onLoaded() {
                        FeedAdLoader.this.loadingFeeds.remove(feed);
                        FeedAdLoader.this.loadedFeeds.add(feed);
                        if (listener != null) {
                            listener.onLoaded();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        FeedAdLoader.this.loadingFeeds.remove(feed);
                        if (listener != null) {
                            listener.onFailed(message);
                        }
                    }
                });
                return;
            }
            // Frees the single loading slot by forgetting the oldest load, so the new FeedAd fits
            // under maxLoadingFeeds.
            this.loadingFeeds.remove(0);
        }
        FeedAd newFeed = new FeedAd(adPlacement.getLabel(), this.adUnitId);
        this.loadingFeeds.add(newFeed);
        newFeed.setLoadListener(new FeedAd.FeedLoadListener() {
            @Override
            public void onLoaded() {
                FeedAdLoader.this.loadingFeeds.remove(newFeed);
                FeedAdLoader.this.loadedFeeds.add(newFeed);
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onFailed(String message) {
                FeedAdLoader.this.loadingFeeds.remove(newFeed);
                if (listener != null) {
                    listener.onFailed(message);
                }
            }
        });
        FeedList feedList = new FeedList(context);
        feedList.setAdUnitId(this.adUnitId);
        feedList.setCount(1);
        // Registers the same layout for every creative style, so whatever creative the SDK returns
        // is rendered with the caller's layout.
        feedList.setNativeAdLayout(MultiStyleNativeAdLayout.Builder().setDefaultLayout(adLayout).setLargeImageLayout(adLayout).setGroupImageLayout(adLayout).setVideoLayout(adLayout).setSmallImageLayout(adLayout).build());
        newFeed.loadFeedList(feedList);
        // Taken after the request, so the join window above counts from the most recent start.
        this.lastLoadTime = System.currentTimeMillis();
    }

    /**
     * Warms this unit's cache so that a later loadAd finds a feed waiting and show can place it at
     * once. The feed is laid out as the drink double-reward dialog shows it. The channel does not
     * change what is loaded.
     */
    public void preload(Activity activity, AdPlacement adPlacement, String channel) {
        loadAd(activity, adPlacement, DoubleMoneyDialogFragment.buildNativeAdLayout());
    }

    /**
     * Checks only index 0, because show takes the oldest entry.
     */
    public boolean hasReadyFeed() {
        if (this.loadedFeeds.size() <= 0 || !this.loadedFeeds.get(0).hasFeeds()) {
            return false;
        }
        return true;
    }

    public boolean show(ViewGroup container) {
        return show(container, null);
    }

    /**
     * Removes the FeedAd from the cache before showing it, so the caller must call loadAd again to
     * refill the cache. Events reach the ShowListener only when one was given. hasReadyFeed has
     * already confirmed a feed, so showIn succeeds and true is returned.
     */
    public boolean show(ViewGroup container, ShowListener listener) {
        if (container == null || !hasReadyFeed()) {
            return false;
        }
        this.loadedFeeds.remove(0).showIn(container, new FeedAd.InteractionListener() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onClicked();
                }
            }
        });
        return true;
    }
}
