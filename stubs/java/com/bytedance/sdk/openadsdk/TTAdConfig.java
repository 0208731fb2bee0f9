package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle's (Toutiao ads) SDK configuration, com.bytedance.sdk.openadsdk.TTAdConfig,
 * with the builder members App calls. Its settings steer ads that the stand-in never loads (see
 * TTAdSdk), so the builder takes them and keeps none.
 */
public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
