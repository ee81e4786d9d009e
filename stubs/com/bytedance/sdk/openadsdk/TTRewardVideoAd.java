// Stand-in for the CSJ ad SDK (an ad service, not rebuilt): a loaded reward video.
package com.bytedance.sdk.openadsdk;

public class TTRewardVideoAd {
}
