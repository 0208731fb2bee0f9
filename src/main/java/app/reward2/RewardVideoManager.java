/*
 * Loads and shows rewarded video ads, keeping one manager per placement id in a static map. Each
 * manager holds a pool of ads still loading and a pool of ready ads, both capped by static limits.
 * Each ad is wrapped in a holder that acts as the ad's own listener, runs a load timeout on the
 * main thread, and forwards events to a load listener and a show listener. load moves a holder to
 * the ready pool on success and drops it on failure or timeout, reporting through queued pending
 * actions. Both load and show can fall back to the manager of the global placement named by
 * AdPolicyManager.
 */
package app.reward2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.lorveno.walk.app.App;

import app.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RewardVideoManager {

    /**
     * load fails at once while readyAds holds this many ads. With the value 1 and one ad ready, a
     * second load calls onFailed and starts nothing, not even the backup step.
     */
    public static int maxReadyCount = 1;

    /**
     * With the value 1, a load made while one ad is in flight starts no new ad. It waits on that
     * ad's outcome through a pending action.
     */
    public static int maxLoadingCount = 1;

    /**
     * 30,000 ms, read by startLoading when it schedules the timeout check, so a change affects
     * only loads started afterwards.
     */
    public static int loadTimeoutMillis = 30 * 1000;

    /**
     * Passed to load, where only GLOBAL changes behaviour: it turns off the backup step for loads
     * made for the global placement.
     */
    public enum RewardScene {
        UnKnown("未知"),

        VideoTask("看视频任务"),
        LuckyCard("刮刮卡"),
        CheckIn("签到"),
        StepExchange("计步兑换"),
        Drink("喝水打卡"),
        TimedRedpack("定时红包"),
        LuckyTurntable("幸运转盘"),
        NewbieRedpack("新人红包"),
        NATIONAL_DAY("国庆有礼第二弹活动"),
        GLOBAL("全局备份"),
        LuckyCardDouble("刮刮卡翻倍"),
        GameRedpack("游戏红包翻倍"),
        DAILY_LIMIT_WATCH_TASK("每日限量看视频任务")


        ;

        RewardScene(String title) {
        }
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the events
     * they need.
     */
    public static class ShowCallback {
        public void onShown() {
        }

        public void onClicked() {
        }

        public void onClosed() {
        }

        public void onRewarded() {
        }
    }

    /**
     * Reports the outcome of load: onFailed when the load is refused, fails or times out, and
     * onLoaded when an ad is ready.
     */
    public interface LoadCallback {
        void onLoaded();

        void onFailed();
    }

    /**
     * Holders move from loadingAds to readyAds in the load listener. show takes them from index 0,
     * so ads are shown in the order they became ready.
     */
    public ArrayList<RewardVideoAdHolder> readyAds = new ArrayList<>();
    public ArrayList<RewardVideoAdHolder> loadingAds = new ArrayList<>();

    /**
     * The holder currently displayed. It has already left readyAds, and it is destroyed and
     * cleared when its close event arrives.
     */
    public RewardVideoAdHolder showingAd;
    public String placementId;

    /**
     * Normally reached through forPlacement, which keeps one instance per id. placementId also
     * becomes the ad unit id of every holder this manager creates.
     */
    public RewardVideoManager(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Checks only the head of readyAds, which is the ad that show would try first.
     */
    public boolean isReady() {
        if (readyAds.size() <= 0) return false;
        if (!readyAds.get(0).isReady()) return false;
        return true;
    }


    /**
     * Wraps one RewardedVideoAd for one load and at most one showing. It is registered as that
     * ad's listener, so the ad's events arrive here.
     */
    public static class RewardVideoAdHolder implements RewardedVideoAdListener {
        public String adUnitId;
        public RewardedVideoAd rewardedAd;
        public AdLoadListener loadListener;
        public AdShowListener showListener;
        /**
         * Run once each, in the order added, when the ad finishes loading or its load fails or
         * times out.
         */
        public ArrayList<PendingAction> pendingActions = new ArrayList<>();

        // set once the load timeout fired, so a later load failure is not reported again
        public boolean timedOut = false;

        public interface AdLoadListener {
            void onLoaded(RewardVideoAdHolder holder);

            void onTimeout(RewardVideoAdHolder holder);

            void onFailed(RewardVideoAdHolder holder);
        }

        public interface NoopShowListener {
        }

        public interface AdShowListener {
            void onShown(RewardVideoAdHolder holder);

            void onClicked(RewardVideoAdHolder holder);

            void onClosed(RewardVideoAdHolder holder);

            void onRewarded(RewardVideoAdHolder holder);
        }

        /**
         * The ad unit id is stored here but applied to the ad only in startLoading.
         */
        public RewardVideoAdHolder(Context context, RewardScene rewardScene, String adUnitId) {
            rewardedAd = new RewardedVideoAd(context);
            rewardedAd.setAdListener(this);
            this.adUnitId = adUnitId;
        }

        public void setLoadListener(AdLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        public void removePendingAction(PendingAction action) {
            pendingActions.remove(action);
        }

        public void addPendingAction(PendingAction action) {
            pendingActions.add(action);
        }

        public boolean isReady() {
            return rewardedAd.isReady();
        }

        /**
         * The show listener is stored before rewardedAd.show, so shown, click, close and reward
         * events reach it.
         */
        public void show(Activity activity, AdShowListener adShowListener) {
            this.showListener = adShowListener;
            rewardedAd.show(activity);
        }

        public void ignoreShowEvents(NoopShowListener listener) {
        }

        /**
         * Clearing rewardedAd makes the timeout check skip this holder and makes a second destroy
         * do nothing.
         */
        public void destroy() {
            if (rewardedAd != null) {
                rewardedAd.destroy();
                rewardedAd = null;
            }
        }

        /**
         * Call once per holder, after its load listener and pending actions are set, because the
         * outcome is delivered through them.
         */
        public void startLoading() {
            rewardedAd.setAdUnitId(adUnitId);
            rewardedAd.loadAd();
            ThreadUtil.runOnMainThreadDelayed(() -> {
                // A ready ad means the load succeeded, and a null ad means the holder was
                // destroyed after a failure. Only a load still pending after loadTimeoutMillis
                // counts as timed out.
                if (rewardedAd != null && !rewardedAd.isReady()) {
                    timedOut = true;
                    if (loadListener != null) {
                        loadListener.onTimeout(this);
                    }
                }
            }, loadTimeoutMillis);
        }

        /**
         * Reward events go to the show listener only, and no show listener exists until show is
         * called.
         */
        @Override
        public void onRewarded(RewardedVideoAd.RewardItem item) {
            if (showListener != null) {
                showListener.onRewarded(this);
            }
        }

        @Override
        public void onRewardFailed() {
        }

        @Override
        public void onAdLoaded() {
            // A timed-out holder was destroyed by onTimeout, so a load that arrives later is dropped.
            if (timedOut) return;
            if (loadListener != null) {
                loadListener.onLoaded(this);
            }
            // Drained after the load listener, so actions run with the holder already moved to
            // readyAds.
            runPendingActions();
        }

        /**
         * Each action is removed before it runs, so its own removePendingAction(this) finds
         * nothing left to remove.
         */
        public void runPendingActions() {
            while (pendingActions.size() > 0) {
                pendingActions.remove(0).run();
            }
        }

        public interface PendingAction {
            void run();
        }

        @Override
        public void onAdShown() {
            if (showListener != null) {
                showListener.onShown(this);
            }
        }

        @Override
        public void onAdClicked() {
            if (showListener != null) {
                showListener.onClicked(this);
            }
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoCompleted() {
        }

        @Override
        public void onAdClosed() {
            if (showListener != null) {
                showListener.onClosed(this);
            }
        }

        /**
         * A failure is forwarded to the load listener, which runs the pending actions and destroys
         * the holder.
         */
        @Override
        public void onAdFailedToLoad(AdError adError) {
            if (timedOut) return;
            if (loadListener != null) {
                loadListener.onFailed(this);
            }
        }

    }

    /**
     * Entries are created on demand by forPlacement, and this class never removes them, so each
     * manager and its pools stay for the life of the process.
     */
    public static HashMap<String, RewardVideoManager> managers = new HashMap<>();

    /**
     * Returns the cached manager for the id, creating and storing one on first use; the global
     * backup manager is obtained this way too.
     */
    public static RewardVideoManager forPlacement(String placementId) {
        RewardVideoManager instance = managers.get(placementId);
        if (instance == null) {
            instance = new RewardVideoManager(placementId);
            managers.put(placementId, instance);
        }
        return instance;
    }

    public final boolean isGlobalBackupEnabled() {
        return AdPolicyManager.getInstance().isRewardVideoGlobalBackupEnabled();
    }

    public void load(Context context, RewardScene rewardScene) {
        load(context, rewardScene, isGlobalBackupEnabled(), null);
    }

    public final void load(Context context, RewardScene rewardScene, boolean useBackup) {
        load(context, rewardScene, useBackup, null);
    }

    public void load(Context context, RewardScene rewardScene, LoadCallback callback) {
        load(context, rewardScene, isGlobalBackupEnabled(), callback);
    }

    /**
     * Example with both default limits of 1: with no ad ready or loading, a holder is created and
     * added to loadingAds. A second call before that load finishes finds loadingAds full and
     * queues a pending action on the first holder. When the ad loads, the listener moves it to
     * readyAds and both actions run. The first reports nothing, and the second reports onLoaded
     * because readyAds contains the holder.
     */
    public void load(Context context, RewardScene rewardScene, boolean useBackup, LoadCallback callback) {
        if (readyAds.size() >= maxReadyCount) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // try the global backup placement first
        boolean loadedFromBackup = false;
        // Skipped for GLOBAL, and the global manager is loaded with useBackup false, so the backup
        // step never calls back into itself.
        if (useBackup && rewardScene != RewardScene.GLOBAL) {
            RewardVideoManager manager = RewardVideoManager.forPlacement(AdPolicyManager.getInstance().getGlobalPlacementId());
            if (manager.isReady()) {
                Log.d("RewardVideoManager", "loaded by global");
                loadedFromBackup = true;
                if (callback != null) {
                    callback.onLoaded();
                }
            } else {
                manager.load(context, RewardScene.GLOBAL, false);
            }
        }
        // Also reached after a backup hit. In that case no pending action is queued, because
        // onLoaded was already reported.
        if (loadingAds.size() >= maxLoadingCount) {
            if (!loadedFromBackup) {
                RewardVideoAdHolder waiting = loadingAds.get(0);
                waiting.addPendingAction(new RewardVideoAdHolder.PendingAction() {
                    @Override
                    public void run() {
                        waiting.removePendingAction(this);
                        if (callback != null) {
                            // The load listener moves the holder into readyAds before pending
                            // actions run, so this check tells a success apart from a failure or
                            // timeout.
                            if (readyAds.contains(waiting)) {
                                callback.onLoaded();
                            } else {
                                callback.onFailed();
                            }
                        }
                    }
                });
            }
            return;
        }
        // The holder uses this manager's placementId as its ad unit id.
        RewardVideoAdHolder holder = new RewardVideoAdHolder(context, rewardScene, placementId);
        loadingAds.add(holder);
        // Each outcome first takes the holder out of loadingAds, which frees the slot counted
        // against maxLoadingCount.
        holder.setLoadListener(new RewardVideoAdHolder.AdLoadListener() {
            @Override
            public void onLoaded(RewardVideoAdHolder rewardVideoAdHolder) {
                loadingAds.remove(rewardVideoAdHolder);
                readyAds.add(rewardVideoAdHolder);
                if (callback != null) {
                    callback.onLoaded();
                }
                Log.d("RewardVideoManager", "Video loading success, put it into ready pool for " + placementId);
            }

            @Override
            public void onTimeout(RewardVideoAdHolder rewardVideoAdHolder) {
                // Timed-out and failed holders are removed from the pool, their pending actions
                // run and report the failure, and then they are destroyed.
                loadingAds.remove(rewardVideoAdHolder);
                rewardVideoAdHolder.runPendingActions();
                rewardVideoAdHolder.destroy();
                Log.d("RewardVideoManager", "Video loading timeout, remove it from loading pool for " + placementId);
            }

            @Override
            public void onFailed(RewardVideoAdHolder rewardVideoAdHolder) {
                loadingAds.remove(rewardVideoAdHolder);
                rewardVideoAdHolder.runPendingActions();
                rewardVideoAdHolder.destroy();
                Log.d("RewardVideoManager", "Video loading failed, remove it from loading pool for " + placementId);
            }
        });
        // This action reports only failures, because success is reported by onLoaded in the
        // listener. After a backup hit it is not added at all.
        if (!loadedFromBackup) {
            holder.addPendingAction(new RewardVideoAdHolder.PendingAction() {
                @Override
                public void run() {
                    holder.removePendingAction(this);
                    if (callback != null && !readyAds.contains(holder)) {
                        callback.onFailed();
                    }
                }
            });
        }
        // Started after the pending action is added, so a load that fails at once still reports.
        holder.startLoading();
    }

    public boolean show(Activity activity, ShowCallback callback) {
        return show(activity, isGlobalBackupEnabled(), callback);
    }

    /**
     * Returns true when an ad was handed to the ad library for display, from this manager or the
     * global one, and false when no ready ad was found.
     */
    public boolean show(Activity activity, boolean useBackup, ShowCallback callback) {
        if (readyAds.size() <= 0) {
            Log.d("RewardVideoManager", "Try display video, no ready video found... for " + placementId);
            if (useBackup) {
                // The global manager is shown with useBackup false, so it never falls back to
                // itself.
                RewardVideoManager manager = RewardVideoManager.forPlacement(AdPolicyManager.getInstance().getGlobalPlacementId());
                if (manager.isReady()) {
                    Log.d("RewardVideoManager", "shown by global");
                    manager.show(activity, false, new ShowCallback() {
                        @Override
                        public void onClicked() {
                            if (callback != null) {
                                callback.onClicked();
                            }
                        }

                        @Override
                        public void onClosed() {
                            if (callback != null) {
                                callback.onClosed();
                            }
                            // Starts a new global load once its ad closes, so the backup pool is
                            // refilled for a later show.
                            manager.load(App.getInstance(), RewardScene.GLOBAL);
                        }

                        @Override
                        public void onRewarded() {
                            if (callback != null) {
                                callback.onRewarded();
                            }
                        }

                        @Override
                        public void onShown() {
                            if (callback != null) {
                                callback.onShown();
                            }
                        }
                    });
                    return true;
                } else {
                    // Starts a global load for a later call; this call still returns false.
                    manager.load(App.getInstance(), RewardScene.GLOBAL, false);
                }
            }
            return false;
        }
        // The head is removed before the ready check, so a not-ready head is destroyed and the
        // next entry, or the backup, is tried.
        RewardVideoAdHolder adRewardedVideo = readyAds.remove(0);
        if (!adRewardedVideo.isReady()) {
            Log.d("RewardVideoManager", "Try display video, no ready video found... for " + placementId);
            adRewardedVideo.destroy();
            // Each retry has removed one entry, so the recursion ends when readyAds is empty, and
            // then the backup path runs.
            return show(activity, useBackup, callback);
        }
        showingAd = adRewardedVideo;
        adRewardedVideo.ignoreShowEvents(new RewardVideoAdHolder.NoopShowListener() {});
        adRewardedVideo.show(activity, new RewardVideoAdHolder.AdShowListener() {
            @Override
            public void onShown(RewardVideoAdHolder adRewardedVideo) {
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onClicked(RewardVideoAdHolder rewardVideoAdHolder) {
                if (callback != null) {
                    callback.onClicked();
                }
            }

            @Override
            public void onClosed(RewardVideoAdHolder adRewardedVideo) {
                if (callback != null) {
                    callback.onClosed();
                }
                // showingAd is cleared after destroy, so a later close event finds null and skips
                // the destroy.
                if (showingAd != null) {
                    showingAd.destroy();
                    showingAd = null;
                }
            }

            @Override
            public void onRewarded(RewardVideoAdHolder adRewardedVideo) {
                if (callback != null) {
                    callback.onRewarded();
                }
            }
        });
        Log.d("RewardVideoManager", "Try display video, find ready video... for " + placementId);
        return true;
    }


}
