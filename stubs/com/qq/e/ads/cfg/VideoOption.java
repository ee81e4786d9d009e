// Stand-in for the GDT ad SDK (an ad service, not rebuilt): how feed videos play; this stand-in plays none.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        /**
         * Settings are ignored here, unlike the GDT SDK's builder.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
