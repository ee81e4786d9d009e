package com.mellador.unionsdk.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

import java.util.List;

/**
 * Loads the express banner. Once showBanner renders it, the view goes into the banner container;
 * a dislike closes it.
 */
class CsjBannerLoadListener extends CsjLoadListener implements TTAdNative.NativeExpressAdListener {
    CsjBannerLoadListener(CsjAdAdapter adapter, String posName, long startTime, AdCallback callback, Platform platform, String posId, int count) {
        super(adapter, posName, startTime, callback, platform, posId, count);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            if (callback != null) callback.onLoadFailed(platform);
            return;
        }
        TTNativeExpressAd ad = ads.get(0);
        trackFill(AdType.banner);
        adapter.bindDislike(ad, false, true, posId, posName, callback);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                adapter.trackClick(AdType.banner, "union_ad_click", posName);
                adapter.markClicked(posId, AdType.banner);
            }

            @Override
            public void onAdShow(View view, int type) {
                new AdEventTracker.Builder("union_ad_impression").put("ID", posName).build().send();
                adapter.markShown(posId, AdType.banner);
                adapter.notifyAdShow(AdType.banner, posId, posName);
                adapter.bannerListener = null;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                adapter.onAdError(code, msg, posName);
                adapter.onShowFailed(AdType.banner, posId, posName);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adapter.bannerContainer.removeAllViews();
                adapter.bannerContainer.addView(view);
            }
        });
        adapter.cacheAd(posId, ad, count);
        notifyLoaded();
    }
}
