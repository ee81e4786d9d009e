package com.mellador.unionsdk.ad;

import android.view.View;

import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.model.Platform;

/**
 * Loads the feed's express ad. Once displayFeedAd renders it, the view is docked in the feed
 * container.
 */
class CsjNativeExpressLoadListener extends CsjExpressLoadListener {
    CsjNativeExpressLoadListener(CsjAdAdapter adapter, String posName, long startTime, AdCallback callback, Platform platform, String posId, int count) {
        super(AdType.feed, adapter, posName, startTime, callback, platform, posId, count);
    }

    @Override
    void onRendered(View view, float width, float height) {
        // The rendered width and height in dp are passed through unchanged, at x 0 and y 0.
        adapter.placeContainerView(view, 0, 0, width, height);
    }
}
