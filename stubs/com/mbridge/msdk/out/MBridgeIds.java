// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): the ids of the ad a callback is about.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String unitId;

    public MBridgeIds(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
