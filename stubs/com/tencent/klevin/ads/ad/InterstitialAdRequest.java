// Stand-in for the Klein ad SDK (an ad service, not rebuilt).
package com.tencent.klevin.ads.ad;

public class InterstitialAdRequest {
    long posId;

    public static class Builder {
        private final InterstitialAdRequest request = new InterstitialAdRequest();

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setPosId(long posId) {
            request.posId = posId;
            return this;
        }

        public InterstitialAdRequest build() {
            return request;
        }
    }
}
