package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent's GDT user-action SDK (com.qq.gdt.action.GDTAction), whose work is reporting
 * app actions to Tencent's ad servers. init only records the action set it would report to.
 */
public class GDTAction {

    private static String userActionSetId;

    public static synchronized void init(Context context, String userActionSetId, String appSecretKey) {
        GDTAction.userActionSetId = userActionSetId;
        Log.d("GDTAction", "init userActionSetId=" + userActionSetId);
    }

    /** The action set id of the last init, or null before it. */
    public static synchronized String getUserActionSetId() {
        return userActionSetId;
    }
}
