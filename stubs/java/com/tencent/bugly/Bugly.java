package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly (crash reports and app upgrades, com.tencent.bugly:crashreport_upgrade),
 * whose work is Bugly's servers. init only records the app id; no crash is reported anywhere.
 */
public class Bugly {

    private static String appId;

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        Log.d("Bugly", "init appId=" + appId + " debug=" + isDebug);
    }

    /** The app id of the last init, or null before it. */
    public static synchronized String getAppId() {
        return appId;
    }
}
