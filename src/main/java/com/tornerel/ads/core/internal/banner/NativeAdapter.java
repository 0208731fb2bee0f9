/*
 * Loads native ads and returns their views. createAd copies the chosen layout, the deprecated
 * per-feed-style layouts and the network configs onto each CustomNative it creates. The getAdView
 * overloads store each ad they get from getLoadedAd in lastAd and fall back to it when getLoadedAd
 * returns null, so a view can still be built while the loader has no loaded ad.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.base.BaseNetworkAd;
import com.tornerel.ads.core.internal.config.model.AdType;
import com.tornerel.ads.core.internal.config.model.LineItem;

public class NativeAdapter extends BaseAdLoader<BaseNetworkAd> {
    /**
     * nativeAdLayout, layoutPolicy and multiStyleAdLayout are alternatives: each of their setters
     * nulls the other two and logs an error for each one it drops.
     */
    public NativeAdLayout nativeAdLayout;
    /**
     * The five deprecated feed-style layouts are set independently and are cleared only by
     * setMultiStyleAdLayout, not by the other two layout setters.
     */
    @Deprecated
    public NativeAdLayout feedLargeImageLayout;
    @Deprecated
    public NativeAdLayout feedSmallImageLayout;
    @Deprecated
    public NativeAdLayout feedSmallVerticalImageLayout;
    @Deprecated
    public NativeAdLayout feedGroupImageLayout;
    @Deprecated
    public NativeAdLayout feedVideoLayout;
    public INativeAdLayoutPolicy layoutPolicy;
    public MultiStyleNativeAdLayout multiStyleAdLayout;
    /**
     * The ad last obtained from getLoadedAd in getAdView; it is reused while nothing newer is
     * loaded and stays null until the first such call finds an ad.
     */
    public BaseNetworkAd lastAd;

    public NativeAdapter(Context context) {
        super(context);
        this.tag = AdType.Native.getName();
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

    @Deprecated
    public void setFeedLargeImageLayout(NativeAdLayout layout) {
        this.feedLargeImageLayout = layout;
    }

    @Deprecated
    public void setFeedSmallImageLayout(NativeAdLayout layout) {
        this.feedSmallImageLayout = layout;
    }

    @Deprecated
    public void setFeedSmallVerticalImageLayout(NativeAdLayout layout) {
        this.feedSmallVerticalImageLayout = layout;
    }

    @Deprecated
    public void setFeedGroupImageLayout(NativeAdLayout layout) {
        this.feedGroupImageLayout = layout;
    }

    @Deprecated
    public void setFeedVideoLayout(NativeAdLayout layout) {
        this.feedVideoLayout = layout;
    }

    /**
     * Uses the context given to the constructor.
     */
    public View getAdView(NativeAdLayout layout) {
        return getAdView(this.context, layout);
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
        // A multi-style layout also drops every deprecated feed-style layout, unlike the other two
        // setters.
        this.feedLargeImageLayout = null;
        this.feedSmallImageLayout = null;
        this.feedSmallVerticalImageLayout = null;
        this.feedGroupImageLayout = null;
        this.feedVideoLayout = null;
        this.multiStyleAdLayout = layout;
    }

    @Override
    public AdInnerBase createAd(LineItem lineItem) {
        // Returns null after logging an error for anything other than a CustomNative, including a
        // null ad from the base loader.
        AdInnerBase ad = super.createAd(lineItem);
        if (ad instanceof CustomNative) {
            CustomNative nativeAd = (CustomNative) ad;
            // All layouts are handed on in a fixed order whether set or not; the unset ones pass
            // null.
            nativeAd.setNativeAdLayout(this.nativeAdLayout);
            nativeAd.setNativeAdLayout(this.layoutPolicy);
            nativeAd.setNativeAdLayout(this.multiStyleAdLayout);
            nativeAd.setFeedLargeImageAdLayout(this.feedLargeImageLayout);
            nativeAd.setFeedSmallImageAdLayout(this.feedSmallImageLayout);
            nativeAd.setFeedSmallVerticalImageAdLayout(this.feedSmallVerticalImageLayout);
            nativeAd.setFeedGroupImageAdLayout(this.feedGroupImageLayout);
            nativeAd.setFeedVideoAdLayout(this.feedVideoLayout);
            nativeAd.setNetworkConfigs(this.networkConfigs);
            return ad;
        }
        LogUtil.e(this.tag, "LineItem AdType Is Not Native, Check Your LineItem Config On Web");
        return null;
    }

    public View getAdView() {
        return getAdView(this.context);
    }

    /**
     * A null context is replaced by the constructor's context before the view is built.
     */
    public View getAdView(Context context) {
        if (context == null) {
            context = this.context;
        }
        BaseNetworkAd ad = getLoadedAd();
        // A newly loaded ad replaces lastAd; otherwise the previous ad builds the view again, and
        // null means no ad has been obtained through these methods yet.
        if (ad != null) {
            this.lastAd = ad;
            return ad.innerGetAdView(context);
        }
        BaseNetworkAd baseNetworkAd = this.lastAd;
        if (baseNetworkAd != null) {
            return baseNetworkAd.innerGetAdView(context);
        }
        return null;
    }

    /**
     * Same fallback as getAdView(Context), passing the layout to the ad; the layout itself is not
     * checked for null here.
     */
    public View getAdView(Context context, NativeAdLayout layout) {
        if (context == null) {
            context = this.context;
        }
        BaseNetworkAd ad = getLoadedAd();
        if (ad != null) {
            this.lastAd = ad;
            return ad.innerGetAdView(context, layout);
        }
        BaseNetworkAd baseNetworkAd = this.lastAd;
        if (baseNetworkAd != null) {
            return baseNetworkAd.innerGetAdView(context, layout);
        }
        return null;
    }
}
