// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): a reward video loaded from a bid's token.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends RewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(unitId);
    }

    public void loadFromBid(String bidToken) {
        startLoad(bidToken);
    }

    public boolean isBidReady() {
        return ready();
    }

    public void showFromBid(String rewardId) {
        startShow();
    }
}
