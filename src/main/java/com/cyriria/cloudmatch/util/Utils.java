package com.cyriria.cloudmatch.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class Utils {

    /**
     * True when this process is the app's main one, whose name is the package name. Secondary
     * processes (":push" and the like) carry a suffix.
     */
    public static boolean isMainProcess(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return ctx.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }
}
