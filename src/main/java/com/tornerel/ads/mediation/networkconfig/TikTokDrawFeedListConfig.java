/*
 * Holds one TikTok draw-feed list setting, whether the playing video may be interrupted, which is
 * set through a chained builder.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

public class TikTokDrawFeedListConfig extends NetworkConfig {

  /**
   * A static method can share the nested class's name because Java keeps method names and type
   * names apart.
   */
  public static Builder Builder() {
    return new Builder();
  }

  public Builder mBuilder;

  public TikTokDrawFeedListConfig(Builder builder) {
    mBuilder = builder;
  }

  public static class Builder {

    /**
     * Whether the user may interrupt the draw-feed video while it plays.
     */
    public boolean mCanInterruptVideoPlay;

    public Builder() {

    }

    public Builder setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
      mCanInterruptVideoPlay = canInterruptVideoPlay;
      return this;
    }

    public TikTokDrawFeedListConfig build() {
      return new TikTokDrawFeedListConfig(this);
    }
  }
}
