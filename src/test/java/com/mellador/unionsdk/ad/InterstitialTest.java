/*
 * Checks interstitial and full-screen video for each network by loading then showing. The log
 * records the load, the show, the close and the events in the order the app receives them. It also
 * covers Baidu's cache when loads finish out of order, style and bid variants, InMobi's custom
 * full-screen view, and a CSJ case that loads but never shows.
 */
package com.mellador.unionsdk.ad;

import static com.mellador.unionsdk.ad.AdConstants.AdType.interstitial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.ScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mellador.unionsdk.model.Platform;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * Interstitial and full-screen video, load then show.
 */
public class InterstitialTest extends AdTestBase {
    /**
     * What the app hears when the adapter tells the show's listener of the close before the app's
     * event listener.
     */
    private static List<String> closedFirst(String posId) {
        // Here the show listener hears close before the event listener gets interstitialClose; in
        // eventFirst the order is reversed.
        return Arrays.asList("loaded " + posId, "show " + posId, "interstitialShow", "close " + posId, "interstitialClose");
    }

    private static List<String> eventFirst(String posId) {
        return Arrays.asList("loaded " + posId, "show " + posId, "interstitialShow", "interstitialClose", "close " + posId);
    }

    @Test
    public void baiduPlaysFullScreenVideo() {
        // Baidu plays its ad through to the close and tells the show listener before sending the
        // event.
        assertEquals(closedFirst("111"), loadAndShow(start(BaseAdPlatform.BAIDU_KEY), interstitial, platform("111")));
    }

    @Test
    public void baiduCachesTheAdThatLoadedFirstThoughRequestedLast() throws Exception {
        BaseAdPlatform baidu = start(BaseAdPlatform.BAIDU_KEY);
        baidu.loadAd(interstitial, platform("112"), callback, 0);
        // Two loads for the same position are left pending, kept oldest first.
        baidu.loadAd(interstitial, platform("112"), callback, 0);
        List<ScreenVideoAd> pending = baiduPending(baidu, "fullScreenAds", "112");
        // Only the second, newer load finishes, and its ad becomes the cached source for 112 even
        // though it was requested last.
        baiduListener(pending.get(1)).onAdLoaded();
        assertSame(pending.get(1), baidu.getInterstitialSource("112").thirdPartAd);
    }

    @Test
    public void kleinShowsAndReportsAMissingAd() {
        BaseAdPlatform klein = start(BaseAdPlatform.KLEIN_KEY);
        assertEquals(eventFirst("211"), loadAndShow(klein, interstitial, platform("211")));
        // A show for a position never loaded fails through the show listener only.
        klein.showAd(interstitial, listener, "212", "name212");
        assertEquals(Arrays.asList("showFailed 212"), takeLog());
    }

    @Test
    public void ksShowsNativeInterstitialForStyleTwoAndFullScreenVideoOtherwise() {
        BaseAdPlatform ks = start(BaseAdPlatform.KS_KEY);
        Platform nativeStyle = platform("311");
        // interstitialStyle 2 selects KS's native interstitial; the default 0 in 312 selects
        // full-screen video.
        nativeStyle.interstitialStyle = 2;
        assertEquals(eventFirst("311"), loadAndShow(ks, interstitial, nativeStyle));
        assertEquals("KsInterstitialAd", ks.getInterstitialSource("311").thirdPartAd.getClass().getSimpleName());
        assertEquals(eventFirst("312"), loadAndShow(ks, interstitial, platform("312")));
        assertEquals("KsFullScreenVideoAd", ks.getInterstitialSource("312").thirdPartAd.getClass().getSimpleName());
    }

    @Test
    public void sigmobPlaysThrough() {
        assertEquals(eventFirst("511"), loadAndShow(start(BaseAdPlatform.SIGMOB_KEY), interstitial, platform("511")));
    }

    @Test
    public void mintegralPlaysPlainAndBidAds() {
        BaseAdPlatform mtg = start(BaseAdPlatform.MTG_KEY);
        assertEquals(closedFirst("411"), loadAndShow(mtg, interstitial, platform("411")));

        BidManager.setBidPrice("412", "1.2");
        Platform position = platform("412");
        mtg.requestBid(interstitial, position, callback);
        idle();
        // Drops the loaded line that the bid request produced, so the show below is checked on its
        // own log.
        takeLog();
        assertEquals(closedFirst("412"), loadAndShow(mtg, interstitial, position));
        // A position that carries a bid is served by the bid interstitial handler rather than the
        // plain one.
        assertEquals("MBBidNewInterstitialHandler", mtg.getInterstitialSource("412").thirdPartAd.getClass().getSimpleName());
    }

    @Test
    public void inMobiShowsNativeAdFullScreenWithCountdownThenCloseButton() {
        BaseAdPlatform inMobi = start(BaseAdPlatform.INMOBI_KEY);
        // InMobi shows its native ad in its own view, so the log holds only the load and no show
        // or close lines.
        assertEquals(Arrays.asList("loaded 611"), loadAndShow(inMobi, interstitial, platform("611")));
        // The ad's full-screen view is taken as the last child added to the root.
        ViewGroup shown = (ViewGroup) inMobi.rootView.getChildAt(inMobi.rootView.getChildCount() - 1);
        TextView label = (TextView) shown.getChildAt(1);
        // Child 1 is the countdown label, which starts at 3s.
        assertEquals("3s", label.getText().toString());

        // After three seconds the label is gone, and child 2, the close image, has its drawable
        // and removes the view when clicked.
        idleFor(3000);
        assertEquals(View.GONE, label.getVisibility());
        ImageView close = (ImageView) shown.getChildAt(2);
        assertNotNull(close.getDrawable());
        close.performClick();
        assertNull(shown.getParent());
    }

    @Test
    public void inMobiClickedAdClosesWhenItsPageIsDismissed() {
        BaseAdPlatform inMobi = start(BaseAdPlatform.INMOBI_KEY);
        loadAndShow(inMobi, interstitial, platform("612"));
        ViewGroup shown = (ViewGroup) inMobi.rootView.getChildAt(inMobi.rootView.getChildCount() - 1);
        // Clicking the ad itself (child 0) and then idling the looper removes the view and sends
        // closed to the callback.
        shown.getChildAt(0).performClick();
        idle();
        assertNull(shown.getParent());
        assertEquals(Arrays.asList("closed"), takeLog());
    }

    @Test
    public void csjLoadsAndCachesOnly() {
        BaseAdPlatform csj = start(BaseAdPlatform.CSJ_KEY);
        // CSJ loads and caches a full-screen video, but the show still fails.
        assertEquals(Arrays.asList("loaded 711", "showFailed 711"), loadAndShow(csj, interstitial, platform("711")));
        assertTrue(csj.getInterstitialSource("711").thirdPartAd instanceof TTFullScreenVideoAd);
    }
}
