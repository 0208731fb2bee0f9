package com.xm.sdk.ads.global;

import android.app.Application;

import com.xm.sdk.ads.open.api.IImageLoader;
import com.xm.sdk.ads.open.api.WSAdNative;

/**
 * Stand-in for the ZhongHui ad SDK's entry point (the SDK is not on Maven Central and serves its
 * ads from its own servers): keeps the application given to init and the image loader the app
 * registers, and hands out the one WSAdNative that loads the ads. Loads fail until init has run.
 */
public class WSSdkAds {

    private static final WSSdkAds INSTANCE = new WSSdkAds();

    private final WSAdNative adNative = new WSAdNative();
    private IImageLoader imageLoader;
    private Application application;

    public static WSSdkAds getInstance() {
        return INSTANCE;
    }

    public void registerImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void init(Application application, WSSdkAdsConfig config) {
        this.application = application;
    }

    public WSAdNative getWsAdNative() {
        return adNative;
    }

    /** The application given to init, or null before it. */
    public Application getContext() {
        return application;
    }

    public IImageLoader getImageLoader() {
        return imageLoader;
    }
}
