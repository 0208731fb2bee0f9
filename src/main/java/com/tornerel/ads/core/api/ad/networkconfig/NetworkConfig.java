package com.tornerel.ads.core.api.ad.networkconfig;

/**
 * Settings for one network's adapters (download listeners, video behaviour ...); each network
 * defines its own subclass, and an adapter looks its subclass up in NetworkConfigs.
 */
public abstract class NetworkConfig {
}
