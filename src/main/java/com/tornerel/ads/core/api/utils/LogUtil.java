/*
 * Writes the SDK's log lines with a shared tag prefix. Debug and info lines are off until
 * setEnabled(true).
 */
package com.tornerel.ads.core.api.utils;

import android.util.Log;

/**
 * The SDK's log, switched by TorneRelAds.setLogEnable. Errors are always logged.
 */
public class LogUtil {
    public static final String PREFIX = "TorneRelAds-";
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // The prefix is added to each tag, so "Ads" logs as "TorneRelAds-Ads". String.valueOf
            // turns a null message into the text "null".
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
