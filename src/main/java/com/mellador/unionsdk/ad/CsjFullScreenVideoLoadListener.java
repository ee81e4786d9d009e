/*
 * Handles a CSJ full-screen video load. It tracks the fill as an interstitial and caches the ad in
 * the interstitial slot under posId, with count as its order and the platform's bidding price.
 * Then it reports success.
 */
package com.mellador.unionsdk.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.model.Platform;

class CsjFullScreenVideoLoadListener extends CsjLoadListener implements TTAdNative.FullScreenVideoAdListener {
    CsjFullScreenVideoLoadListener(CsjAdAdapter adapter, String posName, long startTime, AdCallback callback, Platform platform, String posId, int count) {
        super(adapter, posName, startTime, callback, platform, posId, count);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        trackFill(AdType.interstitial);
        adapter.cacheInterstitial(posId, ad, count, platform.biddingPrice);
        notifyLoaded();
    }
}
