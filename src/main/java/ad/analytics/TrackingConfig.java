/*
 * Holds static settings read by ActivityTracker and AnalyticsReporter: the activities left out of
 * session counting, the engagement interval, debug suppression and which SDKs receive events.
 */
package ad.analytics;

import java.util.ArrayList;
import java.util.List;

public class TrackingConfig {
    /**
     * Full class names that ActivityTracker compares with an activity's class and its direct
     * superclass.
     */
    public static List<String> excludedActivities = new ArrayList<>();
    static {
        // 不参与统计的Activity
        excludedActivities.add("com.icu.uac.activity.PActivity");
        excludedActivities.add("com.icu.uac.activity.SActivity");
        excludedActivities.add("com.icu.uac.activity.TActivity");
        excludedActivities.add("com.icu.uac.activity.WActivity");
        excludedActivities.add("com.appub.ads.a.FSA");

        excludedActivities.add("com.inner.basic.activity.PActivity");
        excludedActivities.add("com.inner.basic.activity.SActivity");
        excludedActivities.add("com.inner.basic.activity.TActivity");
        excludedActivities.add("com.inner.basic.activity.WActivity");

    }

    public static long getIntervalSeconds() {
        // Returns 600 seconds, which ActivityTracker multiplies by 1000 for handler delays and
        // uses as the modulus for the final remainder.
        return 10 * 60; // 10分钟
    }

    /**
     * When true, every report method returns after logging, so nothing is sent.
     */
    public static boolean debugMode = false;

    public static boolean sendToAppsFlyer = true;
    public static boolean sendToUmeng = false;
}
