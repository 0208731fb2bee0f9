/*
 * Describes which views of a native ad take clicks: the whole ad, made with All, or a chosen set
 * of call-to-action and media parts built up with Builder.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

/**
 * The parts of a native ad layout that answer clicks: the whole ad, or the parts added.
 */
public class InteractiveArea {
    public final boolean all;
    public final boolean callToAction;
    public final boolean mediaViewLayout;

    public InteractiveArea(boolean all, boolean callToAction, boolean mediaViewLayout) {
        this.all = all;
        this.callToAction = callToAction;
        this.mediaViewLayout = mediaViewLayout;
    }

    public static InteractiveArea All() {
        return new InteractiveArea(true, false, false);
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        public boolean callToAction;
        public boolean mediaViewLayout;

        public Builder addCallToAction() {
            callToAction = true;
            return this;
        }

        public Builder addMediaViewLayout() {
            mediaViewLayout = true;
            return this;
        }

        /**
         * The built area never has all set, so a Builder with nothing added gives an area under
         * which NativeAdLayout.getInteractiveViewList returns an empty list.
         */
        public InteractiveArea build() {
            return new InteractiveArea(false, callToAction, mediaViewLayout);
        }
    }
}
