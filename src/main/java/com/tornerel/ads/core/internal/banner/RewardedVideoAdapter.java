/*
 * Loads rewarded video ads, gives each CustomRewardedVideo the network configs as it is created,
 * and shows either the loaded ad or the first loaded ad from a chosen set of networks.
 */
package com.tornerel.ads.core.internal.banner;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.base.RewardedAdBase;
import com.tornerel.ads.core.internal.config.model.AdType;
import com.tornerel.ads.core.internal.config.model.LineItem;

import java.util.List;

public class RewardedVideoAdapter extends BaseAdLoader<RewardedAdBase> {
    public RewardedVideoAdapter(Context context) {
        super(context);
        this.tag = AdType.RewardedVideo.getName();
    }

    /**
     * Accepts only a RewardedVideoAdListener, then passes it to the base loader.
     */
    public void setAdListener(RewardedVideoAdListener adListener) {
        super.setAdListener(adListener);
    }

    @Override
    public AdInnerBase createAd(LineItem lineItem) {
        // Any other ad type, or null, is logged as an error and returned as null.
        AdInnerBase ad = super.createAd(lineItem);
        if (ad instanceof CustomRewardedVideo) {
            CustomRewardedVideo video = (CustomRewardedVideo) ad;
            video.setNetworkConfigs(this.networkConfigs);
            return ad;
        }
        LogUtil.e(this.tag, "LineItem AdType Is Not RewardedVideo, Check Your LineItem Config On Web");
        return null;
    }

    /**
     * Does nothing when no ad is loaded.
     */
    public void show() {
        RewardedAdBase ad = getLoadedAd();
        if (ad != null) {
            LogUtil.d(this.tag, "show");
            ad.innerShow();
        }
    }

    public void show(Activity activity) {
        RewardedAdBase ad = getLoadedAd();
        if (ad != null) {
            LogUtil.d(this.tag, "show");
            ad.innerShow(activity);
        }
    }

    /**
     * Walks the loaded ads in list order and shows the first whose network id is among the
     * arguments, then stops, so at most one ad is shown. With loaded ads from networks 3 and 7 and
     * arguments (7, 3), the network-3 ad is shown because the outer loop runs over ads. No
     * arguments, a null list or no match shows nothing.
     */
    public void showForNetworkIds(int... networkIds) {
        LogUtil.d(this.tag, "show, networkIds is:");
        for (int id : networkIds) {
            LogUtil.d(this.tag, "networkId : " + id);
        }
        List<RewardedAdBase> loadedAds = getLoadedAds();
        if (loadedAds != null) {
            for (RewardedAdBase ad : loadedAds) {
                int networkId = ad.getNetworkId();
                for (int id : networkIds) {
                    if (id == networkId) {
                        LogUtil.d(this.tag, "show with networkId: " + id);
                        ad.innerShow();
                        return;
                    }
                }
            }
        }
    }
}
