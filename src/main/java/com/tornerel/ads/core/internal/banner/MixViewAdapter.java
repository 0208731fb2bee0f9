/*
 * Loads one banner, native or feed-list ad for a slot that shows it inline, and returns its view
 * on request. createAd sets the network configs on the created ad and, for native and feed-list
 * ads, the one layout chosen through the three layout setters, which clear each other. Every
 * getAdView overload ends in getAdView(Context, NativeAdLayout), which decides how to build the
 * view from the loaded ad's type.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.base.BaseBannerAd;
import com.tornerel.ads.core.internal.base.BaseFeedAd;
import com.tornerel.ads.core.internal.base.BaseNetworkAd;
import com.tornerel.ads.core.internal.config.model.AdType;
import com.tornerel.ads.core.internal.config.model.LineItem;

import java.util.List;

public class MixViewAdapter extends BaseAdLoader<AdInnerBase> {
    /**
     * At most one of these three is non-null when they are set only through the setters; each
     * setter nulls the other two and logs an error for each one it drops.
     */
    public NativeAdLayout nativeAdLayout;
    public INativeAdLayoutPolicy layoutPolicy;
    public MultiStyleNativeAdLayout multiStyleAdLayout;

    public MixViewAdapter(Context context) {
        super(context);
        this.tag = AdType.MixView.getName();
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
     * Uses the context given to the constructor; the layout applies only to native and feed ads.
     */
    public View getAdView(NativeAdLayout layout) {
        return getAdView(this.context, layout);
    }

    public Object getReadyAd() {
        return getLoadedAd();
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
        AdInnerBase ad = super.createAd(lineItem);
        boolean isBanner = ad instanceof CustomBanner;
        // Any other type, or a null ad from the base loader, is rejected with null after logging
        // an error.
        if (!isBanner && !(ad instanceof CustomNative) && !(ad instanceof CustomFeedList)) {
            LogUtil.e(this.tag, "LineItem AdType Is Not Banner, Native Or FeedList, Check Your LineItem Config On Web");
            return null;
        }
        if (isBanner) {
            CustomBanner banner = (CustomBanner) ad;
            banner.setNetworkConfigs(this.networkConfigs);
        } else if (ad instanceof CustomNative) {
            CustomNative nativeAd = (CustomNative) ad;
            nativeAd.setNativeAdLayout(this.nativeAdLayout);
            // All three stored layouts are handed on in order; the ones not chosen are null.
            nativeAd.setNativeAdLayout(this.layoutPolicy);
            nativeAd.setNativeAdLayout(this.multiStyleAdLayout);
            nativeAd.setNetworkConfigs(this.networkConfigs);
        } else {
            CustomFeedList feedList = (CustomFeedList) ad;
            // Requests a single feed, because getAdView only reads the first one.
            feedList.setCount(1);
            feedList.setNativeAdLayout(this.nativeAdLayout);
            feedList.setNativeAdLayout(this.layoutPolicy);
            feedList.setNativeAdLayout(this.multiStyleAdLayout);
            feedList.setNetworkConfigs(this.networkConfigs);
        }
        return ad;
    }

    public View getAdView() {
        return getAdView(this.context);
    }

    public View getAdView(Context context) {
        return getAdView(context, null);
    }

    /**
     * Returns null when nothing is loaded or the ad is none of the three handled types. A banner
     * returns its own view and ignores both arguments. A network ad gets one of four
     * innerGetAdView overloads, picked by which arguments are null: for example a null context
     * with a non-null layout calls innerGetAdView(layout). A feed ad returns the first feed's
     * view, built with the layout when one is given; an empty list or a null first feed gives
     * null.
     */
    public View getAdView(Context context, NativeAdLayout layout) {
        List<Feed> feedList;
        AdInnerBase ad = getLoadedAd();
        if (ad == null) {
            return null;
        }
        if (ad instanceof BaseBannerAd) {
            return ((BaseBannerAd) ad).getAdView();
        }
        if (ad instanceof BaseNetworkAd) {
            if (context == null) {
                if (layout == null) {
                    return ((BaseNetworkAd) ad).innerGetAdView();
                }
                return ((BaseNetworkAd) ad).innerGetAdView(layout);
            }
            if (layout == null) {
                return ((BaseNetworkAd) ad).innerGetAdView(context);
            }
            return ((BaseNetworkAd) ad).innerGetAdView(context, layout);
        }
        if (ad instanceof BaseFeedAd) {
            feedList = ((BaseFeedAd) ad).innerGetFeedList();
        } else {
            return null;
        }
        if (feedList == null || feedList.isEmpty()) {
            return null;
        }
        Feed feed = feedList.get(0);
        if (feed == null) {
            return null;
        }
        if (layout != null) {
            return feed.getView(layout);
        }
        return feed.getView();
    }
}
