package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK's API (com.tencent.mm.opensdk.openapi.IWXAPI), made by
 * WXAPIFactory; see there for how requests are answered.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** Turns an answer delivered to the app's WXEntryActivity back into its response. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
