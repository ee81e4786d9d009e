/*
 * Subclasses adapt each format through three hooks. onFilled runs after the fill is tracked and
 * before the interaction listener is set, onShown runs after an impression is reported, and
 * onRendered runs when rendering finishes. The ad is cached under posId, with count as its order,
 * before the load callback hears of success.
 */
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
 * What the CSJ express loads (banner and feed) share: the first ad is cached, and once rendered
 * reports its click, impression and render failure under adType.
 */
abstract class CsjExpressLoadListener extends CsjLoadListener implements TTAdNative.NativeExpressAdListener {
    private final AdType adType;

    CsjExpressLoadListener(AdType adType, CsjAdAdapter adapter, String posName, long startTime, AdCallback callback, Platform platform, String posId, int count) {
        super(adapter, posName, startTime, callback, platform, posId, count);
        this.adType = adType;
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list fails the load without sending the request time that onError sends.
        if (ads == null || ads.isEmpty()) {
            if (callback != null) callback.onLoadFailed(platform);
            return;
        }
        // Only the first ad is used; the rest of the list is dropped.
        TTNativeExpressAd ad = ads.get(0);
        trackFill(adType);
        onFilled(ad);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                adapter.trackClick(adType, "union_ad_click", posName);
                adapter.markClicked(posId, adType);
            }

            @Override
            public void onAdShow(View view, int type) {
                // The impression goes out under the fixed union_ad_impression name, not the
                // adapter's showEventTag.
                new AdEventTracker.Builder("union_ad_impression").put("ID", posName).build().send();
                adapter.markShown(posId, adType);
                adapter.notifyAdShow(adType, posId, posName);
                onShown();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure reports an error and a show failure, but the ad stays in the
                // cache.
                adapter.onAdError(code, msg, posName);
                adapter.onShowFailed(adType, posId, posName);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                onRendered(view, width, height);
            }
        });
        // The ad is cached after its listener is set, so whoever takes it from the cache gets
        // callbacks already wired.
        adapter.cacheAd(posId, ad, count);
        notifyLoaded();
    }

    void onFilled(TTNativeExpressAd ad) {
    }

    void onShown() {
    }

    /**
     * Places the rendered view; width and height are in dp.
     */
    abstract void onRendered(View view, float width, float height);
}
