// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): starting remembers the app id when it comes
// with a key, and every load asks checkLoad first.
package com.mbridge.msdk;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidManager;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private static String startedAppId;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        if (!TextUtils.isEmpty(configuration.get("appId")) && !TextUtils.isEmpty(configuration.get("appKey"))) {
            startedAppId = configuration.get("appId");
        }
    }

    /**
     * The app id the SDK was started with, or null.
     */
    public static String getStartedAppId() {
        return startedAppId;
    }

    /**
     * The error message of a load the SDK refuses, or null when it may go ahead. A load from a bid
     * needs a token that a bid handed out.
     */
    public static String checkLoad(String unitId, String bidToken) {
        if (TextUtils.isEmpty(startedAppId)) {
            return "sdk not started";
        }
        if (TextUtils.isEmpty(unitId)) {
            return "invalid unit id";
        }
        return bidToken == null || BidManager.isIssued(bidToken) ? null : "unknown bid token";
    }
}
