// Stand-in for the CSJ ad SDK (an ad service, not rebuilt): a loaded full-screen video.
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {
}
