/*
 * Immutable setup for the SDK that holds only an app id. A Builder collects the id and build
 * copies it into the configuration. The two nested exception types give a checked and an unchecked
 * SDK error.
 */
package com.tornerel.ads.core.api;

import android.content.Context;

/**
 * What the SDK is initialised with.
 */
public class TorneRelAdsConfiguration {
    public final String appId;

    /**
     * A Builder that never had appId called yields a null app id, and nothing here checks for it.
     */
    public TorneRelAdsConfiguration(Builder builder) {
        this.appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        public String appId;

        public Builder(Context context) {
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public TorneRelAdsConfiguration build() {
            return new TorneRelAdsConfiguration(this);
        }
    }

    public static class TorneRelAdsException extends Exception {
        public TorneRelAdsException(String message) {
            super(message);
        }
    }

    public static class TorneRelAdsRuntimeException extends RuntimeException {
        public TorneRelAdsRuntimeException(String message) {
            super(message);
        }
    }
}
