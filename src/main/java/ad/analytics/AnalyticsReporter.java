/*
 * Builds name-and-parameter maps for sign-up, log-in, log-out, ad lifecycle, engagement, start,
 * install and custom events, and forwards them to the AppsFlyer and Umeng SDKs through reflection.
 * Every report method returns early when TrackingConfig.debugMode is set. Otherwise it fills its
 * map, then calls sendAppsFlyerEvent and/or sendUmengEvent as the two TrackingConfig flags allow.
 * Both senders merge the given map with the properties kept by EventPreferenceStore, initializing
 * that store with the passed context if it is not yet initialized. Any failure of the reflective
 * call ends as a verbose log line instead of an exception to the caller.
 */
package ad.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsReporter implements EventSink {

    // use singleton
    public static AnalyticsReporter instance;

    /**
     * Both this method and getInstance lock on the class object. When getInstance calls this
     * method, the nested lock is reentrant, so it cannot deadlock.
     */
    public static void createInstance() {
        synchronized (AnalyticsReporter.class) {
            if (instance == null) {
                instance = new AnalyticsReporter();
            }
        }
    }

    /**
     * Creates the shared reporter on the first call. instance is read after the lock is released,
     * at which point it has already been set.
     */
    public static AnalyticsReporter getInstance() {
        synchronized (AnalyticsReporter.class) {
            if (instance == null) {
                createInstance();
            }
        }
        return instance;
    }

    @Override
    public void reportSignUpSuccess(Context context, String method) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("result", "1"); // 1 代表成功
        eventParams.put("type", method);
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_sign_up", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_sign_up", eventParams);
        }
    }

    @Override
    public void reportSignUpFailure(Context context, String method, String reason) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("type", method);
        eventParams.put("result", "0"); // 0 代表失败
        if (!TextUtils.isEmpty(reason)) {
            // Reasons longer than 100 characters are cut with substring(0, 100). A 150-character
            // reason is sent as its first 100 characters, while one of exactly 100 goes whole.
            if (reason.length() > 100) {  // 长度不能超过100个字符
                eventParams.put("description", reason.substring(0, 100));
            } else {
                eventParams.put("description", reason);
            }
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_sign_up", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_sign_up", eventParams);
        }
    }

    @Override
    public void reportAdImpression(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            eventParams.put("source", source);
        }
        if (!TextUtils.isEmpty(sdkName)) {
            eventParams.put("sdk_name", mapSdkNameToCode(sdkName));
        }
        if (!TextUtils.isEmpty(pid)) {
            eventParams.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adType)) {
            eventParams.put("type", mapAdTypeToCode(adType));
        }
        if (!TextUtils.isEmpty(ecpm)) {
            eventParams.put("ecpm", ecpm);
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_ad_imp", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_ad_imp", eventParams);
        }
    }

    @Override
    public void reportLogInSuccess(Context context, String type) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("type", type);
        eventParams.put("result", "1"); // 1 代表成功
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_log_in", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_log_in", eventParams);
        }
    }

    @Override
    public void reportLogInFailure(Context context, String type, String reason) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("type", type);
        eventParams.put("result", "0"); // 0 代表失败
        if (!TextUtils.isEmpty(reason)) {
            if (reason.length() > 100) {  // 长度不能超过100个字符
                eventParams.put("description", reason.substring(0, 100));
            } else {
                eventParams.put("description", reason);
            }
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_log_in", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_log_in", eventParams);
        }
    }

    @Override
    public void reportLogOutSuccess(Context context) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("result", "1"); // 1 代表成功
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_log_out", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_log_out", eventParams);
        }
    }

    @Override
    public void reportLogOutFailure(Context context, String reason) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("result", "0"); // 0 代表失败
        if (!TextUtils.isEmpty(reason)) {
            if (reason.length() > 100) {  // 长度不能超过100个字符
                eventParams.put("description", reason.substring(0, 100));
            } else {
                eventParams.put("description", reason);
            }
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_log_out", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_log_out", eventParams);
        }
    }

    @Override
    public void reportEngagement(Context context, String duration) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        if (!TextUtils.isEmpty(duration)) { // 时长
            eventParams.put("time", duration);
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_engagement", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_engagement", eventParams);
        }
    }

    @Override
    public void reportAppStart(Context context) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_app_start", null);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_app_start", null);
        }
    }

    @Override
    public void reportFirstInstall(Context context) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_first_install", null);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_first_install", null);
        }
        // 记录已上报首次安装
        PreferenceStore.putValue("first_install", true);
    }

    @Override
    public void reportAdRequest(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            eventParams.put("source", source);
        }
        if (!TextUtils.isEmpty(sdkName)) {
            eventParams.put("sdk_name", mapSdkNameToCode(sdkName));
        }
        if (!TextUtils.isEmpty(pid)) {
            eventParams.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adType)) {
            eventParams.put("type", mapAdTypeToCode(adType));
        }
        if (!TextUtils.isEmpty(ecpm)) {
            eventParams.put("ecpm", ecpm);
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_ad_request", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_ad_request", eventParams);
        }
    }

    @Override
    public void reportAdFill(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> eventParams = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            eventParams.put("source", source);
        }
        if (!TextUtils.isEmpty(sdkName)) {
            eventParams.put("sdk_name", mapSdkNameToCode(sdkName));
        }
        if (!TextUtils.isEmpty(pid)) {
            eventParams.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adType)) {
            eventParams.put("type", mapAdTypeToCode(adType));
        }
        if (!TextUtils.isEmpty(ecpm)) {
            eventParams.put("ecpm", ecpm);
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_ad_fill", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_ad_fill", eventParams);
        }
    }

    @Override
    public void reportAdClick(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            eventParams.put("source", source);
        }
        if (!TextUtils.isEmpty(sdkName)) {
            eventParams.put("sdk_name", mapSdkNameToCode(sdkName));
        }
        if (!TextUtils.isEmpty(pid)) {
            eventParams.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adType)) {
            eventParams.put("type", mapAdTypeToCode(adType));
        }
        if (!TextUtils.isEmpty(ecpm)) {
            eventParams.put("ecpm", ecpm);
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_ad_click", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_ad_click", eventParams);
        }
    }

    @Override
    public void reportAdReward(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            eventParams.put("source", source);
        }
        if (!TextUtils.isEmpty(sdkName)) {
            eventParams.put("sdk_name", mapSdkNameToCode(sdkName));
        }
        if (!TextUtils.isEmpty(pid)) {
            eventParams.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adType)) {
            eventParams.put("type", mapAdTypeToCode(adType));
        }
        if (!TextUtils.isEmpty(ecpm)) {
            eventParams.put("ecpm", ecpm);
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_ad_reward", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_ad_reward", eventParams);
        }
    }

    @Override
    public void reportAdClose(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            eventParams.put("source", source);
        }
        if (!TextUtils.isEmpty(sdkName)) {
            eventParams.put("sdk_name", mapSdkNameToCode(sdkName));
        }
        if (!TextUtils.isEmpty(pid)) {
            eventParams.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adType)) {
            eventParams.put("type", mapAdTypeToCode(adType));
        }
        if (!TextUtils.isEmpty(ecpm)) {
            eventParams.put("ecpm", ecpm);
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_ad_close", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_ad_close", eventParams);
        }
    }

    @Override
    public void reportAdShow(Context context, String ecpm, String sdkName, String pid, String adType, String source) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
        Map<String, String> eventParams = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            eventParams.put("source", source);
        }
        if (!TextUtils.isEmpty(sdkName)) {
            eventParams.put("sdk_name", mapSdkNameToCode(sdkName));
        }
        if (!TextUtils.isEmpty(pid)) {
            eventParams.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adType)) {
            eventParams.put("type", mapAdTypeToCode(adType));
        }
        if (!TextUtils.isEmpty(ecpm)) {
            eventParams.put("ecpm", ecpm);
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, "w_ad_show", eventParams);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, "w_ad_show", eventParams);
        }
    }

    @Override
    public void reportCustomEvent(Context context, String eventName, Map<String, String> eventProperty) {
        if (TrackingConfig.debugMode) {
            EmbedLog.logDebug("EmbedImpl won't send event in debug mode!");
            return;
        }
        // create event data and report
         if (TextUtils.isEmpty(eventName)) {
             return;
        }
        if (TrackingConfig.sendToAppsFlyer) {
            sendAppsFlyerEvent(context, eventName, eventProperty);
        }
        if (TrackingConfig.sendToUmeng) {
            sendUmengEvent(context, eventName, eventProperty);
        }
    }

    /**
     * Maps the caller's SDK identifier to the code sent as sdk_name; for example "7" becomes "0",
     * "13" becomes "1" and "2" stays "2". Any value not listed falls through to "37". A null
     * argument would throw NullPointerException from the String switch, which is why callers test
     * isEmpty first.
     */
    public final String mapSdkNameToCode(String sdkName) {
        switch (sdkName) {
            case "7":
                return "0";
            case "13":
                return "1";
            case "2":
                return "2";
            case "5":
                return "3";
            case "3":
                return "4";
            case "8":
                return "6";
            case "6":
                return "8";
            case "1":
                return "9";
            case "4":
                return "10";
            case "12":
                return "11";
            case "17":
                return "12";
            case "11":
                return "17";
            case "10":
                return "18";
            case "18":
                return "19";
            case "19":
                return "20";
            case "9":
                return "22";
            case "23":
                return "24";
            case "25":
                return "25";
            case "16":
                return "26";
            case "28":
                return "27";
            case "26":
                return "28";
            case "27":
                return "29";
            case "24":
                return "30";
            case "14":
                return "31";
            case "15":
                return "32";
            case "20":
                return "33";
            case "21":
                return "34";
            case "22":
                return "35";
            case "29":
                return "36";
            case "30":
                return "38";
            case "31":
                return "39";
            case "32":
                return "40";
        }
        return "37";
    }

    /**
     * Uses the same scheme for the ad type: "1" becomes "0", "4" becomes "2" and "3" stays "3".
     * Unlisted values, such as "5" or "6", become "4".
     */
    public final String mapAdTypeToCode(String adType) {
        switch (adType) {
            case "1":
                return "0";
            case "2":
                return "1";
            case "4":
                return "2";
            case "3":
                return "3";
            case "7":
                return "5";
            case "8":
                return "6";
        }
        return "4";
    }

    /**
     * Entries with a null entry, an empty key or an empty value are dropped, so the SDK never
     * receives blank parameters.
     */
    public final void sendAppsFlyerEvent(Context context, String eventName, Map<String, String> attributions) {
        EmbedLog.logDebug("EmbedImpl sendAppsFlyerEvent Analytics:" + eventName);
        Map<String, Object> eventData = new HashMap<>();
        // add embed data
        if (attributions != null && !attributions.isEmpty()) {
            for (Map.Entry<String, String> entry : attributions.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    EmbedLog.logDebug(entry.getKey() + ": " + entry.getValue());
                    eventData.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // add reserved data
        if (!EventPreferenceStore.isInitialized()) {
            EventPreferenceStore.init(context);
        }
        // Stored properties only fill keys the caller did not set. If both supply "type", the
        // caller's value is kept. Stored entries with null values are skipped.
        Map<String, Object> allProperties = EventPreferenceStore.getAllProperties();
        if (allProperties != null && !allProperties.isEmpty()) {
            for (Map.Entry<String, Object> entry : allProperties.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    if (!eventData.containsKey(entry.getKey())) { // 已有的键不覆盖
                        EmbedLog.logDebug("EventProperty-->" + entry.getKey() + ": " + entry.getValue().toString());
                        eventData.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        String errorMsg = null;
        try {
            // If the AppsFlyer SDK is not on the classpath, this throws ClassNotFoundException.
            // The exception is caught below, so the event is dropped without disturbing the
            // caller.
            Class<?> cls = Class.forName("com.appsflyer.AppsFlyerLib");
            // getInstance is static, hence the null receiver. trackEvent is then invoked on the
            // returned object with the merged map.
            Object instance = cls.getMethod("getInstance").invoke(null);
            cls.getMethod("trackEvent",
                    new Class[]{Context.class, String.class, Map.class}).invoke(instance, context, eventName, eventData);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error error) {
            errorMsg = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            EmbedLog.logVerbose("EmbedImpl sendAppsFlyerEvent error : " + errorMsg);
        }
    }

    /**
     * Follows sendAppsFlyerEvent, but builds a String-valued map, converting each stored property
     * with toString, and does not log the caller's parameters.
     */
    public final void sendUmengEvent(Context context, String eventName, Map<String, String> attributions) {
        EmbedLog.logDebug("EmbedImpl sendUmengEvent Analytics:" + eventName);
        Map<String, String> eventData = new HashMap<>();
        // add embed data
        if (attributions != null && !attributions.isEmpty()) {
            for (Map.Entry<String, String> entry : attributions.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    eventData.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // add reserved data
        if (!EventPreferenceStore.isInitialized()) {
            EventPreferenceStore.init(context);
        }
        Map<String, Object> allProperties = EventPreferenceStore.getAllProperties();
        if (allProperties != null && !allProperties.isEmpty()) {
            for (Map.Entry<String, Object> entry : allProperties.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    if (!eventData.containsKey(entry.getKey())) { // 已有的键不覆盖
                        EmbedLog.logDebug("EventProperty-->" + entry.getKey() + ": " + entry.getValue().toString());
                        eventData.put(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
        }

        String errorMsg = null;
        try {
            Class<?> cls = Class.forName("com.umeng.analytics.MobclickAgent");
            // onEvent is found with getDeclaredMethod and invoked statically with a null receiver.
            // Lookup and invocation failures end in the catch blocks below.
            cls.getDeclaredMethod("onEvent",
                    new Class[]{Context.class, String.class, Map.class}).invoke(null, context, eventName, eventData);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error error) {
            errorMsg = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            EmbedLog.logVerbose("EmbedImpl sendUmengEvent error : " + errorMsg);
        }
    }
}
