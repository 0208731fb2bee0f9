package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat OpenSDK's command types (com.tencent.mm.opensdk.constants.ConstantsAPI),
 * as BaseReq.getType and BaseResp.getType return them. See openapi.WXAPIFactory.
 */
public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    private ConstantsAPI() {
    }
}
