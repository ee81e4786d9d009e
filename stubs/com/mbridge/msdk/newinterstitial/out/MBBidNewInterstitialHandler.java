// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): an interstitial loaded from a bid's token.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidNewInterstitialHandler extends InterstitialHandler {
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(unitId);
    }

    public void loadFromBid(String bidToken) {
        startLoad(bidToken);
    }

    public boolean isBidReady() {
        return ready();
    }

    public void showFromBid() {
        startShow();
    }
}
