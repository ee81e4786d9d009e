// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): a reward video loaded without a bid.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends RewardVideoHandler {
    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(unitId);
    }

    public void load() {
        startLoad(null);
    }

    public boolean isReady() {
        return ready();
    }

    public void show(String rewardId) {
        startShow();
    }
}
