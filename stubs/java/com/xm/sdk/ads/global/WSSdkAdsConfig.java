package com.xm.sdk.ads.global;

import android.app.Application;

/**
 * Stand-in for the ZhongHui ad SDK's set-up object (the SDK is not on Maven Central and serves
 * its ads from its own servers): holds the application, the store directory and the app id that
 * ZhongHuiHelper sets before WSSdkAds.init.
 */
public class WSSdkAdsConfig {

  private static final WSSdkAdsConfig INSTANCE = new WSSdkAdsConfig();

  private Application context;
  private String storeDir;
  private String appId;

  public static WSSdkAdsConfig getInstance() {
    return INSTANCE;
  }

  public WSSdkAdsConfig setContext(Application context) {
    this.context = context;
    return this;
  }

  public WSSdkAdsConfig setStoreDir(String storeDir) {
    this.storeDir = storeDir;
    return this;
  }

  public WSSdkAdsConfig setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public Application getContext() {
    return context;
  }
}
