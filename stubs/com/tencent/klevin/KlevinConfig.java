// Stand-in for the Klein ad SDK (an ad service, not rebuilt): the settings the SDK is started with.
package com.tencent.klevin;

public class KlevinConfig {
    String appId;

    public static class Builder {
        private final KlevinConfig config = new KlevinConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * Ignored here, unlike the SDK's builder.
         */
        public Builder debugMode(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int networkTypes) {
            return this;
        }

        public KlevinConfig build() {
            return config;
        }
    }
}
