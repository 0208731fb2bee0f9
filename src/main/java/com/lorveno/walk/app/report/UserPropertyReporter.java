package com.lorveno.walk.app.report;

/**
 * Sets a user property that every later event carries.
 */
public class UserPropertyReporter {

    public static void set(String key, String value) {
        Analytics.setProperty(null, key, value);
    }
}
