package com.xm.sdk.ads.open.api._native;

/**
 * Stand-in for the ZhongHui ad SDK's ad request (slot): the position id and the number of ads
 * wanted. The stand-in's ads open a page and bring their own picture, so the builder takes
 * deep-link support and the accepted image size and keeps neither.
 */
public class AdSlot {

    private String posId;
    private int adCount = 1;

    public String getPosId() {
        return posId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setPosId(String posId) {
            slot.posId = posId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
