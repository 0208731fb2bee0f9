/*
 * Sends a coin_change event through Analytics.track, carrying the amount as a decimal string
 * together with its label.
 */
package com.lorveno.walk.app.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each coin change with its label.
 */
public class CoinReporter {

    public static void report(int amount, String label) {
        Map<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(amount));
        params.put("label", label);
        Analytics.get().track("coin_change", params);
    }
}
