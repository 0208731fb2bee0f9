package com.tornerel.ads.core.api.ad.feedlist;

import android.content.Context;

import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.internal.banner.FeedAdLoader;

/**
 * Loads a list of native feed ads of one ad unit. After onAdLoaded, getFeedList hands the feeds
 * out (once per load).
 */
public class FeedList extends FeedAdLoader {
    public FeedList(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        initAd(adUnitId);
    }

    public void setDefaultAdLayout(NativeAdLayout layout) {
        setNativeAdLayout(layout);
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout layout) {
        setMultiStyleAdLayout(layout);
    }

    public void loadAd() {
        loadWhenInitialized();
    }
}
