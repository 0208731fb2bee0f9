package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly (crash reports and app upgrades, com.tencent.bugly:crashreport_upgrade),
 * whose work is Bugly's servers. init only logs the app id; no crash is reported anywhere.
 */
public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
        Log.d("Bugly", "init appId=" + appId + " debug=" + isDebug);
    }
}
