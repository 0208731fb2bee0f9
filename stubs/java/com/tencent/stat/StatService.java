package com.tencent.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Tencent MTA (Mobile Tencent Analytics, com.tencent.stat.StatService), whose work is
 * Tencent's servers. registerActivityLifecycleCallbacks hooks the app's activities as MTA does, but
 * only logs each page's start and end (when StatConfig's debug is on) instead of uploading them.
 */
public class StatService {

    private static Application registeredApp;

    public static synchronized void registerActivityLifecycleCallbacks(Application application) {
        if (registeredApp == application) {
            return;
        }
        registeredApp = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (StatConfig.isDebugEnable()) {
                    Log.d("MtaSDK", "page begin " + activity.getClass().getName());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (StatConfig.isDebugEnable()) {
                    Log.d("MtaSDK", "page end " + activity.getClass().getName());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
