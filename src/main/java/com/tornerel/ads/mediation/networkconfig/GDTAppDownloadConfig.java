package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

/**
 * Base of the GDT configs that carry an app-download listener (GDTCustomFeedListConfig,
 * GDTCustomNativeConfig); each subclass sets its own TAG and builds itself.
 */
public class GDTAppDownloadConfig extends NetworkConfig {

  public String TAG = "GDTAppDownloadConfig";

  public Builder mBuilder;

  protected GDTAppDownloadConfig(Builder builder) {
    mBuilder = builder;
  }

  public GDTAppDownloadListener getAppDownloadListener() {
    return mBuilder.mAppDownloadListener;
  }

  public static class Builder {

    public GDTAppDownloadListener mAppDownloadListener;

    protected Builder() {

    }

    public GDTAppDownloadConfig build() {
      return new GDTAppDownloadConfig(this);
    }
  }
}
