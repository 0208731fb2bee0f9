package com.tencent.android.tpush;

/**
 * Stand-in for XG push's XGPushShowedResult (a shown notification, for onNotifactionShowedResult).
 * The app reads none of its members and the stand-in never produces one.
 */
public class XGPushShowedResult {
}
