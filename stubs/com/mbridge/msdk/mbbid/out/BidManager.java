// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): no bidder answers here, so a unit gets a bid
// only at a price set by setBidPrice (for tests); each bid carries a new token. Results are posted
// on the main looper.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public class BidManager {
    private static final HashMap<String, String> bidPrices = new HashMap<>();
    private static final HashSet<String> issuedTokens = new HashSet<>();
    private final CommonBidRequestParams params;
    private BidListennning listener;

    public BidManager(CommonBidRequestParams params) {
        this.params = params;
    }

    /**
     * The eCPM the unit is bid at from now on; null takes the bid away.
     */
    public static void setBidPrice(String unitId, String price) {
        bidPrices.put(unitId, price);
    }

    public static boolean isIssued(String bidToken) {
        return issuedTokens.contains(bidToken);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String price = bidPrices.get(params.unitId);
                if (TextUtils.isEmpty(MBridgeSDK.getStartedAppId())) {
                    listener.onFailed("sdk not started");
                } else if (price == null) {
                    listener.onFailed("no bid");
                } else {
                    String token = UUID.randomUUID().toString();
                    issuedTokens.add(token);
                    listener.onSuccessed(new BidResponsed(price, token));
                }
            }
        });
    }
}
