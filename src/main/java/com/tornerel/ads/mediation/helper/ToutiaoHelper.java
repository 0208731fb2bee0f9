package com.tornerel.ads.mediation.helper;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.tornerel.ads.mediation.networkconfig.TikTokGlobalAppDownloadConfig;

public class ToutiaoHelper {

  /**
   * The listener of the app's global TikTokGlobalAppDownloadConfig (null without one): the one a
   * config that names no listener of its own falls back to.
   */
  public static TikTokAppDownloadListener getGlobalAppDownloadListener() {
    TikTokGlobalAppDownloadConfig config =
        NetworkConfigs.getGlobalNetworkConfig(TikTokGlobalAppDownloadConfig.class);
    return config != null ? config.mBuilder.mAppDownloadListener : null;
  }
}
