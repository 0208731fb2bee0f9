/*
 * Holds an optional app-download listener chosen through a builder, and falls back to the listener
 * from ToutiaoHelper when none was set.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.helper.ToutiaoHelper;

public class TikTokGlobalAppDownloadConfig extends NetworkConfig {

  public static String TAG = "TikTokGlobalAppDownloadConfig";

  public static Builder Builder() {
    return new Builder();
  }

  /**
   * The builder is kept by reference, so setting a listener on it after build() still changes what
   * getAppDownloadListener returns.
   */
  public Builder mBuilder;

  public TikTokGlobalAppDownloadConfig(Builder builder) {
    mBuilder = builder;
  }

  public TikTokAppDownloadListener getAppDownloadListener() {
    // A listener set on the builder takes precedence; otherwise the global listener from
    // ToutiaoHelper is returned.
    return mBuilder.mAppDownloadListener != null
        ? mBuilder.mAppDownloadListener
        : ToutiaoHelper.getGlobalAppDownloadListener();
  }

  public static class Builder {

    public TikTokAppDownloadListener mAppDownloadListener;

    public Builder() {

    }

    public Builder setAppDownloadListener(TikTokAppDownloadListener appDownloadListener) {
      // Null is rejected with an error log and leaves any earlier listener in place; this is
      // returned either way so chaining continues.
      if (appDownloadListener != null) {
        mAppDownloadListener = appDownloadListener;
      } else {
        LogUtil.e(TAG, "setAppDownloadListener Can't Bu Null");
      }

      return this;
    }

    public TikTokGlobalAppDownloadConfig build() {
      return new TikTokGlobalAppDownloadConfig(this);
    }
  }
}
