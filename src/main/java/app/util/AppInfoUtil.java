/*
 * Reads this app's own package metadata through PackageManager: the first install time and the
 * display label. Each lookup falls back to a default value when it throws.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorveno.walk.app.App;

public class AppInfoUtil {

    /**
     * Uses the App singleton as the context. Returns 0 if the lookup throws, so callers should
     * treat 0 as an unknown install time.
     */
    public static long getFirstInstallTime() {
        long ins = 0;
        try {
            Context context = App.getInstance();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ins = packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ins;
    }

    /**
     * Catches Error as well as Exception. The cast assumes the label is a String, and any failure
     * leaves the empty label.
     */
    public static String getAppLabel(Context context) {
        String label = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            label = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

        return label;
    }
}
