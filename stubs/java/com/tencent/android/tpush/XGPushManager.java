package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for XG push (Tencent Xinge, com.tencent.android.tpush.XGPushManager), not on Maven
 * Central and working through Tencent's push servers. registerPush gives this install a device
 * token (made once, kept in the stand-in's own preferences) and answers onSuccess with it;
 * bindAccount and setTag only log what the push server would be told. Messages are delivered by
 * broadcast to the app's XGPushBaseReceiver (see there).
 */
public class XGPushManager {

    private static final String TAG = "XGPushManager";
    private static final String PREFS = "xg_push_stand_in";
    private static final String KEY_TOKEN = "token";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String deviceToken;
        synchronized (XGPushManager.class) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            deviceToken = prefs.getString(KEY_TOKEN, null);
            if (deviceToken == null) {
                deviceToken = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, deviceToken).apply();
            }
        }
        Log.d(TAG, "registerPush token=" + deviceToken);
        if (callback != null) {
            callback.onSuccess(deviceToken, 0);
        }
    }

    public static void bindAccount(Context context, String account) {
        Log.d(TAG, "bindAccount " + account);
    }

    public static void setTag(Context context, String tagName) {
        Log.d(TAG, "setTag " + tagName);
    }
}
