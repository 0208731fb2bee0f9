/*
 * Each static helper builds a string map under fixed keys and passes it, with a fixed event name,
 * to Analytics.send. That method falls back to the app context when the given one is null, and
 * drops the event when neither context exists. reportUserId instead sets a property that later
 * events carry, then reports the login through EmbedSDK.
 */
package com.lorveno.walk.app.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ad.analytics.AnalyticsReporter;
import ad.analytics.PreferenceStore;
import we.studio.embed.EmbedSDK;

/**
 * Reports account and coin events (API results, user id, coin changes) through the project's
 * analytics, {@link AnalyticsReporter}.
 */
public class EventReporter {

    public static void start() {
        Analytics.get().start();
    }

    /** The outcome of a backend call: its message, status (1 ok, 0 failed) and the device. */
    public static void report(Context context, String msg, int status, String deviceId) {
        // A null context is allowed here, since Analytics.send applies the fallback.
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        params.put("status", String.valueOf(status));
        params.put("device_id", deviceId);
        Analytics.send(context, "api_report", params);
    }

    public static void reportCoinDelta(Context context, String missionId, String delta) {
        Map<String, String> params = new HashMap<>();
        params.put("mission_id", missionId);
        params.put("delta", delta);
        Analytics.send(context, "coin_delta", params);
    }

    public static void reportCoinEarned(Context context, String label, String amount, String type) {
        Analytics.send(context, "coin_earned", coins(label, amount, type));
    }

    public static void reportCoinSpent(Context context, String label, String amount, String type) {
        Analytics.send(context, "coin_spent", coins(label, amount, type));
    }

    /** Every later event carries the user id. */
    public static void reportUserId(Context context, String userId) {
        Analytics.setProperty(context, "user_id", userId);
        // This repeats the fallback for the login report, which is skipped when neither context
        // exists.
        Context ctx = context != null ? context : PreferenceStore.appContext;
        if (ctx != null) {
            EmbedSDK.reportLogInSuccess(ctx, userId);
        }
    }

    public static void reportNoInviter(Context context) {
        // The event name is sent on its own, with an empty map.
        Analytics.send(context, "no_inviter", new HashMap<String, String>());
    }

    /**
     * Shared by the earned and spent reports, so both events carry the same three keys.
     */
    private static Map<String, String> coins(String label, String amount, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("label", label);
        params.put("amount", amount);
        params.put("type", type);
        return params;
    }
}
