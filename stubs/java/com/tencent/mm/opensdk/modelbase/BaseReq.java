package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's request base (com.tencent.mm.opensdk.modelbase.BaseReq). See
 * openapi.WXAPIFactory.
 */
public abstract class BaseReq {

    /** The app's name for the request. */
    public String transaction;

    /** One of ConstantsAPI's COMMAND_* types. */
    public abstract int getType();
}
