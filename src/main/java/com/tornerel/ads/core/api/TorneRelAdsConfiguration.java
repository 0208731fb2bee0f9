package com.tornerel.ads.core.api;

import android.content.Context;

/**
 * What the SDK is initialised with.
 */
public class TorneRelAdsConfiguration {
    public final Context context;
    public final String appId;

    public TorneRelAdsConfiguration(Builder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        public final Context context;
        public String appId;

        public Builder(Context context) {
            this.context = context;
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
