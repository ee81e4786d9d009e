/*
 * Handles a CSJ reward video load. It tracks the fill and caches the ad under posId, with count as
 * its order and the platform's bidding price, then reports success. Because it shares a map with
 * interstitials, it replaces any interstitial cached on the same id.
 */
package com.mellador.unionsdk.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.model.Platform;

class CsjRewardVideoLoadListener extends CsjLoadListener implements TTAdNative.RewardVideoAdListener {
    CsjRewardVideoLoadListener(CsjAdAdapter adapter, String posName, long startTime, AdCallback callback, Platform platform, String posId, int count) {
        super(adapter, posName, startTime, callback, platform, posId, count);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        trackFill(AdType.rewardVideo);
        adapter.cacheRewardVideo(posId, ad, count, platform.biddingPrice);
        notifyLoaded();
    }
}
