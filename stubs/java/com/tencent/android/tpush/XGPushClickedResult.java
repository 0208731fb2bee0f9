package com.tencent.android.tpush;

/**
 * Stand-in for XG push's XGPushClickedResult (a clicked notification, for onNotifactionClickedResult).
 * The app reads none of its members and the stand-in never produces one.
 */
public class XGPushClickedResult {
}
