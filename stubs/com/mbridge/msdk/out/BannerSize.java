// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): a banner's size type.
package com.mbridge.msdk.out;

public class BannerSize {
    /**
     * The size is dropped in this stub; the SDK's class keeps it.
     */
    public BannerSize(int sizeType, int width, int height) {
    }
}
