/*
 * Sets up the application process: on creation it records first-launch data, registers two
 * activity lifecycle trackers, then initializes analytics, crash reporting, ads, feedback,
 * lock-screen, WeChat, push, step counting and chat SDKs in a fixed order. The first tracker
 * counts started activities to detect foreground and background transitions. On those transitions
 * it syncs time, reports a one-time retention event and records session length through the shared
 * resumeTime field. The second tracker times each activity from start to stop and reports
 * durations only for a fixed set of ad activities. The static instance and wxApi fields are null
 * until onCreate and initWeChat have run.
 */
package com.lorveno.walk.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drinkwater.diary.earn.money.R;
import com.qq.gdt.action.GDTAction;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.TorneRelAdsConfiguration;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.mediation.networkconfig.TikTokDrawFeedListConfig;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.stat.StatConfig;
import com.cyriria.cloudmatch.CloudMatch;
import com.lorveno.walk.app.activity.LockScreenActivity;
import com.lorveno.walk.app.activity.MainActivity;
import com.lorveno.walk.app.utils.DailyStepUtil;

import module.feedback.client.api.impl.helper.ContactHelper;
import d.u.channel.ChannelConfig;
import com.lorveno.walk.app.report.Analytics;
import com.lorveno.walk.app.report.EventReporter;
import com.lorveno.walk.app.report.SessionTracker;
import com.lorveno.walk.app.report.UserPropertyReporter;
import app.util.TimeSync;
import app.util.DateUtil;
import app.util.PrefsUtil;
import app.util.StringUtil;
import app.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Assigned at the start of onCreate, so getInstance returns null before the Application has
     * been created.
     */
    public static App instance;

    public boolean enabled = true;

    /**
     * Wall-clock time of the latest foreground transition; onSessionEnd subtracts it to get
     * session length, and it stays 0 until the first onSessionStart.
     */
    public long resumeTime = 0L;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; the 0 to 1 and 1 to 0
     * transitions mark foreground and background.
     */
    public int activeCount = 0;

    /**
     * Created in initWeChat; both static getters return null before that call.
     */
    public static IWXAPI wxApi;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context attaches, before onCreate runs any SDK setup.
        MultiDex.install(this);
    }

    public final void initFeedback() {
        ContactHelper.init(this, getString(R.string.ali_feedback_app_key), getString(R.string.ali_feedback_app_secret));
    }

    public final void initStats() {
        Analytics.get().start();
        EventReporter.start();
    }

    public final void initGdt() {
        // Only channels whose config enables DMP actions initialize GDTAction, using that
        // channel's set id and secret; ChannelConfig must already be initialized, which onCreate
        // does first.
        if (ChannelConfig.getCurrentItem().dmpActionEnabled) {
            GDTAction.init(this, ChannelConfig.getCurrentItem().dmpActionSetId, ChannelConfig.getCurrentItem().dmpActionSecret);
        }
    }

    public final void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Re-registers the app whenever the WeChat refresh broadcast arrives; the receiver is
        // registered on the Application, so it stays active for the life of the process.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getWxApi().registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public final void initPush() {
        // The registration outcome is only logged; the account binding and tagging below run
        // immediately and do not wait for this callback.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("MessageReceiver", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("MessageReceiver", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        // The current channel name is used as both the push account and the push tag.
        XGPushManager.bindAccount(getApplicationContext(), ChannelConfig.currentChannel);
        XGPushManager.setTag(this, ChannelConfig.currentChannel);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final void initReserved() {
        LockScreenActivity.registerScreenOffReceiver(this);
    }

    /**
     * Reports, at most once per install, how many whole days separate the stored first-launch time
     * from now, once that gap reaches at least one day.
     */
    public final void reportRetention() {
        try {
            String launchedTime = PrefsUtil.getString("sp_first_launched_time", "");
            // Each timestamp's distance from the epoch string is divided by 86,400,000 ms and
            // truncated to a day number; e.g. first launch on day 100 and now on day 102 gives day
            // = 2.
            long day1 = DateUtil.timeDiffStrings(launchedTime, "1970-01-01 00:00:00", 1) / (24 * 3600 * 1000);
            String now = DateUtil.nowAsDateTime();
            long day2 = DateUtil.timeDiffStrings(now, "1970-01-01 00:00:00", 1) / (24 * 3600 * 1000);
            long day = day2 - day1;
            // The flag is written before tracking, so the event fires at most once even if
            // tracking fails, and later sessions with day of 1 or more send nothing.
            if (day >= 1 && !PrefsUtil.getBoolean("sp_retention_reported", false)) {
                PrefsUtil.putBoolean("sp_retention_reported", true);

                Map<String, String> eventValues = new HashMap<>();
                eventValues.put("day", day + "");
                Analytics.get().track("retention_report", eventValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Channel config is initialized before initThirdParty because initGdt, initPush and
        // CloudMatch read the current channel.
        ChannelConfig.init(this);

        // 设置空的VM策略
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        PrefsUtil.getBoolean("sp_first_launch", true);
        PrefsUtil.putBoolean("sp_first_launch", false);

        //上报用户留存
        if (StringUtil.isEmpty(PrefsUtil.getString("sp_first_launched_time", ""))) {
            PrefsUtil.putString("sp_first_launched_time", DateUtil.nowAsDateTime());
        }

        //埋点
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        registerActivityLifecycleCallbacks(new ActivityDurationTracker());

        initThirdParty();
        LitePal.initialize(getBaseContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public final void initThirdParty() {
        //百度统计
        StatService.autoTrace(this);

        Bugly.init(getApplicationContext(), getString(R.string.bugly_app_id), false);
        Beta.autoCheckUpgrade = true;
        Beta.autoDownloadOn4g = true;
        // The upgrade check period is 600,000 ms, i.e. 10 minutes, and upgrade prompts are limited
        // to MainActivity.
        Beta.upgradeCheckPeriod = 10 * 60 * 1000L;
        Beta.canShowUpgradeActs.add(MainActivity.class);

        // initStats runs before initAppsFlyer, so Analytics is already started when the conversion
        // listener tracks through it.
        initStats();
        initAppsFlyer();

        StatConfig.setDebugEnable(true);
        com.tencent.stat.StatService.registerActivityLifecycleCallbacks(this);

        initAds();

        initFeedback();

        initReserved();

        initWeChat();

        initGdt();

        initPush();

        //计步
        DailyStepUtil.getInstance(this).start();
        TimeSync.syncTime();
        //对聊
        CloudMatch.get().init(this, ChannelConfig.currentChannel, getString(R.string.cloud_match_alias));
    }

    public final void initAds() {
        //1、初始化TTAdSdk
        try {
            // Wrapped in try so a failure in this SDK's setup does not stop the remaining ad and
            // app initialization below it.
            TTAdSdk.init(this,
                    new TTAdConfig.Builder()
                            .appId(getString(R.string.tt_app_id))
                            .useTextureView(true)
                            .appName(AppInfoUtil.getAppLabel(this))
                            //是否允许sdk展示通知栏提示
                            .allowShowNotify(false)
                            //是否允许锁屏的时候展示激励视频广告
                            .allowShowPageWhenScreenLock(true)
                            //是否显示debug日志
                            .debug(false)
                            // 配置通用(通知栏)下载方式
                            .directDownloadNetworkType(1, 2, 3, 4, 5)
                            .supportMultiProcess(false).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * WESDK初始化
         */
        TorneRelAds.setLogEnable(false);
        // Logging and consent are set on the default instance before initialize is called on it.
        TorneRelAds.getDefault().setGdprConsent(true);

        TorneRelAdsConfiguration torneRelAdsConfiguration = new TorneRelAdsConfiguration.Builder(this)
                .appId(getString(R.string.wesdk_app_id))
                .build();
        TorneRelAds.getDefault().initialize(this, torneRelAdsConfiguration);

        // Global network configs are applied after initialize; the draw-feed config allows its
        // video playback to be interrupted.
        TorneRelAds.getDefault().setGlobalNetworkConfigs(NetworkConfigs.Builder()
                .addConfig(
                        //穿山甲插视频信息流
                        TikTokDrawFeedListConfig.Builder()
                                .setCanInterruptVideoPlay(true)
                                .build())
                .build());
    }

    public final void initAppsFlyer() {
        if (TextUtils.isEmpty("YOUR_APPSFLYER_DEV_KEY")) {
            return;
        }
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // Each conversion payload is checked for af_status and media_source; a null map is
                // ignored entirely.
                String afStatus = null;
                if (conversionData != null) {
                    if (conversionData.containsKey("af_status")) {
                        afStatus = conversionData.get("af_status");
                    }

                    String mediaSource = null;
                    if (conversionData.containsKey("media_source")) {
                        mediaSource = conversionData.get("media_source");
                    }

                    if (!TextUtils.isEmpty(afStatus)) {
                        // The value is lower-cased with the default locale and compared with the
                        // stored one, so an event fires only on change, e.g. "Organic" after a
                        // stored "organic" sends nothing; the user property is still set on every
                        // callback.
                        String status = afStatus.toLowerCase(Locale.getDefault());
                        if (!status.equals(PrefsUtil.getString("sp_af_status", null))) {
                            PrefsUtil.putString("sp_af_status", status);
                            Analytics.get().track("af_status", "af_attribution", status);
                        }
                        UserPropertyReporter.set("afStatus", status);
                    }

                    // Same change-only tracking as af_status, stored under its own preference key
                    // and user property.
                    if (!TextUtils.isEmpty(mediaSource)) {
                        String source = mediaSource.toLowerCase(Locale.getDefault());
                        if (!source.equals(PrefsUtil.getString("sp_media_source", null))) {
                            PrefsUtil.putString("sp_media_source", source);
                            Analytics.get().track("af_media_source", "af_attribution", source);
                        }
                        UserPropertyReporter.set("mediaSource", source);
                    }
                }
            }

            // Failure and app-open attribution callbacks are ignored.
            @Override
            public void onInstallConversionFailure(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        // The listener is attached at init, before tracking starts.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Android starts the next activity before stopping the previous one, so switching screens
     * keeps activeCount above zero and only leaving the app brings it to zero.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The check comes before the increment, so onForegrounded fires only on the 0 to 1
            // transition.
            if (activeCount == 0) {
                onForegrounded(App.this, activity);
            }
            activeCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The decrement comes first, so onBackgrounded fires only when the last started
            // activity stops.
            activeCount--;
            if (activeCount == 0) {
                onBackgrounded(App.this);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Thin static wrappers that forward the transitions to the instance's session methods.
     */
    public static void onForegrounded(App app, Activity activity) {
        app.onSessionStart(activity);
    }

    public static void onBackgrounded(App app) {
        app.onSessionEnd();
    }

    /**
     * Syncs time and tries the retention report, then stamps resumeTime for onSessionEnd to
     * measure from.
     */
    public final void onSessionStart(Activity activity) {
        TimeSync.syncTime();
        reportRetention();
        resumeTime = System.currentTimeMillis();
    }

    public final void onSessionEnd() {
        TimeSync.syncTime();
        // Records session length in ms since the last foreground, e.g. foreground at 1,000,000 and
        // background at 1,045,000 records 45,000.
        SessionTracker.record(System.currentTimeMillis() - resumeTime);
    }

    /**
     * Both accessors return the same wxApi field.
     */
    public static IWXAPI getWeChatApi() {
        return wxApi;
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Each activity's time runs from its own onActivityStarted to its stop: the screen it returns
     * to starts before it stops.
     */
    public static class ActivityDurationTracker implements ActivityLifecycleCallbacks {
        /**
         * Keyed by activity instance; set in onActivityStarted and removed in onActivityStopped,
         * so entries for stopped activities are not kept.
         */
        public final Map<Activity, Long> startTimes = new HashMap<>();

        @Override
        public void onActivityStopped(Activity activity) {
            try {
                String className = activity.getClass().getName();
                // If no start was recorded for this instance, remove returns null and unboxing
                // throws; the catch below handles it and nothing is reported.
                long duration = System.currentTimeMillis() - startTimes.remove(activity);
                String result;
                // Up to 60,000 ms the time is reported in whole seconds, otherwise in whole
                // minutes: 45,300 ms gives "45秒" and 150,000 ms gives "2分".
                if (duration <= 60 * 1000) {
                    if (duration / 1000 < 10) {
                        result = duration / 1000 + "秒";
                    } else {
                        result = duration / 1000 + "秒";
                    }
                } else {
                    if (duration / 1000 / 60 < 10) {
                        result = duration / 1000 / 60 + "分";
                    } else {
                        result = duration / 1000 / 60 + "分";
                    }
                }
                Map<String, String> eventValues = new HashMap<>();
                eventValues.put("time", result);
                // Only these five ad activity classes produce an event, each under its own event
                // name; for any other activity the duration is computed and discarded.
                if (className.equals("com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity")) {
                    eventValues.put("className", "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity");
                    Analytics.get().track("toutiao_msg_ad_show_time", eventValues);
                } else if (className.equals("com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity")) {
                    eventValues.put("className", "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity");
                    Analytics.get().track("toutiao_award_video_show_time", eventValues);
                } else if (className.equals("com.qq.e.ads.ADActivity")) {
                    eventValues.put("className", "com.qq.e.ads.ADActivity");
                    Analytics.get().track("tx_msg_ad_show_time", eventValues);
                } else if (className.equals("com.qq.e.ads.PortraitADActivity")) {
                    eventValues.put("className", "com.qq.e.ads.PortraitADActivity");
                    Analytics.get().track("tx_award_video_ad_show_time", eventValues);
                } else if (className.equals("com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity")) {
                    eventValues.put("className", "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity");
                    Analytics.get().track("toutiao_full_screen_video_time", eventValues);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Overwrites any earlier start for the same instance, so a restarted activity is timed
            // from its latest start.
            startTimes.put(activity, System.currentTimeMillis());
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

}
