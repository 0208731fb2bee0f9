/*
 * Maps each network config's exact class to the one instance given for it, and looks configs up by
 * that class. An ad's own configs are searched first and the global set second. The builder's map
 * is copied at build time, so later addConfig calls on the builder do not reach a built object.
 */
package com.tornerel.ads.core.api.ad.networkconfig;

import com.tornerel.ads.core.api.TorneRelAds;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Network configs by their class. An ad's own configs win over the global ones set with
 * TorneRelAds.setGlobalNetworkConfigs.
 */
public class NetworkConfigs {
    public final Map<Class<?>, NetworkConfig> configs;

    public NetworkConfigs(Builder builder) {
        // A LinkedHashMap keeps the order in which the configs were added.
        configs = new LinkedHashMap<>(builder.configs);
    }

    public static Builder Builder() {
        return new Builder();
    }

    public <C> C getNetworkConfig(Class<C> configClass) {
        // The key is the config's runtime class, so asking for a superclass of a stored config
        // finds nothing and gives null. Class.cast passes null through.
        return configClass.cast(configs.get(configClass));
    }

    public <C> C getNetworkConfigOrGlobal(Class<C> configClass) {
        C config = getNetworkConfig(configClass);
        return config != null ? config : getGlobalNetworkConfig(configClass);
    }

    public static <C> C getGlobalNetworkConfig(Class<C> configClass) {
        NetworkConfigs global = TorneRelAds.getDefault().getGlobalNetworkConfigs();
        return global != null ? global.getNetworkConfig(configClass) : null;
    }

    public static class Builder {
        public final Map<Class<?>, NetworkConfig> configs = new LinkedHashMap<>();

        /**
         * A later config of the same class replaces the earlier one.
         */
        public Builder addConfig(NetworkConfig config) {
            if (config != null) {
                configs.put(config.getClass(), config);
            }
            return this;
        }

        public NetworkConfigs build() {
            return new NetworkConfigs(this);
        }
    }
}
