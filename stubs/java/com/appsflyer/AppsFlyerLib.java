package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer 4.x SDK (com.appsflyer:af-android-sdk), whose work is AppsFlyer's
 * attribution servers, which this machine can't reach. It keeps the members the app calls:
 * init and startTracking (App), and trackEvent, which ad.analytics.AnalyticsReporter finds by
 * reflection (public getInstance(), public trackEvent(Context, String, Map)).
 *
 * Tracked events are kept in memory, in order, for a run or test to read (getTrackedEvents). With
 * no attribution server, the conversion data is what a run supplies (setConversionData) before
 * startTracking; with none supplied, the listener is told the conversion failed.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private static Map<String, String> suppliedConversionData;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private final List<TrackedEvent> trackedEvents = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** The conversion data the next startTracking delivers (a run's stand-in for the server). */
    public static synchronized void setConversionData(Map<String, String> conversionData) {
        suppliedConversionData = conversionData == null ? null : new HashMap<>(conversionData);
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        this.devKey = key;
        this.conversionListener = listener;
        return this;
    }

    public void startTracking(Application application) {
        Log.d(TAG, "startTracking devKey=" + devKey);
        Map<String, String> data;
        synchronized (AppsFlyerLib.class) {
            data = suppliedConversionData;
            suppliedConversionData = null;
        }
        if (conversionListener == null) {
            return;
        }
        if (data != null) {
            conversionListener.onInstallConversionDataLoaded(data);
        } else {
            conversionListener.onInstallConversionFailure("no attribution server reachable");
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues);
        synchronized (trackedEvents) {
            trackedEvents.add(new TrackedEvent(eventName,
                    eventValues == null ? Collections.<String, Object>emptyMap() : new HashMap<>(eventValues)));
        }
    }

    /** Every event tracked so far, oldest first. */
    public List<TrackedEvent> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }

    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + values;
        }
    }
}
