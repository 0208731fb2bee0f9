/*
 * Keeps, per ad unit, a small pool of rewarded-video loaders so a video can be loaded ahead of
 * time and shown on demand. It falls back to two shared single-slot loaders, a backup unit and a
 * high-value unit, whose unit names come from AdPolicyManager. getManager caches one manager per
 * ad unit. loadIfNecessary moves a new VideoLoader from loadingPool into readyPool through its
 * LoadListener, and tryDisplay takes the first ready loader out and shows it. VideoLoader wraps
 * one RewardedVideoAd, forwards its SDK events to listeners and one-shot callbacks, and logs
 * analytics events, while display counts (total and per network) are kept in preferences and reset
 * when a new calendar day is seen.
 */
package app.reward2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;

import com.lorveno.walk.app.report.Analytics;
import app.reward.RewardLabels;
import app.util.DateUtil;
import app.util.PrefsUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RewardVideoManager2 {
    private static final String LOG_TAG = "RVManager-WeSdk";

    /**
     * Registry filled lazily by getManager; nothing in this class removes entries, so each ad unit
     * keeps one manager, with its pools, for the life of the process.
     */
    public static HashMap<String, RewardVideoManager2> managers = new HashMap<>();
    /**
     * Networks whose per-network daily counters resetDailyStats clears; a network missing from
     * this array keeps its today counter from one day to the next.
     */
    public static Network[] networks = new Network[] {
            Network.UNKNOWN,
            Network.ADCOLONY,
            Network.ADMOB,
            Network.APPLOVIN,
            Network.CHARTBOOST,
            Network.FACEBOOK,
            Network.IRON_SOURCE,
            Network.MOPUB,
            Network.UNITY,
            Network.DSPMOB,
            Network.FYBER,
            Network.INMOBI,
            Network.VUNGLE,
            Network.DFP,
            Network.CREATIVE,
            Network.DAP,
            Network.BAIDU,
            Network.DISPLAYIO,
            Network.TOUTIAO,
            Network.GDT,
            Network.AMAZON,
            Network.FLURRY,
            Network.TAPJOY,
            Network._360,
            Network.XiaoMi,
            Network._4399,
            Network.OPPO,
            Network.VIVO,
            Network.MOBVISTA,
            Network.NEND,
            Network.ADGENERATION,
            Network.MAIO,
            Network.ZHONGHUI
    };

    /**
     * Limits checked by loadIfNecessary: with both at 1, a new load starts only when the manager
     * has neither a ready loader nor a loading one.
     */
    public static int maxReadyCount = 1;
    public static int maxLoadingCount = 1;
    public VideoLoader displayingLoader = null;

    /**
     * Returns the cached manager for adUnit, creating and registering one on the first request for
     * that unit.
     */
    public static RewardVideoManager2 getManager(String adUnit) {
        RewardVideoManager2 manager = managers.get(adUnit);
        if (manager == null) {
            manager = new RewardVideoManager2(adUnit);
            managers.put(adUnit, manager);
        }
        return manager;
    }

    /**
     * Bumps four preference counters for one display: the lifetime and today totals, and the
     * lifetime and today counters keyed by the network's name. resetDailyStats runs first, so the
     * first display on a new day lands in a counter just reset: if today_display_count was 5
     * yesterday, it now becomes 1.
     */
    public static void recordDisplay(Network network) {
        resetDailyStats();
        {
            String key = "reward_video_stat_display_count";
            PrefsUtil.putInt(key, PrefsUtil.getInt(key, 0) + 1);
        }
        {
            String key = "reward_video_stat_today_display_count";
            PrefsUtil.putInt(key, PrefsUtil.getInt(key, 0) + 1);
        }
        {
            String key = "reward_video_stat_display_count_" + network.getNetworkName();
            PrefsUtil.putInt(key, PrefsUtil.getInt(key, 0) + 1);
        }
        {
            String key = "reward_video_stat_today_display_count_" + network.getNetworkName();
            PrefsUtil.putInt(key, PrefsUtil.getInt(key, 0) + 1);
        }
    }

    /**
     * Compares the stored day string with today's date formatted by DateUtil.dateOnlyFormat. On a
     * mismatch it stores today and zeroes the today total and each listed network's today counter
     * that already exists, so no new keys are created. Lifetime counters are untouched, and a
     * first run with no stored day counts as a new day.
     */
    public static void resetDailyStats() {
        String prevDay = PrefsUtil.getString("reward_video_stat_day", "1970-01-01");
        String today = DateUtil.formatDate(DateUtil.now(), DateUtil.dateOnlyFormat);

        if (!StringUtil.contentEquals(prevDay, today)) {
            PrefsUtil.putString("reward_video_stat_day", today);
            PrefsUtil.putInt("reward_video_stat_today_display_count", 0);
            for (Network network : networks) {
                String key = "reward_video_stat_today_display_count_" + network.getNetworkName();
                if (PrefsUtil.hasKey(key)) {
                    PrefsUtil.putInt(key, 0);
                }
            }
        }
    }

    /**
     * 如果这个广告位的资源池里没有准备好的视频， 就提前加载一个
     *
     * @param activity context
     */
    public void loadIfNecessary(Activity activity) {
        Log.d(LOG_TAG, "loadIfNecessary for adunit " + adUnit);
        loadIfNecessary(activity, (LoadCallback) null);
    }

    /**
     * Takes enableBackVideo from the policy's backup-enabled flag.
     */
    public void loadIfNecessary(Activity activity, LoadCallback callback) {
        loadIfNecessary(activity, AdPolicyManager.getInstance().isRewardVideoBackupEnabled(), callback);
    }

    /**
     * Makes sure a video will be available for this unit and runs callback as soon as one is. That
     * can be a ready high-value video for whitelisted units, a ready pool entry, the result of the
     * current or a new load, or a ready backup video after 3 seconds. The asynchronous paths set
     * callback.called so that only the first of them runs it. If the load fails and no backup is
     * ready, the callback is not run at all, so it carries no failure signal.
     */
    public void loadIfNecessary(Activity activity, boolean enableBackVideo, LoadCallback callback) {
        Log.d(LOG_TAG, "loadIfNecessary with callback for adunit " + adUnit);

        //白名单里的广告位如果已经有准备好的高价视频，直接结束
        if (AdPolicyManager.getInstance().isRewardVideoHeWhitelisted(adUnit) && HighValueVideoLoader.getInstance().hasReadyVideo()) {
            Log.d(LOG_TAG, "find a ready item in HighValueVideoLoader");
            if (callback != null) {
                callback.run();
            }
            return;
        }

        //如果就绪池里已经有了准备好的视频，直接结束
        if (readyPool.size() >= maxReadyCount) {
            Log.d(LOG_TAG, "find a ready item in video pool when load, size " + readyPool.size());
            if (callback != null) {
                callback.run();
            }
            return;
        }

        //如果加载槽里已经有正在加载的元素，开一个倒计时，3秒以内正在加载的完成了就用正在加载的，否则用备用的。
        if (loadingPool.size() >= maxLoadingCount) {
            Log.d(LOG_TAG, "find a loading item in pool, size " + loadingPool.size() + " for unit " + adUnit);
            // Only the first loading loader is awaited; with maxLoadingCount at 1 it is the only
            // one.
            final RewardVideoManager2.VideoLoader loader = loadingPool.get(0);
            loader.addLoadedCallback(new VideoLoader.LoadedCallback() {
                @Override
                public void onResult(boolean result) {
                    // The loader already removes each callback before invoking it, so this removal
                    // is a second guard against a repeated call.
                    loader.removeLoadedCallback(this);
                    // On a failed load result is false and the callback is left for the backup
                    // timer, if one is armed.
                    if (result && callback != null && !callback.called) {
                        callback.run();
                        callback.called = true;
                    }
                }
            });

            // The backup timer is armed only when a callback exists. It checks the backup slot
            // once, 3000 ms later, and does nothing if the real load already reported or no backup
            // is ready.
            if (enableBackVideo && callback != null) {
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    if (BackupVideoLoader.getInstance().hasReadyVideo()) {
                        Log.d(LOG_TAG, "Use backup video when load after 3s when load 1");
                        if (callback != null && !callback.called) {
                            callback.run();
                            callback.called = true;
                        }
                    }
                }, 3000);
            }
            return;
        }

        //新建一个加载槽，加载广告。
        final VideoLoader loader = new VideoLoader(activity);
        loadingPool.add(loader);
        Log.d(LOG_TAG, "start a new loading into pool, size " + readyPool.size() + " for unit " + adUnit);


        // Moves the loader between pools: failure drops it, and success moves it from loadingPool
        // to readyPool. On success this listener runs before the loaded callbacks, so they already
        // see the loader in readyPool.
        loader.setLoadListener(new VideoLoader.LoadListener() {
            @Override
            public void onLoadFailed(VideoLoader loader) {
                loadingPool.remove(loader);
                Log.d(LOG_TAG, "Video loading failed, remove it from loading pool for " + adUnit);
            }

            @Override
            public void onLoaded(VideoLoader loader) {
                loadingPool.remove(loader);
                readyPool.add(loader);
                Log.d(LOG_TAG, "Video loading result, put it into ready pool for " + adUnit);
            }
        });

        // The loaded callback is registered after startLoading; a result reported inside loadAd
        // itself would reach only the LoadListener.
        loader.startLoading(adUnit);

        loader.addLoadedCallback(new VideoLoader.LoadedCallback() {
            @Override
            public void onResult(boolean result) {
                loader.removeLoadedCallback(this);
                if (result && callback != null && !callback.called) {
                    callback.run();
                    callback.called = true;
                }
            }
        });

        if (enableBackVideo && callback != null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                if (BackupVideoLoader.getInstance().hasReadyVideo()) {
                    Log.d(LOG_TAG, "Use backup video when load after 3s when load 2");
                    if (callback != null && !callback.called) {
                        callback.run();
                        callback.called = true;
                    }
                }
            }, 3000);
        }

        // Each load request also tops up the shared backup and high-value slots; both return early
        // if their unit is disabled, or if they already have a ready or loading video.
        BackupVideoLoader.getInstance().loadIfNeeded(activity);
        HighValueVideoLoader.getInstance().loadIfNeeded(activity);
    }

    /**
     * Starts a backup-slot load without touching any per-unit pool.
     */
    public static void preloadBackupVideo(Activity activity) {
        BackupVideoLoader.getInstance().loadIfNeeded(activity);
    }

    public static void preloadHighValueVideo(Activity activity) {
        HighValueVideoLoader.getInstance().loadIfNeeded(activity);
    }

    /**
     * 尝试播放一个广告
     *
     * @param activity context
     * @return boolean true表示成功发起了一个播放流程（注意：不保证一定显示了广告哦，具体通过callback返回）
     */
    public boolean tryDisplay(Activity activity, DisplayCallback callback) {
        return tryDisplay(activity, AdPolicyManager.getInstance().isRewardVideoBackupEnabled(), callback);
    }

    /**
     * Shows, in order of preference, a high-value video for whitelisted units, the first loader in
     * readyPool, or a ready backup video when enableBackVideo is set. Returns true only when a
     * show was started, and callback gets shown, clicked and closed events from whichever source
     * plays. Nothing here reloads the per-unit pool; callers use loadIfNecessary for that.
     */
    public boolean tryDisplay(Activity activity, boolean enableBackVideo, DisplayCallback callback) {

        //高价白名单处理
        if (AdPolicyManager.getInstance().isRewardVideoHeWhitelisted(adUnit)) {
            // HighValueVideoLoader.tryDisplay clears its ready slot even when it returns false, so
            // a failed attempt here drops a stale high-value video.
            if (HighValueVideoLoader.getInstance().tryDisplay(activity, callback)) {
                return true;
            }
        }

        if (readyPool.size() <= 0) {
            //如果没有准备好的广告，就返回； 哪也不加载。
            Log.d(LOG_TAG, "Try display video, no ready video found 1... for " + adUnit);

            //如果备用广告已经准备好了，用备用广告填充。（同时开启新的备用加载）
            if (enableBackVideo && BackupVideoLoader.getInstance().hasReadyVideo()) {
                Log.d(LOG_TAG, "found a backup video, display it, and loading next....");
                boolean shown = BackupVideoLoader.getInstance().tryDisplay(activity, callback);
                // tryDisplay has cleared the backup's readyLoader, so this call can start a fresh
                // backup load unless one is already running.
                BackupVideoLoader.getInstance().loadIfNeeded(activity);
                return shown;
            }
            return false;
        }

        // The loader leaves readyPool before the readiness check, so a loader that is no longer
        // ready is discarded rather than put back.
        final VideoLoader loader = readyPool.remove(0);
        if (!loader.isReady()) {
            //备用加载
            Log.d(LOG_TAG, "Try display video, no ready video found 2... for " + adUnit);

            if (enableBackVideo && BackupVideoLoader.getInstance().hasReadyVideo()) {
                Log.d(LOG_TAG, "found a backup video, display it, and loading next....");
                boolean shown = BackupVideoLoader.getInstance().tryDisplay(activity, callback);
                BackupVideoLoader.getInstance().loadIfNeeded(activity);
                return shown;
            }
            return false;
        }

        // Relays SDK events to callback and, on close, releases displayingLoader.
        loader.show(activity, new VideoLoader.DisplayListener() {
            @Override
            public void onClosed(VideoLoader loader) {
                if (callback != null) {
                    callback.onClosed();
                }
                Log.d(LOG_TAG, "clean the global loader holder" + displayingLoader);
                displayingLoader = null;
            }

            @Override
            public void onClicked(VideoLoader loader) {
                if (callback != null) {
                    callback.onClicked();
                }
            }

            @Override
            public void onShown(VideoLoader loader) {
                if (callback != null) {
                    callback.onShown();
                }
            }
        });
        // Cleared by onClosed above. The reference keeps the shown loader and its listener
        // alive while the ad plays.
        displayingLoader = loader;
        Log.d(LOG_TAG, "Try display video, find ready video... for " + adUnit);
        return true;
    }


    /**
     * Ad unit id passed to every VideoLoader this manager starts.
     */
    public String adUnit;
    /**
     * Loaders whose ads reported loaded, in load order; tryDisplay takes index 0.
     */
    public ArrayList<VideoLoader> readyPool = new ArrayList<>();
    /**
     * Loaders started by loadIfNecessary that have not finished; each stays here until its load
     * succeeds or fails.
     */
    public ArrayList<VideoLoader> loadingPool = new ArrayList<>();

    public RewardVideoManager2(String osapiAdName) {
        adUnit = osapiAdName;
    }

    /**
     * Wraps one RewardedVideoAd and serves as its listener. Load results go first to loadListener
     * and to every pending LoadedCallback, display events go to displayListener, and load
     * requests, successes, failures, shows and clicks are logged to Analytics with unit and scene.
     */
    public static class VideoLoader implements RewardedVideoAdListener {
        public RewardedVideoAd rewardedVideoAd;
        public LoadListener loadListener;
        public DisplayListener displayListener;
        /**
         * One-shot callbacks: onAdLoaded and onAdFailedToLoad empty this list, removing each entry
         * before calling it, so a callback added after the result has arrived does not fire.
         */
        public ArrayList<LoadedCallback> loadedCallbacks = new ArrayList<>();
        public String adUnit;
        /**
         * Network name of the line item being shown, set in show. It stays null when the SDK had
         * no ready line item, and click and show events then log the text "null".
         */
        public String displayedNetwork;

        public VideoLoader(Context context) {
            rewardedVideoAd = new RewardedVideoAd(context);
            rewardedVideoAd.setAdListener(this);
        }

        public void setLoadListener(LoadListener loadListener) {
            this.loadListener = loadListener;
        }

        public void addLoadedCallback(LoadedCallback callback) {
            loadedCallbacks.add(callback);
        }

        public void removeLoadedCallback(LoadedCallback callback) {
            loadedCallbacks.remove(callback);
        }

        /**
         * Stores the unit for later analytics, then asks the SDK to load. The request event is
         * logged after loadAd, and any exception from building or logging it is caught so it
         * cannot abort the load.
         */
        public void startLoading(String adUnit) {
            this.adUnit = adUnit;
            Log.d(LOG_TAG, "starting loading video for " + adUnit);
            rewardedVideoAd.setAdUnitId(adUnit);
            rewardedVideoAd.loadAd();
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("unit", adUnit);
                String scene = RewardLabels.getRewardLabel(adUnit);
                params.put("scene", scene);
                Analytics.getInstance().logEvent("ad_rewardvideo_load_req", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean isReady() {
            return rewardedVideoAd.isReady();
        }

        /**
         * Records the display in the daily stats before calling show, so the count goes up even if
         * the SDK then fails to show. Without a ready line item, no count and no network name are
         * recorded.
         */
        public void show(Activity activity, DisplayListener displayListener) {
            this.displayListener = displayListener;
            ILineItem readyLineItem = rewardedVideoAd.getReadyLineItem();
            if (readyLineItem != null) {
                recordDisplay(readyLineItem.getNetwork());
                displayedNetwork = readyLineItem.getNetwork().getNetworkName();
            }
            rewardedVideoAd.show(activity);
        }

        @Override
        public void onAdLoaded() {
            if (loadListener != null) {
                loadListener.onLoaded(this);
            }
            // Using remove(0) before onResult keeps the loop finite when a callback removes
            // itself, and a callback added during the loop still runs because the size is checked
            // each pass.
            while (loadedCallbacks.size() > 0) {
                loadedCallbacks.remove(0).onResult(true);
            }
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("unit", adUnit);
                String scene = RewardLabels.getRewardLabel(adUnit);
                params.put("scene", scene);
                Analytics.getInstance().logEvent("ad_rewardvideo_load_success", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClosed() {
            if (displayListener != null) {
                displayListener.onClosed(this);
            }
        }

        @Override
        public void onAdClicked() {
            if (displayListener != null) {
                displayListener.onClicked(this);
            }
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("unit", adUnit);
                String scene = RewardLabels.getRewardLabel(adUnit);
                params.put("scene", scene);
                params.put("network", StringUtil.isEmpty(displayedNetwork) ? "null" : displayedNetwork);
                Analytics.getInstance().logEvent("ad_rewardvideo_click", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdShown() {
            if (displayListener != null) {
                displayListener.onShown(this);
            }
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("unit", adUnit);
                String scene = RewardLabels.getRewardLabel(adUnit);
                params.put("scene", scene);
                params.put("network", StringUtil.isEmpty(displayedNetwork) ? "null" : displayedNetwork);
                Analytics.getInstance().logEvent("ad_rewardvideo_show", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reward, video-start and video-complete events are accepted and ignored.
         */
        @Override
        public void onRewardFailed() {

        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
            // adError is dereferenced here and below, so the SDK has to pass a non-null error.
            Log.w(LOG_TAG, "onAdFailedToLoad with error: " + adError.getMessage());
            // On failure, callbacks are notified before the LoadListener, so while they run the
            // loader is still in loadingPool.
            while (loadedCallbacks.size() > 0) {
                loadedCallbacks.remove(0).onResult(false);
            }
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("unit", adUnit);
                String scene = RewardLabels.getRewardLabel(adUnit);
                params.put("scene", scene);
                params.put("code", "" + adError.getCode());
                params.put("msg", "" + adError.getMessage());
                Analytics.getInstance().logEvent("ad_rewardvideo_load_failed", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadListener != null) {
                loadListener.onLoadFailed(VideoLoader.this);
            }
        }

        @Override
        public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoCompleted() {

        }

        /**
         * Told once about each load outcome by the loader; RewardVideoManager2 uses it to move
         * loaders between its pools.
         */
        public interface LoadListener {
            void onLoaded(VideoLoader loader);

            void onLoadFailed(VideoLoader loader);
        }

        /**
         * result is true on load success and false on failure.
         */
        public interface LoadedCallback {
            void onResult(boolean result);
        }

        public interface DisplayListener {
            void onClosed(VideoLoader loader);

            void onClicked(VideoLoader loader);

            void onShown(VideoLoader loader);
        }
    }

    /**
     * Base class with empty hooks, so callers override only the events they need; any of the three
     * video sources may relay to the same instance.
     */
    public static class DisplayCallback {
        public void onClosed() {

        }

        public void onShown() {
        }

        public void onClicked() {
        }
    }

    /**
     * called records that run already happened in the asynchronous paths of loadIfNecessary; an
     * object reused after it has been set to true is not run there again.
     */
    public static abstract class LoadCallback {
        public boolean called = false;

        public abstract void run();
    }

    /**
     * Single shared slot for the backup ad unit named by AdPolicyManager: one loader loading and
     * one ready at most, filled by loadIfNeeded and emptied by tryDisplay.
     */
    public static class BackupVideoLoader {
        public static BackupVideoLoader instance;

        public VideoLoader loadingLoader;
        public VideoLoader readyLoader;
        /**
         * Keeps the loader being shown referenced; the next display replaces it.
         */
        public VideoLoader displayingLoader;

        public static BackupVideoLoader getInstance() {
            if (instance == null) {
                instance = new BackupVideoLoader();
            }
            return instance;
        }

        /**
         * Reports only that a load succeeded. tryDisplay also checks the SDK's isReady, so true
         * here does not guarantee a show.
         */
        public boolean hasReadyVideo() {
            return readyLoader != null;
        }

        /**
         * Returns early when backup is disabled, its unit name is empty, or a ready or loading
         * loader exists, so repeated calls start one load at most. No retry is scheduled after a
         * failure; the next call starts loading again.
         */
        public void loadIfNeeded(Activity activity) {
            final String adUnit = AdPolicyManager.getInstance().isRewardVideoBackupEnabled() ? AdPolicyManager.getInstance().getRewardVideoBackupName() : null;
            if (StringUtil.isEmpty(adUnit)) {
                Log.d(LOG_TAG, "BV loadUntilDoneIfNecessary ignored with an empty UNIT or disabled");
                return;
            }
            Log.d(LOG_TAG, "BV loadUntilDoneIfNecessary for unit " + adUnit);

            //如果就绪池里已经有了准备好的视频， 直接结束
            if (readyLoader != null) {
                Log.d(LOG_TAG, "BV find a ready item in video pool when load for unit " + adUnit);
                return;
            }
            //找到了正在加载的，直接返回
            if (loadingLoader != null) {
                Log.d(LOG_TAG, "BV find a loading item for unit " + adUnit);
                return;
            }
            //没有正在加载的，开辟新的
            Log.d(LOG_TAG, "BV start a new loading for unit " + adUnit);
            loadingLoader = new VideoLoader(activity);
            // The lambda reads the loadingLoader field, not a captured local, which holds because
            // no other load can start while this one occupies the field.
            loadingLoader.addLoadedCallback(success -> {
                if (success) {
                    Log.d(LOG_TAG, "BV load success, reset flags");
                    readyLoader = loadingLoader;
                    loadingLoader = null;
                } else {
                    loadingLoader = null;
                }
            });
            loadingLoader.startLoading(adUnit);
        }

        public boolean tryDisplay(Activity activity, DisplayCallback callback) {
            if (readyLoader != null && readyLoader.isReady()) {
                Log.d(LOG_TAG, "BV find ready video, display");
                displayingLoader = readyLoader;
                // readyLoader is cleared before showing, so a second call cannot show the same ad.
                // If the ad is no longer ready, readyLoader is dropped and false is returned.
                readyLoader = null;

                displayingLoader.show(activity, new VideoLoader.DisplayListener() {
                    @Override
                    public void onClosed(VideoLoader loader) {
                        if (callback != null) {
                            callback.onClosed();
                        }
                        Log.d(LOG_TAG, "clean the global loader holder" + displayingLoader);
                    }

                    @Override
                    public void onClicked(VideoLoader loader) {
                        if (callback != null) {
                            callback.onClicked();
                        }
                    }

                    @Override
                    public void onShown(VideoLoader loader) {
                        if (callback != null) {
                            callback.onShown();
                        }
                    }
                });
                return true;
            }

            readyLoader = null;
            Log.d(LOG_TAG, "BV has no ready video, continue");
            return false;
        }
    }

    /**
     * Shared slot for the high-value ad unit. It works like the backup slot but retries failed
     * loads after delays in seconds taken from AdPolicyManager's interval list, which is read once
     * when the instance is created. Whitelisted units check it first when loading and when
     * displaying.
     */
    public static class HighValueVideoLoader {
        public static HighValueVideoLoader instance;

        public VideoLoader loadingLoader;
        public VideoLoader readyLoader;
        public VideoLoader displayingLoader;
        /**
         * Consecutive failures since the last success; the next delay is picked by modulo, so
         * intervals [5, 30] give retries after 5, 30, 5, 30 seconds.
         */
        public int retryCount = 0;
        public int[] retryDelays = AdPolicyManager.getInstance().getRewardVideoHeRetryIntervals();
        /**
         * Non-null while a retry is scheduled; loadIfNeeded declines to start a load then, so only
         * the timer restarts loading.
         */
        public Runnable retryTask = null;

        public static HighValueVideoLoader getInstance() {
            if (instance == null) {
                instance = new HighValueVideoLoader();
            }
            return instance;
        }

        public boolean hasReadyVideo() {
            return readyLoader != null;
        }

        public void loadIfNeeded(Activity activity) {
            final String adUnit = AdPolicyManager.getInstance().isRewardVideoHeEnabled() ? AdPolicyManager.getInstance().getRewardVideoHeName() : null;
            if (StringUtil.isEmpty(adUnit)) {
                Log.d(LOG_TAG, "HEV loadUntilDoneIfNecessary ignored with a empty unit or disabled");
                return;
            }
            Log.d(LOG_TAG, "HEV loadUntilDoneIfNecessary for unit " + adUnit);

            //如果就绪池里已经有了准备好的视频， 直接结束
            if (readyLoader != null) {
                Log.d(LOG_TAG, "HEV find a ready item in video pool when load for unit " + adUnit);
                return;
            }
            //找到了正在加载的，直接返回
            if (loadingLoader != null) {
                Log.d(LOG_TAG, "HEV find a loading item for unit " + adUnit);
                return;
            }
            //如果定时任务刚好开始了，就跳过这次加载，等待结果
            if (retryTask != null) {
                Log.d(LOG_TAG, "HEV find a retry task is waitting for unit " + adUnit);
                return;
            }
            //没有正在加载的，开辟新的
            Log.d(LOG_TAG, "HEV start a new loading for unit " + adUnit);
            loadingLoader = new VideoLoader(activity);
            // On success all retry state resets. On failure the delay is chosen with the current
            // count before it is incremented, so the first failure uses the first interval.
            loadingLoader.addLoadedCallback(success -> {
                if (success) {
                    Log.d(LOG_TAG, "HEV load success, reset flags");
                    readyLoader = loadingLoader;
                    loadingLoader = null;
                    retryTask = null;
                    retryCount = 0;
                } else {
                    //查询下一次加载时间
                    int delay = retryDelays[retryCount % retryDelays.length];
                    loadingLoader = null;
                    Log.d(LOG_TAG, "HEV load failed, try again after " + delay + " seconds");
                    // The task clears retryTask before calling loadIfNeeded; otherwise the retry
                    // guard would block the task's own load.
                    retryTask = () -> {
                        retryTask = null;
                        loadIfNeeded(activity);
                    };
                    // delay is in seconds and is converted to milliseconds for the main-thread
                    // timer.
                    ThreadUtil.runOnMainThreadDelayed(retryTask, delay * 1000);
                    retryCount++;
                }
            });
            loadingLoader.startLoading(adUnit);
        }

        /**
         * One-shot display like the backup slot: the ready slot is cleared whether or not a video
         * is shown, and loadIfNeeded must run again to refill it.
         */
        public boolean tryDisplay(Activity activity, DisplayCallback callback) {
            if (readyLoader != null && readyLoader.isReady()) {
                Log.d(LOG_TAG, "HEV find ready video, display");
                displayingLoader = readyLoader;
                readyLoader = null;

                displayingLoader.show(activity, new VideoLoader.DisplayListener() {
                    @Override
                    public void onClosed(VideoLoader loader) {
                        if (callback != null) {
                            callback.onClosed();
                        }
                        Log.d(LOG_TAG, "HEV clean the global loader holder" + displayingLoader);
                    }

                    @Override
                    public void onClicked(VideoLoader loader) {
                        if (callback != null) {
                            callback.onClicked();
                        }
                    }

                    @Override
                    public void onShown(VideoLoader loader) {
                        if (callback != null) {
                            callback.onShown();
                        }
                    }
                });
                return true;
            }

            readyLoader = null;
            Log.d(LOG_TAG, "HEV has no ready video, continue");
            return false;
        }
    }

    /**
     * Logs an event carrying only the scene; this method and reportNeedUse both swallow any
     * exception raised by logging.
     */
    public static void reportReadyWhenUse(String scene) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("scene", scene);
            Analytics.getInstance().logEvent("reward_video_ready_when_use", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportNeedUse(String scene) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("scene", scene);
            Analytics.getInstance().logEvent("reward_video_need_use", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
