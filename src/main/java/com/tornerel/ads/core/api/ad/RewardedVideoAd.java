package com.tornerel.ads.core.api.ad;

import android.content.Context;

import com.tornerel.ads.core.internal.banner.RewardedVideoAdapter;

/**
 * A rewarded video of one ad unit: loadAd, then show(Activity) once isReady; the listener hears
 * onRewarded when the video earned its reward.
 */
public class RewardedVideoAd extends RewardedVideoAdapter {
    public RewardedVideoAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        initAd(adUnitId);
    }

    public void loadAd() {
        loadWhenInitialized();
    }

    /**
     * The reward a network granted: its name and amount.
     */
    public static class RewardItem {
        public final String name;
        public final int amount;

        public RewardItem(String name, int amount) {
            this.name = name;
            this.amount = amount;
        }
    }

    /**
     * What the app passes to a network about the reward; no field is passed yet.
     */
    public static class RewardInData {
    }
}
