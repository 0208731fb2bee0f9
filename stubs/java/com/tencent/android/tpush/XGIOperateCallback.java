package com.tencent.android.tpush;

/**
 * Stand-in for XG push's (Tencent Xinge) operation callback, com.tencent.android.tpush. See
 * XGPushManager.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
