// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): a bid's price and token; the win or loss
// notice sent for it is kept.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidResponsed {
    private final String price;
    private final String bidToken;
    private boolean winNoticeSent = false;
    private BidLossCode lossCode;

    BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    /**
     * Only recorded here; the SDK sends the notice out.
     */
    public void sendWinNotice(Context context) {
        winNoticeSent = true;
    }

    public void sendLossNotice(Context context, BidLossCode lossCode) {
        this.lossCode = lossCode;
    }

    public boolean isWinNoticeSent() {
        return winNoticeSent;
    }

    /**
     * The loss notice sent, or null.
     */
    public BidLossCode getLossCode() {
        return lossCode;
    }
}
