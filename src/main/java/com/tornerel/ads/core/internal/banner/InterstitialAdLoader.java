/*
 * Loads interstitial ads through BaseAdLoader. It rejects line items that do not yield a
 * CustomInterstitial and passes the network configs to those that do. Both show methods display
 * the ready ad from the manager, with or without an Activity, and do nothing when none is ready.
 * showWithNetworkIds chooses among all ready ads by network id.
 */
package com.tornerel.ads.core.internal.banner;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.base.BaseAd;
import com.tornerel.ads.core.internal.config.model.AdType;
import com.tornerel.ads.core.internal.config.model.LineItem;

import java.util.List;

public class InterstitialAdLoader extends BaseAdLoader<BaseAd> {

    public InterstitialAdLoader(Context context) {
        super(context);
        this.tag = AdType.Interstitial.getName();
    }

    @Override
    public AdInnerBase createAd(LineItem lineItem) {
        AdInnerBase ad = super.createAd(lineItem);
        if (!(ad instanceof CustomInterstitial)) {
            LogUtil.e(tag, "LineItem AdType Is Not Interstitial, Check Your LineItem Config On Web");
            return null;
        }
        CustomInterstitial interstitial = (CustomInterstitial) ad;
        interstitial.setNetworkConfigs(networkConfigs);
        return interstitial;
    }

    public void show(final Activity activity) {
        BaseAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            LogUtil.d(tag, "show");
            loadedAd.innerShow(activity);
        }
    }

    public void show() {
        BaseAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            LogUtil.d(tag, "show");
            loadedAd.innerShow();
        }
    }

    /**
     * 显示指定渠道的插屏广告。
     * 遍历已加载的插屏，显示第一个渠道Id在 networkIds 中的插屏；
     * 没有匹配的插屏则不显示。
     *
     * @param networkIds 渠道Id数组
     */
    public void showWithNetworkIds(int... networkIds) {
        LogUtil.d(tag, "show, networkIds is:");
        for (int networkId : networkIds) {
            LogUtil.d(tag, "networkId : " + networkId);
        }

        List<BaseAd> readyAdapters = getLoadedAds();
        if (readyAdapters != null) {
            for (BaseAd readyAdapter : readyAdapters) {
                int networkId = readyAdapter.getNetworkId();
                // Ready ads are checked in list order, and the first one matching any id is shown,
                // whatever the order of the ids. Example: ready ids [3, 5] with arguments (5, 3)
                // show the ad with id 3. Empty arguments show nothing.
                for (int id : networkIds) {
                    if (id == networkId) {
                        LogUtil.d(tag, "show with networkId: " + id);
                        readyAdapter.innerShow();
                        return;
                    }
                }
            }
        }
    }
}
