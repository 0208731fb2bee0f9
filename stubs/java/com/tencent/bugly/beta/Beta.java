package com.tencent.bugly.beta;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.Beta): the settings App writes and
 * the check MineFragment makes. There is no upgrade server here, so no upgrade is ever known:
 * getUpgradeInfo stays null and checkUpgrade only logs the request.
 */
public class Beta {

    public static boolean autoCheckUpgrade = true;

    public static boolean autoDownloadOn4g = false;

    public static long upgradeCheckPeriod = 0L;

    /** The activities over which the upgrade dialog may show. */
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.d("Beta", "checkUpgrade manual=" + isManual + " silence=" + isSilence + ": no upgrade server");
    }
}
