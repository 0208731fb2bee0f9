package com.tencent.android.tpush;

/**
 * Stand-in for XG push's XGPushRegisterResult (the result of a registration, for onRegisterResult).
 * The app reads none of its members and the stand-in never produces one.
 */
public class XGPushRegisterResult {
}
