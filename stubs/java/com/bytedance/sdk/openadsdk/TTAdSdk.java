package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Pangle's (Toutiao ads) SDK entry, com.bytedance.sdk.openadsdk.TTAdSdk, not on Maven
 * Central and serving ads from ByteDance's servers. init only logs; no ad is loaded through it.
 */
public class TTAdSdk {

    public static void init(Context context, TTAdConfig adConfig) {
        Log.d("TTAdSdk", "init");
    }
}
