package com.tornerel.ads.core.api.ad;

import android.content.Context;

import com.tornerel.ads.core.internal.banner.SplashAdapter;

/**
 * A launch-screen ad of one ad unit: once loaded it is put into the container set with
 * setContainer.
 */
public class SplashAd extends SplashAdapter {
    public SplashAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        initAd(adUnitId);
    }

    public void loadAd() {
        loadWhenInitialized();
    }
}
