package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService). The served mtj-sdk lacks
 * autoTrace(Context), and its work is Baidu's servers: autoTrace here only records that automatic
 * page tracing was asked for.
 */
public class StatService {

    private static boolean autoTraced;

    public static synchronized void autoTrace(Context context) {
        autoTraced = true;
        Log.d("StatService", "autoTrace " + context.getPackageName());
    }

    public static synchronized boolean isAutoTraced() {
        return autoTraced;
    }
}
