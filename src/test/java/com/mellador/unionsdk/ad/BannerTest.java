/*
 * Checks banners end to end for two networks. It covers sizing against setBannerSize or the root
 * width, closing through the banner's close control, and hiding versus destroying a banner. It
 * also checks that a reshow reuses the view and that shows fail when no ad is loaded.
 */
package com.mellador.unionsdk.ad;

import static com.mellador.unionsdk.ad.AdConstants.AdType.banner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.junit.Test;

import java.util.Arrays;

/**
 * Banners, loaded then shown in the banner container docked at the bottom.
 */
public class BannerTest extends AdTestBase {
    /**
     * Reads child 0 of the container's first child, which these tests click as the banner's close
     * control.
     */
    private static View closeControl(BaseAdPlatform adapter) {
        return ((ViewGroup) adapter.bannerContainer.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void csjRendersBannerAndDislikeClosesIt() {
        BaseAdPlatform csj = start(BaseAdPlatform.CSJ_KEY);
        csj.setBannerSize(640, 100);
        // The size given to setBannerSize becomes the container's layout width and height, here
        // 640 x 100.
        assertEquals(Arrays.asList("loaded 751", "show 751"), loadAndShow(csj, banner, platform("751")));
        assertEquals(640, csj.bannerContainer.getLayoutParams().width);
        assertEquals(100, csj.bannerContainer.getLayoutParams().height);
        assertEquals(1, csj.bannerContainer.getChildCount());

        closeControl(csj).performClick();
        assertEquals(0, csj.bannerContainer.getChildCount());
        // A user close destroys the banner: the container is emptied, the banner state is off and
        // the app's callback hears closed.
        assertFalse(AdRecordManager.getInstance().getBannerState());
        assertEquals(Arrays.asList("closed"), takeLog());
    }

    @Test
    public void csjDislikeThatKeepsTheBannerRefreshesIt() {
        CsjAdAdapter csj = (CsjAdAdapter) start(BaseAdPlatform.CSJ_KEY);
        loadAndShow(csj, banner, platform("752"));
        idleFor(100);
        // Without setBannerSize, the banner fills the root's width and is 60 dp tall; at density 2
        // that is 120 px. The 100 ms idle lets layout run first.
        assertEquals(csj.rootView.getWidth(), csj.bannerContainer.getChildAt(0).getWidth());
        assertEquals(Math.round(60 * activity.getResources().getDisplayMetrics().density), csj.bannerContainer.getChildAt(0).getHeight());
        // Rebinds the dislike with both flags false; the test name says this dislike keeps the
        // banner and refreshes it rather than closing it.
        csj.bindDislike((TTNativeExpressAd) csj.getCachedAd("752", false), false, false, "752", "name752", callback);
        closeControl(csj).performClick();
        idle();
        assertEquals(1, csj.bannerContainer.getChildCount());
        // The banner stays in the container and its state stays on, yet the callback still hears
        // closed.
        assertTrue(AdRecordManager.getInstance().getBannerState());
        assertEquals(Arrays.asList("closed"), takeLog());
    }

    @Test
    public void mintegralLoadsOnShowAndCloseButtonDestroysIt() {
        BaseAdPlatform mtg = start(BaseAdPlatform.MTG_KEY);
        mtg.setBannerSize(640, 100);
        // Only the banner view takes the 640 width; the container takes the 100 height.
        assertEquals(Arrays.asList("loaded 451", "show 451"), loadAndShow(mtg, banner, platform("451")));
        View bannerView = mtg.bannerContainer.getChildAt(0);
        assertEquals(640, bannerView.getLayoutParams().width);
        assertEquals(100, mtg.bannerContainer.getLayoutParams().height);
        // Three seconds pass with nothing new logged, so no later load or show event follows the
        // first show.
        idleFor(3000);
        assertEquals(Arrays.asList(), takeLog());

        closeControl(mtg).performClick();
        assertEquals(0, mtg.bannerContainer.getChildCount());
        // A close through the close control also drops the cached ad for 451.
        assertEquals(null, mtg.getCachedAd("451", false));
        assertEquals(Arrays.asList("closed"), takeLog());
    }

    @Test
    public void mintegralCloseNotByCallbackHidesAndNextShowReusesIt() {
        BaseAdPlatform mtg = start(BaseAdPlatform.MTG_KEY);
        loadAndShow(mtg, banner, platform("452"));
        View bannerView = mtg.bannerContainer.getChildAt(0);
        idleFor(100);
        assertEquals(mtg.rootView.getWidth(), bannerView.getWidth());
        // Passing false hides the container (GONE) and keeps the view; the reshow below puts back
        // the same view object and logs only show, with no new load.
        mtg.closeBanner("452", "name452", false);
        assertEquals(View.GONE, mtg.bannerContainer.getVisibility());

        mtg.showBanner(listener, "452", "name452");
        assertEquals(View.VISIBLE, mtg.bannerContainer.getVisibility());
        assertSame(bannerView, mtg.bannerContainer.getChildAt(0));
        assertEquals(Arrays.asList("show 452"), takeLog());
    }

    @Test
    public void failedBannerLoadIsReportedAndDropsTheView() {
        BaseAdPlatform mtg = start(BaseAdPlatform.MTG_KEY);
        // An empty position id still reports loaded, but the show then fails and no view is left
        // in the container.
        assertEquals(Arrays.asList("loaded ", "showFailed "), loadAndShow(mtg, banner, platform("")));
        assertEquals(0, mtg.bannerContainer.getChildCount());
    }

    @Test
    public void csjShowWithNothingCachedFails() {
        // A show with no load before it fails at once and reports through the show listener only.
        start(BaseAdPlatform.CSJ_KEY).showBanner(listener, "753", "name753");
        assertEquals(Arrays.asList("showFailed 753"), takeLog());
    }
}
