// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): an interstitial loaded without a bid.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBNewInterstitialHandler extends InterstitialHandler {
    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(unitId);
    }

    public void load() {
        startLoad(null);
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        startShow();
    }
}
