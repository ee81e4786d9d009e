package com.mellador.unionsdk.ad;

/**
 * A loaded ad as the caches hold it: the network's own ad object, the load's order and its price.
 */
public class AdSource {
    public Object thirdPartAd;
    public int order;
    public int biddingPrice;

    /**
     * getSource returns this empty form for an unknown position: thirdPartAd null, order and price
     * 0.
     */
    public AdSource() {
    }

    public AdSource(Object thirdPartAd, int order, int biddingPrice) {
        this.thirdPartAd = thirdPartAd;
        this.order = order;
        this.biddingPrice = biddingPrice;
    }
}
