package com.mellador.unionsdk.model;

/**
 * The outcome of a bid, as the app hands it back to sendBidResult.
 */
public class BidResult {
    private final boolean win;
    /**
     * Why the bid was lost. BiddingTest expects reason 1 to be sent as loss code 102 and reason 3
     * as loss code 2.
     */
    private final int lossReason;

    public BidResult(boolean win, int lossReason) {
        this.win = win;
        this.lossReason = lossReason;
    }

    public boolean isWin() {
        return win;
    }

    public int getLossReason() {
        return lossReason;
    }
}
