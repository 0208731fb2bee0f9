/*
 * Sends the SDK's debug, verbose and error messages to the Android log under one fixed tag. Under
 * the default INFO threshold, debug and verbose messages are dropped unless that tag's level is
 * lowered.
 */
package ad.analytics;

import android.util.Log;

public class EmbedLog {

    public EmbedLog() {
    }

    public static void logDebug(String msg) {
        // Each message prints only when the tag is loggable at its level.
        if (Log.isLoggable("--Embed--", Log.DEBUG)) {
            Log.d("--Embed--", msg);
        }

    }

    public static void logVerbose(String msg) {
        if (Log.isLoggable("--Embed--", Log.VERBOSE)) {
            Log.v("--Embed--", msg);
        }

    }

    public static void logError(String msg, Throwable error) {
        if (Log.isLoggable("--Embed--", Log.ERROR)) {
            Log.e("--Embed--", msg, error);
        }

    }


}
