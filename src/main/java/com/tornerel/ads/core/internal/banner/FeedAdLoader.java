/*
 * Loads feed ads. It sets the feed-list tag on BaseAdLoader and, for each line item the manager
 * asks for, builds the network ad and gives it the requested count, the chosen layout and the
 * network configs. The layout is chosen through one of three setters that each clear the other
 * two, so the ad receives a single layout, a layout policy, or a multi-style layout. Count and
 * layout are copied into an ad only when it is created, so they must be set before loading.
 * getFeedList reads the feeds of the ready ad that the manager returns.
 */
package com.tornerel.ads.core.internal.banner;

import android.content.Context;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.base.BaseFeedAd;
import com.tornerel.ads.core.internal.config.model.AdType;
import com.tornerel.ads.core.internal.config.model.LineItem;

import java.util.List;

public class FeedAdLoader extends BaseAdLoader<BaseFeedAd> {
    public INativeAdLayoutPolicy nativeAdLayoutPolicy;
    public MultiStyleNativeAdLayout multiStyleAdLayout;
    public NativeAdLayout nativeAdLayout;
    @Deprecated
    public NativeAdLayout largeImageAdLayout, smallImageAdLayout, verticalImageAdLayout, groupImageAdLayout, videoAdLayout;
    /**
     * Number of feeds asked of each ad. It is copied at creation, so a change made after a load
     * affects only ads created later.
     */
    public int count;

    public FeedAdLoader(Context context) {
        super(context);
        this.tag = AdType.FeedList.getName();
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Deprecated
    public void setLargeImageAdLayout(NativeAdLayout largeImageAdLayout) {
        this.largeImageAdLayout = largeImageAdLayout;
    }

    @Deprecated
    public void setSmallImageAdLayout(NativeAdLayout smallImageAdLayout) {
        this.smallImageAdLayout = smallImageAdLayout;
    }

    @Deprecated
    public void setVerticalImageAdLayout(NativeAdLayout verticalImageAdLayout) {
        this.verticalImageAdLayout = verticalImageAdLayout;
    }

    @Deprecated
    public void setGroupImageAdLayout(NativeAdLayout groupImageAdLayout) {
        this.groupImageAdLayout = groupImageAdLayout;
    }

    @Deprecated
    public void setVideoAdLayout(NativeAdLayout videoAdLayout) {
        this.videoAdLayout = videoAdLayout;
    }

    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        // Each layout setter clears the other two and logs the override, so at most one of the
        // three reaches createAd.
        if (this.nativeAdLayoutPolicy != null) {
            this.nativeAdLayoutPolicy = null;
            LogUtil.e(tag, "NativeAdLayout Will Override NativeAdLayoutPolicy");
        }
        if (this.multiStyleAdLayout != null) {
            this.multiStyleAdLayout = null;
            LogUtil.e(tag, "NativeAdLayout Will Override MultiStyleNativeAdLayout");
        }
        this.nativeAdLayout = nativeAdLayout;
    }

    public void setNativeAdLayoutPolicy(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
        if (this.nativeAdLayout != null) {
            this.nativeAdLayout = null;
            LogUtil.e(tag, "NativeAdLayoutPolicy Will Override NativeAdLayout");
        }
        if (this.multiStyleAdLayout != null) {
            this.multiStyleAdLayout = null;
            LogUtil.e(tag, "NativeAdLayoutPolicy Will Override MultiStyleNativeAdLayout");
        }
        this.nativeAdLayoutPolicy = nativeAdLayoutPolicy;
    }

    public void setMultiStyleAdLayout(MultiStyleNativeAdLayout multiStyleAdLayout) {
        if (this.nativeAdLayout != null) {
            this.nativeAdLayout = null;
            LogUtil.e(tag, "MultiStyleNativeAdLayout Will Override NativeAdLayout");
        }
        if (this.nativeAdLayoutPolicy != null) {
            this.nativeAdLayoutPolicy = null;
            LogUtil.e(tag, "MultiStyleNativeAdLayout Will Override NativeAdLayoutPolicy");
        }
        // Only the multi-style setter also clears the deprecated per-style layouts.
        this.largeImageAdLayout = null;
        this.smallImageAdLayout = null;
        this.verticalImageAdLayout = null;
        this.groupImageAdLayout = null;
        this.videoAdLayout = null;
        this.multiStyleAdLayout = multiStyleAdLayout;
    }

    @Override
    public AdInnerBase createAd(LineItem lineItem) {
        AdInnerBase ad = super.createAd(lineItem);
        // Null is returned when the line item does not produce a CustomFeedList, so the manager
        // gets no ad for that item.
        if (!(ad instanceof CustomFeedList)) {
            LogUtil.e(tag, "LineItem AdType Is Not FeedList, Check Your LineItem Config On Web");
            return null;
        }
        CustomFeedList feedList = (CustomFeedList) ad;
        feedList.setCount(count);
        feedList.setNativeAdLayout(nativeAdLayout);
        // All three overloads are called. With the setters above, at most one of them gets a
        // non-null layout and the others receive null.
        feedList.setNativeAdLayout(nativeAdLayoutPolicy);
        feedList.setNativeAdLayout(multiStyleAdLayout);

        feedList.setLargeImageAdLayout(largeImageAdLayout);
        feedList.setSmallImageAdLayout(smallImageAdLayout);
        feedList.setVerticalImageAdLayout(verticalImageAdLayout);
        feedList.setGroupImageAdLayout(groupImageAdLayout);
        feedList.setVideoAdLayout(videoAdLayout);

        feedList.setNetworkConfigs(networkConfigs);

        return feedList;
    }

    /**
     * Null when no ad is ready.
     */
    public List<Feed> getFeedList() {
        BaseFeedAd loadedAd = getLoadedAd();
        return loadedAd != null ? loadedAd.innerGetFeedList() : null;
    }
}
