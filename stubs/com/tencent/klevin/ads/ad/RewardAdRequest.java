// Stand-in for the Klein ad SDK (an ad service, not rebuilt).
package com.tencent.klevin.ads.ad;

public class RewardAdRequest {
    long posId;

    public static class Builder {
        private final RewardAdRequest request = new RewardAdRequest();

        public Builder autoMute(boolean mute) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setPosId(long posId) {
            request.posId = posId;
            return this;
        }

        public RewardAdRequest build() {
            return request;
        }
    }
}
