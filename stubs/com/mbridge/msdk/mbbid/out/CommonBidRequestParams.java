// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): the unit a bid is for.
package com.mbridge.msdk.mbbid.out;

public class CommonBidRequestParams {
    final String unitId;

    public CommonBidRequestParams(String placementId, String unitId) {
        this.unitId = unitId;
    }
}
