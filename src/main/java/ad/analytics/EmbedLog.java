package ad.analytics;

import android.util.Log;

public class EmbedLog {

    public EmbedLog() {
    }

    public static void logDebug(String msg) {
        // Levels 3, 2 and 6 are Log.DEBUG, VERBOSE and ERROR; each message prints only when the
        // tag is loggable at that level.
        if (Log.isLoggable("--Embed--", 3)) {
            Log.d("--Embed--", msg);
        }

    }

    public static void logVerbose(String msg) {
        if (Log.isLoggable("--Embed--", 2)) {
            Log.v("--Embed--", msg);
        }

    }

    public static void logError(String msg, Throwable error) {
        if (Log.isLoggable("--Embed--", 6)) {
            Log.e("--Embed--", msg, error);
        }

    }


}
