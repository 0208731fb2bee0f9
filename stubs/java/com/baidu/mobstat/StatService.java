package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService). The served mtj-sdk lacks
 * autoTrace(Context), and its work is Baidu's servers: autoTrace here only logs that automatic
 * page tracing was asked for.
 */
public class StatService {

    public static void autoTrace(Context context) {
        Log.d("StatService", "autoTrace " + context.getPackageName());
    }
}
