package com.xm.sdk.ads.global;

import android.app.Application;

/**
 * Stand-in for the ZhongHui ad SDK's set-up object (the SDK is not on Maven Central and serves
 * its ads from its own servers): takes the application, the store directory and the app id that
 * ZhongHuiHelper sets before WSSdkAds.init. The stand-in stores nothing on disk and asks no
 * server, so it keeps none of them; WSSdkAds.init is given the application itself.
 */
public class WSSdkAdsConfig {

    private static final WSSdkAdsConfig INSTANCE = new WSSdkAdsConfig();

    public static WSSdkAdsConfig getInstance() {
        return INSTANCE;
    }

    public WSSdkAdsConfig setContext(Application context) {
        return this;
    }

    public WSSdkAdsConfig setStoreDir(String storeDir) {
        return this;
    }

    public WSSdkAdsConfig setAppId(String appId) {
        return this;
    }
}
