package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent's GDT user-action SDK (com.qq.gdt.action.GDTAction), whose work is reporting
 * app actions to Tencent's ad servers. init only logs the action set it would report to.
 */
public class GDTAction {

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.d("GDTAction", "init userActionSetId=" + userActionSetId);
    }
}
