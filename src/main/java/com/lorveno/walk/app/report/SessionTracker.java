package com.lorveno.walk.app.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how long a session (app in the foreground) lasted.
 */
public class SessionTracker {

    public static void record(long millis) {
        Map<String, String> params = new HashMap<>();
        params.put("duration_ms", String.valueOf(millis));
        Analytics.get().track("session_end", params);
    }
}
