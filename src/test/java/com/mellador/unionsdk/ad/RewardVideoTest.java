/*
 * Checks the reward video flow of each network adapter through BaseAdPlatform. Each test starts an
 * adapter, drives loadAd and showAd through loadAndShow from AdTestBase, and compares the callback
 * lines it returns, in order. Baidu and Mintegral report the adapter's own close line before
 * rewardVideoClose, which is the order played builds. Klein, KS and Sigmob report rewardVideoClose
 * first, so those tests spell their lists out. Further tests check which Baidu ad is cached when
 * two loads overlap, the Mintegral bid price, that CSJ loads but does not show, and failed shows
 * and loads.
 */
package com.mellador.unionsdk.ad;

import static com.mellador.unionsdk.ad.AdConstants.AdType.rewardVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.ScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mellador.unionsdk.model.Config;
import com.mellador.unionsdk.model.Platform;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * Reward video, load then show: the app hears of the load, the show, the reward and the close.
 */
public class RewardVideoTest extends AdTestBase {
    /**
     * For posId 101 this gives loaded 101, show 101, rewardVideoShow, rewardDone, close 101,
     * rewardVideoClose.
     */
    private static List<String> played(String posId) {
        return Arrays.asList("loaded " + posId, "show " + posId, "rewardVideoShow", "rewardDone", "close " + posId, "rewardVideoClose");
    }

    @Test
    public void baiduPlaysThrough() {
        assertEquals(played("101"), loadAndShow(start(BaseAdPlatform.BAIDU_KEY), rewardVideo, platform("101")));
    }

    @Test
    public void baiduCachesTheAdWhoseLoadEndedWhateverTheOrder() throws Exception {
        BaseAdPlatform baidu = start(BaseAdPlatform.BAIDU_KEY);
        // Two loads on one position leave two pending ScreenVideoAd objects, which baiduPending
        // returns when given the name rewardVideoAds and the position; index 1 is the second load.
        baidu.loadAd(rewardVideo, platform("103"), callback, 0);
        baidu.loadAd(rewardVideo, platform("103"), callback, 0);
        List<ScreenVideoAd> pending = baiduPending(baidu, "rewardVideoAds", "103");
        // Only the second load finishes here, and it, not the first, must become the source's
        // thirdPartAd, so the cache follows the load that ended rather than the latest call.
        baiduListener(pending.get(1)).onAdLoaded();
        assertSame(pending.get(1), baidu.getRewardVideoSource("103").thirdPartAd);

        baidu.loadAd(rewardVideo, platform("104"), callback, 0);
        baidu.loadAd(rewardVideo, platform("104"), callback, 0);
        pending = baiduPending(baidu, "rewardVideoAds", "104");
        // The second load fails before the first succeeds. The cache must then hold the first ad,
        // so a failure must not clear or replace the ad that did load.
        baiduListener(pending.get(1)).onAdFailed("no fill");
        baiduListener(pending.get(0)).onAdLoaded();
        assertSame(pending.get(0), baidu.getRewardVideoSource("104").thirdPartAd);
    }

    @Test
    public void kleinPlaysThroughAndTracksTheFill() {
        assertEquals(Arrays.asList("loaded 201", "show 201", "rewardVideoShow", "rewardDone", "rewardVideoClose", "close 201"),
                loadAndShow(start(BaseAdPlatform.KLEIN_KEY), rewardVideo, platform("201")));
        // The fill event is read from the AdEventTracker log, where the expected ID is the
        // position name name201 built for posId 201.
        assertTrue(ShadowLog.getLogsForTag("AdEventTracker").stream().anyMatch(item -> item.msg.equals("klein_ad_fill {ID=name201}")));
    }

    @Test
    public void ksPlaysThrough() {
        assertEquals(Arrays.asList("loaded 301", "show 301", "rewardVideoShow", "rewardDone", "rewardVideoClose", "close 301"),
                loadAndShow(start(BaseAdPlatform.KS_KEY), rewardVideo, platform("301")));
    }

    @Test
    public void sigmobPlaysThrough() {
        assertEquals(Arrays.asList("loaded 501", "show 501", "rewardVideoShow", "rewardDone", "rewardVideoClose", "close 501"),
                loadAndShow(start(BaseAdPlatform.SIGMOB_KEY), rewardVideo, platform("501")));
    }

    @Test
    public void mintegralPlaysThrough() {
        assertEquals(played("401"), loadAndShow(start(BaseAdPlatform.MTG_KEY), rewardVideo, platform("401")));
    }

    @Test
    public void mintegralPlaysTheAdOfABid() {
        BaseAdPlatform mtg = start(BaseAdPlatform.MTG_KEY);
        // Bid price 2.5 is set for position 402 before requestBid, and idle runs what the bid
        // posted on the main looper before the ad is loaded and shown.
        BidManager.setBidPrice("402", "2.5");
        Platform position = platform("402");
        mtg.requestBid(rewardVideo, position, callback);
        idle();
        takeLog();

        assertEquals(played("402"), loadAndShow(mtg, rewardVideo, position));
        assertTrue(ShadowLog.getLogsForTag("AdEventTracker").stream().anyMatch(item -> item.msg.equals("ad_impression_price {ID=name402_2.5}")));
        // The impression event carries the bid price 2.5, while the cached source's biddingPrice
        // is expected to be 15, so a change in how the adapter turns the bid into biddingPrice
        // fails here.
        assertEquals(15, mtg.getRewardVideoSource("402").biddingPrice);
    }

    @Test
    public void csjLoadsAndCachesOnly() {
        BaseAdPlatform csj = start(BaseAdPlatform.CSJ_KEY);
        // CSJ's reward video loads and is kept as a TTRewardVideoAd, but show reports showFailed
        // 701 rather than playing.
        assertEquals(Arrays.asList("loaded 701", "showFailed 701"), loadAndShow(csj, rewardVideo, platform("701")));
        assertTrue(csj.getRewardVideoSource("701").thirdPartAd instanceof TTRewardVideoAd);
    }

    @Test
    public void showWithNothingLoadedOrAfterThePlayFails() {
        BaseAdPlatform klein = start(BaseAdPlatform.KLEIN_KEY);
        // Klein has nothing loaded for 202, so showAd is expected to report showFailed 202.
        klein.showAd(rewardVideo, listener, "202", "name202");
        assertEquals(Arrays.asList("showFailed 202"), takeLog());

        BaseAdPlatform baidu = start(BaseAdPlatform.BAIDU_KEY);
        // After one full play of 102, a second show without a new load must fail; the Baidu stub's
        // show also sets its ready flag to false.
        loadAndShow(baidu, rewardVideo, platform("102"));
        baidu.showAd(rewardVideo, listener, "102", "name102");
        assertEquals(Arrays.asList("showFailed 102"), takeLog());
    }

    @Test
    public void loadWithoutAppIdOrWithUnusablePositionIdFails() {
        Config config = new Config();
        // Sigmob's config has an empty app id, Klein gets the non-numeric id abc, and Baidu gets
        // an empty id; each load must report loadFailed. The expected order puts abc before 502,
        // so Klein's failure arrives before Sigmob's even though Sigmob's load starts first, and
        // the last line ends in a space for the empty id.
        config.sigmob = app("", null, null);
        init(config, BaseAdPlatform.SIGMOB_KEY).loadAd(rewardVideo, platform("502"), callback, 0);
        start(BaseAdPlatform.KLEIN_KEY).loadAd(rewardVideo, platform("abc"), callback, 0);
        start(BaseAdPlatform.BAIDU_KEY).loadAd(rewardVideo, platform(""), callback, 0);
        idle();
        assertEquals(Arrays.asList("loadFailed abc", "loadFailed 502", "loadFailed "), takeLog());
    }
}
