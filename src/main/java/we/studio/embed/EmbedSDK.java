/*
 * Gives the host app one entry point for analytics. A lazily created singleton's init stores the
 * application context, reports a first install when a marker key is missing, registers an activity
 * lifecycle tracker and forwards ad events from the ads tracker to the reporter. Static report
 * methods pass sign-up, log-in, log-out and custom events unchanged to the reporter. The enable
 * methods flip shared flags in the tracking config. Event properties go to their own preferences
 * store, which the first property call initializes with the context it is given.
 */
package we.studio.embed;

import android.app.Application;
import android.content.Context;

import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.TrackerListener;
import com.tornerel.ads.core.api.utils.LogUtil;

import ad.analytics.ActivityTracker;
import ad.analytics.AnalyticsReporter;
import ad.analytics.EmbedLog;
import ad.analytics.EventPreferenceStore;
import ad.analytics.PreferenceStore;
import ad.analytics.TrackingConfig;

import java.util.Map;

public class EmbedSDK {

    /**
     * Set on the first getInstance call; a direct read before then sees null.
     */
    public static EmbedSDK instance;
    /**
     * Set at the start of init, so it stays true even if the ad listener registration later fails.
     */
    public static boolean initialized;

    /**
     * Locks the class before the null check so that two threads cannot both create an instance.
     * createInstance takes the same monitor again, which Java allows because the lock is
     * reentrant.
     */
    public static EmbedSDK getInstance() {
        synchronized (EmbedSDK.class) {
            if (instance == null) {
                createInstance();
            }
        }
        return instance;
    }

    public static void createInstance() {
        synchronized (EmbedSDK.class) {
            if (instance == null) {
                instance = new EmbedSDK();
            }
        }
    }

    /**
     * Each enable method writes a static flag shared by all callers and returns the singleton, so
     * calls chain, e.g. getInstance().enableDebugMode(true) followed by another enable call. The
     * flags take effect wherever the tracking config reads them, not here.
     */
    public EmbedSDK enableDebugMode(boolean enabled) {
        TrackingConfig.debugMode = enabled;
        return instance;
    }

    public EmbedSDK enableAppsFlyer(boolean enabled) {
        TrackingConfig.sendToAppsFlyer = enabled;
        return instance;
    }

    public EmbedSDK enableUmeng(boolean enabled) {
        TrackingConfig.sendToUmeng = enabled;
        return instance;
    }

    /**
     * The report methods are static and build nothing themselves; each hands its arguments
     * unchanged to the reporter singleton.
     */
    public static void reportSignUpSuccess(Context context, String account) {
        AnalyticsReporter.getInstance().reportSignUpSuccess(context, account);
    }

    public static void reportSignUpFailed(Context context, String account, String reason) {
        AnalyticsReporter.getInstance().reportSignUpFailure(context, account, reason);
    }

    public static void reportLogInSuccess(Context context, String account) {
        AnalyticsReporter.getInstance().reportLogInSuccess(context, account);
    }

    public static void reportLogInFailed(Context context, String account, String reason) {
        AnalyticsReporter.getInstance().reportLogInFailure(context, account, reason);
    }

    public static void reportLogOutSuccess(Context context) {
        AnalyticsReporter.getInstance().reportLogOutSuccess(context);
    }

    public static void reportLogOutFailed(Context context, String reason) {
        AnalyticsReporter.getInstance().reportLogOutFailure(context, reason);
    }


    public static void reportCustomEvent(Context context, String eventName, Map<String, String> params) {
        AnalyticsReporter.getInstance().reportCustomEvent(context, eventName, params);
    }

    /**
     * The first property call initializes the store with its own context, and later calls keep
     * that first context and ignore theirs. The key and value are logged in full at debug level.
     */
    public static void setEventProperty(Context context, String key, String value) {
        if (!EventPreferenceStore.isInitialized()) {
            EventPreferenceStore.init(context);
        }

        EventPreferenceStore.putProperty(key, value);

        EmbedLog.logDebug("Embed-sdk setEventProperty: key = " + key + ", value = " + value);
    }

    /**
     * The same lazy initialization applies here, and removing an absent key leaves the file
     * unchanged.
     */
    public static void removeEventProperty(Context context, String key) {
        if (!EventPreferenceStore.isInitialized()) {
            EventPreferenceStore.init(context);
        }

        EventPreferenceStore.removeProperty(key);

        EmbedLog.logDebug("Embed-sdk removeEventProperty:key = " + key);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    /**
     * The flag is set first, and the preference context is set before hasKey opens the file, which
     * would otherwise throw NullPointerException. Each call adds one more ActivityTracker, so a
     * second call would track lifecycle events twice.
     */
    public void init(final Context context) {

            EmbedLog.logDebug("Embed-sdk version is 2.0.0");

            setInitialized(true);

            PreferenceStore.setContext(context);

            // The first-install report is sent only while the marker key is missing. This method
            // does not write that key itself.
            if (!PreferenceStore.hasKey("first_install")) {
                AnalyticsReporter.getInstance().reportFirstInstall(context);
            }

            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());

        // Only the listener registration is guarded, so a NullPointerException thrown above, such
        // as from a null context, reaches the caller. When the provider is the caller, its own
        // catch logs it. The cast above assumes the application context is an Application.
        try {
            // The anonymous listener captures the context given to init and uses it for every
            // later report.
            TorneRelAdsTracker.getInstance().registerListener(new TrackerListener() {
                @Override
                public void onAdCallShow(TrackerInfo trackerInfo) {
                    // Each callback first writes its name and the full tracker info to the
                    // tracker's own debug log.
                    LogUtil.d("TorneRelAds", "track onAdCallShow");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());

                    // Every forwarding callback passes the same five fields. eCPM, network id and
                    // ad type go through String.valueOf, so an eCPM of 1.5 becomes "1.5" and a
                    // null object becomes "null". The line-item and unit ids are passed as they
                    // are.
                    AnalyticsReporter.getInstance().reportAdShow(context,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getLineitemAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId());
                }

                @Override
                public void onAdClicked(TrackerInfo trackerInfo) {
                    LogUtil.d("TorneRelAds", "track onAdClicked");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());

                    // A click goes to its own reporter method, with the same fields as a show.
                    AnalyticsReporter.getInstance().reportAdClick(context,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getLineitemAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId());
                }

                @Override
                public void onAdClosed(TrackerInfo trackerInfo) {
                    LogUtil.d("TorneRelAds", "track onAdClosed");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());

                    // A close is forwarded the same way.
                    AnalyticsReporter.getInstance().reportAdClose(context,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getLineitemAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId());
                }

                @Override
                public void onAdFailedToLoad(TrackerInfo trackerInfo) {
                    // Load failures are only logged and never reach the reporter.
                    LogUtil.d("TorneRelAds", "track onAdFailedToLoad");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());
                }

                @Override
                public void onAdLoaded(TrackerInfo trackerInfo) {
                    LogUtil.d("TorneRelAds", "track onAdLoaded");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());

                    // A loaded ad is reported as a fill.
                    AnalyticsReporter.getInstance().reportAdFill(context,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getLineitemAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId());
                }

                @Override
                public void onAdRequest(TrackerInfo trackerInfo) {
                    LogUtil.d("TorneRelAds", "track onAdRequest");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());

                    // A request is forwarded with its eCPM and other fields as the tracker
                    // supplies them.
                    AnalyticsReporter.getInstance().reportAdRequest(context,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getLineitemAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId());
                }

                @Override
                public void onAdShown(TrackerInfo trackerInfo) {
                    LogUtil.d("TorneRelAds", "track onAdShown");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());

                    // onAdCallShow reports a show and this callback reports an impression, so the
                    // two go to separate reporter methods.
                    AnalyticsReporter.getInstance().reportAdImpression(context,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getLineitemAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId());
                }

                @Override
                public void onRewardFailed(TrackerInfo trackerInfo) {
                    // Reward failures are only logged, like load failures and the video start and
                    // end callbacks.
                    LogUtil.d("TorneRelAds", "track onRewardFailed");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());
                }

                @Override
                public void onRewarded(TrackerInfo trackerInfo) {
                    LogUtil.d("TorneRelAds", "track onRewarded");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());

                    // Only a granted reward is forwarded to the reporter.
                    AnalyticsReporter.getInstance().reportAdReward(context,
                            String.valueOf(trackerInfo.geteCPM()),
                            String.valueOf(trackerInfo.getNetworkId()),
                            trackerInfo.getLineitemAdUnitId(),
                            String.valueOf(trackerInfo.getAdType()),
                            trackerInfo.getAdUnitId());
                }

                @Override
                public void onVideoCompleted(TrackerInfo trackerInfo) {
                    LogUtil.d("TorneRelAds", "track onVideoCompleted");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());
                }

                @Override
                public void onVideoStarted(TrackerInfo trackerInfo) {
                    LogUtil.d("TorneRelAds", "track onVideoStarted");
                    LogUtil.d("TorneRelAds", trackerInfo.toString());
                }
            });

            // Logged only when registration returns without a NullPointerException.
            EmbedLog.logDebug("EmbedSDK init success!");
        } catch (NullPointerException e) {
            EmbedLog.logError("EmbedSDK init failed!", e);
        }

    }

}
