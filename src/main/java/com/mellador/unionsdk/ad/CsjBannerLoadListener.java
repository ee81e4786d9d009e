package com.mellador.unionsdk.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.model.Platform;

/**
 * Loads the express banner. Once showBanner renders it, the view goes into the banner container;
 * a dislike closes it.
 */
class CsjBannerLoadListener extends CsjExpressLoadListener {
    CsjBannerLoadListener(CsjAdAdapter adapter, String posName, long startTime, AdCallback callback, Platform platform, String posId, int count) {
        super(AdType.banner, adapter, posName, startTime, callback, platform, posId, count);
    }

    @Override
    void onFilled(TTNativeExpressAd ad) {
        // Runs before the interaction listener is attached and before the ad is cached.
        adapter.bindDislike(ad, false, true, posId, posName, callback);
    }

    @Override
    void onShown() {
        // the show is no longer pending
        adapter.bannerListener = null;
    }

    @Override
    void onRendered(View view, float width, float height) {
        // Clears the container first so that only the latest rendered banner is in it.
        adapter.bannerContainer.removeAllViews();
        adapter.bannerContainer.addView(view);
    }
}
