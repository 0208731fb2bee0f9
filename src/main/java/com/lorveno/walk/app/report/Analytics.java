package com.lorveno.walk.app.report;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ad.analytics.AnalyticsReporter;
import ad.analytics.EmbedLog;
import ad.analytics.PreferenceStore;
import we.studio.embed.EmbedSDK;

/**
 * The app's event tracking: every screen reports through this one class, which hands each event
 * with its parameters to the project's analytics, {@link AnalyticsReporter}. The method names are the
 * synonyms the screens use; each one ends in {@link #track(String, Map)}.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics get() {
        return INSTANCE;
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /** An event with a value, e.g. the coins of one change. */
    public static void logEvent(Context context, String event, Map<String, String> params, int value) {
        Map<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        all.put("value", String.valueOf(value));
        send(context, event, all);
    }

    /** The analytics SDK starts with the app's provider; this only logs whether it is up. */
    public void start() {
        EmbedLog.logDebug("Analytics start, context ready: " + (PreferenceStore.appContext != null));
    }

    public void track(String event) {
        track(event, new HashMap<String, String>());
    }

    public void track(String event, Map<String, String> params) {
        send(PreferenceStore.appContext, event, params);
    }

    /** An event with a category and a label. */
    public void track(String event, String category, String label) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        params.put("label", label);
        track(event, params);
    }

    public void trackEvent(String event) {
        track(event);
    }

    public void trackEvent(String event, Map<String, String> params) {
        track(event, params);
    }

    public void trackEvent(String event, String category, String label) {
        track(event, category, label);
    }

    public void trackWithParams(String event, Map<String, String> params) {
        track(event, params);
    }

    public void logEvent(String event) {
        track(event);
    }

    public void logEvent(String event, Map<String, String> params) {
        track(event, params);
    }

    public void logEvent(String event, String category, String label) {
        track(event, category, label);
    }

    public void logEventWithParams(String event, Map<String, String> params) {
        track(event, params);
    }

    public void onEvent(String event) {
        track(event);
    }

    public void onEventLabel(String event, String category, String label) {
        track(event, category, label);
    }

    public void onEventMap(String event, Map<String, String> params) {
        track(event, params);
    }

    public void report(String event, Map<String, String> params) {
        track(event, params);
    }

    public void trackPageStart(Activity activity) {
        track("page_start", page(activity));
    }

    public void trackPageEnd(Activity activity) {
        track("page_end", page(activity));
    }

    public void onResume(Activity activity) {
        trackPageStart(activity);
    }

    public void onPause(Activity activity) {
        trackPageEnd(activity);
    }

    private static Map<String, String> page(Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("page", activity.getClass().getSimpleName());
        return params;
    }

    static void send(Context context, String event, Map<String, String> params) {
        Context ctx = context != null ? context : PreferenceStore.appContext;
        if (ctx == null) {
            // The analytics SDK has not started (its provider runs before the app); nothing to send to.
            return;
        }
        AnalyticsReporter.getInstance().reportCustomEvent(ctx, event,
                params == null ? new HashMap<String, String>() : params);
    }

    /** A property that every later event carries. */
    static void setProperty(Context context, String key, String value) {
        Context ctx = context != null ? context : PreferenceStore.appContext;
        if (ctx == null) {
            return;
        }
        EmbedSDK.setEventProperty(ctx, key, value);
    }
}
