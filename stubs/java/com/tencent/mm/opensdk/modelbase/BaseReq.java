package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's request base (com.tencent.mm.opensdk.modelbase.BaseReq). See
 * openapi.WXAPIFactory.
 */
public abstract class BaseReq {

    /** Copied into the response, so the app can tell which request it answers. */
    public String transaction;

    /** One of ConstantsAPI's COMMAND_* types. */
    public abstract int getType();
}
