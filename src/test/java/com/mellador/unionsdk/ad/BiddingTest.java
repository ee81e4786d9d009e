/*
 * Checks Mintegral header bidding. requestBid stores a token, the rounded price, a converted price
 * and the bid response on the Platform, or fails with an empty token. sendBidResult reads
 * bidResult and sends either a win notice, keeping the response, or a loss code, dropping the bid.
 */
package com.mellador.unionsdk.ad;

import static com.mellador.unionsdk.ad.AdConstants.AdType.rewardVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mellador.unionsdk.model.BidResult;
import com.mellador.unionsdk.model.Platform;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

/**
 * Mintegral bidding: requestBid keeps the bid on the Platform, sendBidResult sends its notice.
 */
public class BiddingTest extends AdTestBase {
    private Platform bid(BaseAdPlatform mtg, String posId, String price) {
        // Sets the price BidManager answers for this position; null makes the request find no bid.
        BidManager.setBidPrice(posId, price);
        Platform position = platform(posId);
        mtg.requestBid(rewardVideo, position, callback);
        idle();
        return position;
    }

    @Test
    public void bidKeepsTokenPriceAndResponseWhereDecimalsTakeAComma() {
        Locale locale = Locale.getDefault();
        // German formats decimals with a comma. The test checks that the price is still read and
        // rounded correctly, and the finally block restores the default so later tests run under
        // their own locale.
        Locale.setDefault(Locale.GERMANY);
        Platform position;
        try {
            position = bid(start(BaseAdPlatform.MTG_KEY), "421", "2.345");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(Arrays.asList("loaded 421"), takeLog());
        assertTrue(BidManager.isIssued(position.mtgBiddingToken));
        // A bid of 2.345 is kept as 2.35, and the int price the adapter derives from it is
        // expected to be 1407.
        assertEquals(2.35, position.originBiddingPrice, 0);
        assertEquals(1407, position.biddingPrice);
        // The stored response carries the same token that was kept on the Platform.
        assertEquals(position.mtgBiddingToken, position.bidResponsed.getBidToken());
    }

    @Test
    public void noBidFailsAndLeavesNoToken() {
        Platform position = bid(start(BaseAdPlatform.MTG_KEY), "422", null);
        assertEquals(Arrays.asList("loadFailed 422"), takeLog());
        // With no bid, the token is the empty string rather than null, and no response is stored.
        assertEquals("", position.mtgBiddingToken);
        assertNull(position.bidResponsed);
    }

    @Test
    public void winSendsWinNoticeAndKeepsTheBid() {
        BaseAdPlatform mtg = start(BaseAdPlatform.MTG_KEY);
        Platform position = bid(mtg, "423", "1");
        BidResponsed response = position.bidResponsed;
        position.bidResult = new BidResult(true, 0);
        mtg.sendBidResult(rewardVideo, position);
        // A win sends the win notice and leaves the same response object on the Platform.
        assertTrue(response.isWinNoticeSent());
        assertSame(response, position.bidResponsed);
    }

    @Test
    public void lossSendsItsReasonAndDropsTheBid() {
        BaseAdPlatform mtg = start(BaseAdPlatform.MTG_KEY);
        Platform outbid = bid(mtg, "424", "1");
        BidResponsed outbidResponse = outbid.bidResponsed;
        outbid.bidResult = new BidResult(false, 1);
        mtg.sendBidResult(rewardVideo, outbid);
        Platform late = bid(mtg, "425", "1");
        BidResponsed lateResponse = late.bidResponsed;
        late.bidResult = new BidResult(false, 3);
        mtg.sendBidResult(rewardVideo, late);

        // Loss reason 1 is sent as loss code 102 and reason 3 as code 2.
        assertEquals(102, outbidResponse.getLossCode().getCurrentCode());
        assertEquals(2, lateResponse.getLossCode().getCurrentCode());
        assertFalse(outbidResponse.isWinNoticeSent());
        // After a loss, neither a win notice nor the bid is kept: the response becomes null and
        // the token empty.
        assertNull(outbid.bidResponsed);
        assertEquals("", outbid.mtgBiddingToken);
    }
}
