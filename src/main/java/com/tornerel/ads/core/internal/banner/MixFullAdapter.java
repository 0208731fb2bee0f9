/*
 * Loads one ad for a mixed full-screen slot whose line items may be banners, natives, feed lists
 * or interstitials, and shows whichever loaded. createAd gives each created ad the network configs
 * and, for native and feed-list ads, the one layout chosen through the three layout setters, which
 * clear each other. showAd either lets a BaseAd show itself or detaches a banner, native or
 * first-feed view and hands it to MixFullAdActivity. Closes for banner, native and feed-list line
 * items are held back in onAdClosed and reported instead by the close listener given to that
 * activity.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.base.BaseAd;
import com.tornerel.ads.core.internal.base.BaseBannerAd;
import com.tornerel.ads.core.internal.base.BaseFeedAd;
import com.tornerel.ads.core.internal.base.BaseNetworkAd;
import com.tornerel.ads.core.internal.config.model.AdType;
import com.tornerel.ads.core.internal.config.model.LineItem;

import java.util.List;

public class MixFullAdapter extends BaseAdLoader<AdInnerBase> {
    /**
     * The three layout fields are alternatives: each setter nulls the other two and logs an error
     * for each one it drops, so at most one is non-null when they are set only through the
     * setters.
     */
    public NativeAdLayout nativeAdLayout;
    public INativeAdLayoutPolicy layoutPolicy;
    public MultiStyleNativeAdLayout multiStyleAdLayout;

    public MixFullAdapter(Context context) {
        super(context);
        this.tag = AdType.MixFullScreen.getName();
    }

    @Override
    public void onAdClosed(String lineItemId) {
        // When getLineItem returns null the close goes straight to the base handler.
        LineItem lineItem = this.adUnit.getLineItem(lineItemId);
        // Closes of these types are reported from the full-screen close listener.
        if (lineItem != null && (lineItem.getAdType() == AdType.Banner || lineItem.getAdType() == AdType.Native || lineItem.getAdType() == AdType.FeedList)) {
            return;
        }
        super.onAdClosed(lineItemId);
    }

    public void setNativeAdLayout(NativeAdLayout layout) {
        if (this.layoutPolicy != null) {
            this.layoutPolicy = null;
            LogUtil.e(this.tag, "NativeAdLayout Will Override NativeAdLayoutPolicy");
        }
        if (this.multiStyleAdLayout != null) {
            this.multiStyleAdLayout = null;
            LogUtil.e(this.tag, "NativeAdLayout Will Override MultiStyleNativeAdLayout");
        }
        this.nativeAdLayout = layout;
    }

    /**
     * Does nothing when no ad is loaded. isShowCloseBtn reaches MixFullAdActivity for banner,
     * native and feed ads; a BaseAd shows itself and ignores it.
     */
    public void showAd(boolean isShowCloseBtn) {
        AdInnerBase ad = getLoadedAd();
        if (ad == null) {
            return;
        }
        if (ad instanceof BaseAd) {
            ((BaseAd) ad).innerShow();
            return;
        }
        View adView = null;
        // Native and feed ads share one path and differ only in where the view comes from: the
        // network ad itself, or the first feed in the list. A null or empty list, or a null first
        // feed, leaves adView null.
        if ((ad instanceof BaseNetworkAd) || (ad instanceof BaseFeedAd)) {
            if (ad instanceof BaseNetworkAd) {
                adView = ((BaseNetworkAd) ad).innerGetAdView();
            } else {
                List<Feed> feedList = ((BaseFeedAd) ad).innerGetFeedList();
                if (feedList != null && !feedList.isEmpty()) {
                    Feed feed = feedList.get(0);
                    if (feed != null) {
                        adView = feed.getView();
                    }
                }
            }
            // Android lets a view have only one parent, so the view is detached from any old
            // parent before the activity adds it.
            ViewUtil.removeFromParent(adView);
            // Captured before the activity opens so the close listener can report the close for
            // this line item; it is cast to LineItem to read its id.
            final ILineItem lineItem = ad.getReadyLineItem();
            MixFullAdActivity.showNative(this.context, adView, lineItem, isShowCloseBtn, new MixFullAdActivity.MixFullAdCloseListener() {
                @Override
                public void onClose() {
                    // Calls the base handler directly, past this class's filter on native types.
                    MixFullAdapter.super.onAdClosed(((LineItem) lineItem).getId());
                }
            });
            return;
        }
        // Banners use their own view getter and go to showBanner instead of showNative; an ad of
        // any other type is not shown.
        if (ad instanceof BaseBannerAd) {
            View bannerView = ((BaseBannerAd) ad).getAdView();
            ViewUtil.removeFromParent(bannerView);
            final ILineItem lineItem = ad.getReadyLineItem();
            MixFullAdActivity.showBanner(this.context, bannerView, ad.getReadyLineItem(), isShowCloseBtn, new MixFullAdActivity.MixFullAdCloseListener() {
                @Override
                public void onClose() {
                    // Calls the base handler directly, past this class's filter on banners.
                    MixFullAdapter.super.onAdClosed(((LineItem) lineItem).getId());
                }
            });
        }
    }

    public void setLayoutPolicy(INativeAdLayoutPolicy layoutPolicy) {
        if (this.nativeAdLayout != null) {
            this.nativeAdLayout = null;
            LogUtil.e(this.tag, "NativeAdLayoutPolicy Will Override NativeAdLayout");
        }
        if (this.multiStyleAdLayout != null) {
            this.multiStyleAdLayout = null;
            LogUtil.e(this.tag, "NativeAdLayoutPolicy Will Override MultiStyleNativeAdLayout");
        }
        this.layoutPolicy = layoutPolicy;
    }

    public void setMultiStyleAdLayout(MultiStyleNativeAdLayout layout) {
        if (this.nativeAdLayout != null) {
            this.nativeAdLayout = null;
            LogUtil.e(this.tag, "MultiStyleNativeAdLayout Will Override NativeAdLayout");
        }
        if (this.layoutPolicy != null) {
            this.layoutPolicy = null;
            LogUtil.e(this.tag, "MultiStyleNativeAdLayout Will Override NativeAdLayoutPolicy");
        }
        this.multiStyleAdLayout = layout;
    }

    @Override
    public AdInnerBase createAd(LineItem lineItem) {
        // Returns null after logging an error for any created ad that is not one of the four
        // custom types, including a null ad from the base loader.
        AdInnerBase ad = super.createAd(lineItem);
        boolean isBanner = ad instanceof CustomBanner;
        if (isBanner || (ad instanceof CustomNative) || (ad instanceof CustomInterstitial) || (ad instanceof CustomFeedList)) {
            if (isBanner) {
                CustomBanner banner = (CustomBanner) ad;
                banner.setNetworkConfigs(this.networkConfigs);
            } else if (ad instanceof CustomNative) {
                CustomNative nativeAd = (CustomNative) ad;
                nativeAd.setNativeAdLayout(this.nativeAdLayout);
                // The three overloads are called in a fixed order with all stored layouts; the
                // ones not chosen are passed as null.
                nativeAd.setNativeAdLayout(this.layoutPolicy);
                nativeAd.setNativeAdLayout(this.multiStyleAdLayout);
                nativeAd.setNetworkConfigs(this.networkConfigs);
            } else if (ad instanceof CustomInterstitial) {
                CustomInterstitial interstitial = (CustomInterstitial) ad;
                interstitial.setNetworkConfigs(this.networkConfigs);
            } else {
                CustomFeedList feedList = (CustomFeedList) ad;
                // Asks for a single feed, since showAd only ever uses the first one.
                feedList.setCount(1);
                feedList.setNativeAdLayout(this.nativeAdLayout);
                feedList.setNativeAdLayout(this.layoutPolicy);
                feedList.setNativeAdLayout(this.multiStyleAdLayout);
                feedList.setNetworkConfigs(this.networkConfigs);
            }
            return ad;
        }
        LogUtil.e(this.tag, "LineItem AdType Is Not Banner, Native, FeedList, Interstitial, Check Your LineItem Config On Web");
        return null;
    }

    /**
     * Exposes the loaded ad as a plain Object, or null when none is loaded.
     */
    public Object getReadyAd() {
        return getLoadedAd();
    }
}
