/*
 * Holds up to five native ad layouts and picks one by the feed type of a creative. Each layout is
 * set through Builder, and getLayout falls back to the default when the type has no layout of its
 * own. The picked layout is the stored instance itself, so a caller that inflates it shares it
 * with every other caller given the same layout.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * One layout per creative kind, with a default for the kinds that have none.
 */
public class MultiStyleNativeAdLayout {
    public final NativeAdLayout defaultLayout;
    public final NativeAdLayout largeImageLayout;
    public final NativeAdLayout smallImageLayout;
    public final NativeAdLayout groupImageLayout;
    public final NativeAdLayout videoLayout;

    /**
     * The builder's fields are read once here, so changing the builder afterwards does not change
     * this object.
     */
    public MultiStyleNativeAdLayout(Builder builder) {
        defaultLayout = builder.defaultLayout;
        largeImageLayout = builder.largeImageLayout;
        smallImageLayout = builder.smallImageLayout;
        groupImageLayout = builder.groupImageLayout;
        videoLayout = builder.videoLayout;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Large image, both small image kinds, group image and video each map to their own field, and
     * every other type keeps layout null. Example: VIDEO with no video layout set gives
     * defaultLayout. If the default is unset too, the result is null. feedType must not be null,
     * since a switch on null throws NullPointerException.
     */
    public NativeAdLayout getLayout(FeedType feedType, ILineItem lineItem) {
        NativeAdLayout layout = null;
        switch (feedType) {
            case LARGE_IMAGE:
                layout = largeImageLayout;
                break;
            case SMALL_IMAGE:
            case SMALL_IMAGE_VERTICAL:
                layout = smallImageLayout;
                break;
            case GROUP_IMAGE:
                layout = groupImageLayout;
                break;
            case VIDEO:
                layout = videoLayout;
                break;
            default:
                break;
        }
        return layout != null ? layout : defaultLayout;
    }

    public static class Builder {
        public NativeAdLayout defaultLayout;
        public NativeAdLayout largeImageLayout;
        public NativeAdLayout smallImageLayout;
        public NativeAdLayout groupImageLayout;
        public NativeAdLayout videoLayout;

        public Builder setDefaultLayout(NativeAdLayout layout) {
            defaultLayout = layout;
            return this;
        }

        public Builder setLargeImageLayout(NativeAdLayout layout) {
            largeImageLayout = layout;
            return this;
        }

        public Builder setSmallImageLayout(NativeAdLayout layout) {
            smallImageLayout = layout;
            return this;
        }

        public Builder setGroupImageLayout(NativeAdLayout layout) {
            groupImageLayout = layout;
            return this;
        }

        public Builder setVideoLayout(NativeAdLayout layout) {
            videoLayout = layout;
            return this;
        }

        public MultiStyleNativeAdLayout build() {
            return new MultiStyleNativeAdLayout(this);
        }
    }
}
