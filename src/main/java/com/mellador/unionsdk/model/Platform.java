package com.mellador.unionsdk.model;

import com.mbridge.msdk.mbbid.out.BidResponsed;

/**
 * One ad position of a network, as the app asks for it.
 */
public class Platform {
    public String posId;
    public String posName;
    /**
     * Set by requestBid. A bid of "2.345" gives originBiddingPrice 2.35 and biddingPrice 1407.
     */
    public int biddingPrice;
    public int interstitialStyle;
    public String mtgBiddingToken;
    public double originBiddingPrice;
    public BidResponsed bidResponsed;
    public BidResult bidResult;
}
