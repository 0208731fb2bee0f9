package com.tornerel.ads.core.api.ad;

import android.content.Context;

import com.tornerel.ads.core.internal.banner.InterstitialAdLoader;

/**
 * A full-screen ad of one ad unit: loadAd, then show(Activity) once isReady. Some networks need
 * the ad built on an Activity.
 */
public class InterstitialAd extends InterstitialAdLoader {
    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        initAd(adUnitId);
    }

    public void loadAd() {
        loadWhenInitialized();
    }
}
