package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Pangle's (Toutiao ads) SDK entry, com.bytedance.sdk.openadsdk.TTAdSdk, not on Maven
 * Central and serving ads from ByteDance's servers. init keeps the configuration; no ad is loaded
 * through it.
 */
public class TTAdSdk {

    private static TTAdConfig config;

    public static synchronized void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.d("TTAdSdk", "init appId=" + adConfig.appId + " appName=" + adConfig.appName);
    }

    /** The configuration of the last init, or null before it. */
    public static synchronized TTAdConfig getConfig() {
        return config;
    }
}
