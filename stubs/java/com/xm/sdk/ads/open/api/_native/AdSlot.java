package com.xm.sdk.ads.open.api._native;

/**
 * Stand-in for the ZhongHui ad SDK's ad request (slot): the position id, the number of ads
 * wanted, deep-link support and the accepted image size.
 */
public class AdSlot {

  private String posId;
  private boolean supportDeepLink;
  private int adCount = 1;
  private int imageWidth;
  private int imageHeight;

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
      slot.supportDeepLink = supportDeepLink;
      return this;
    }

    public Builder setAdCount(int adCount) {
      slot.adCount = adCount;
      return this;
    }

    public Builder setImageAcceptedSize(int width, int height) {
      slot.imageWidth = width;
      slot.imageHeight = height;
      return this;
    }

    public AdSlot build() {
      return slot;
    }
  }
}
