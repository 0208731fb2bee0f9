package com.tornerel.ads.core.api;

import android.content.Context;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * The SDK's entry point. Loads fail until initialize has run with an app id; the app id is also
 * the key of the config server's answers.
 */
public class TorneRelAds {
    public static final TorneRelAds DEFAULT = new TorneRelAds();

    public boolean inited;
    public boolean gdprConsent;
    public Context context;
    public String appId;
    public NetworkConfigs globalNetworkConfigs;

    public static TorneRelAds getDefault() {
        return DEFAULT;
    }

    public static void setLogEnable(boolean enable) {
        LogUtil.setEnabled(enable);
    }

    public void setGdprConsent(boolean gdprConsent) {
        this.gdprConsent = gdprConsent;
    }

    public boolean isGdprConsent() {
        return gdprConsent;
    }

    public void initialize(Context context, TorneRelAdsConfiguration configuration) {
        this.context = context.getApplicationContext();
        this.appId = configuration.getAppId();
        this.inited = true;
        LogUtil.d("TorneRelAds", "initialized, appId: " + appId);
    }

    public boolean isInited() {
        return inited;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Configs every ad falls back to when it has none of its own for a network.
     */
    public void setGlobalNetworkConfigs(NetworkConfigs networkConfigs) {
        this.globalNetworkConfigs = networkConfigs;
    }

    public NetworkConfigs getGlobalNetworkConfigs() {
        return globalNetworkConfigs;
    }
}
