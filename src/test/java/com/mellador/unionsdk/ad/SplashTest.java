/*
 * Checks the splash flow of the CSJ, GDT, InMobi and Mintegral adapters. After loadAndShow, the
 * adapter's splash view group must be the last child of its rootView, which topChild reads.
 * idleFor then advances the main looper until the splash ends and that view is removed. The
 * expected lines differ per network: CSJ reports splashShow before show, GDT and Mintegral report
 * show first, and InMobi reports only loaded.
 */
package com.mellador.unionsdk.ad;

import static com.mellador.unionsdk.ad.AdConstants.AdType.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * Splash, load then show over the activity's content, until it ends.
 */
public class SplashTest extends AdTestBase {
    /**
     * The last child is the view added most recently and so is drawn on top; the cast assumes a
     * ViewGroup, which holds for every container these tests check.
     */
    private static ViewGroup topChild(BaseAdPlatform adapter) {
        return (ViewGroup) adapter.rootView.getChildAt(adapter.rootView.getChildCount() - 1);
    }

    @Test
    public void csjShowsSplashThenPlaysClickEyeAndEndsAtTimeOver() {
        BaseAdPlatform csj = start(BaseAdPlatform.CSJ_KEY);
        assertEquals(Arrays.asList("loaded 741", "splashShow", "show 741"), loadAndShow(csj, splash, platform("741")));
        assertSame(csj.splashContainer, topChild(csj));
        // Clicking the first child of splashContainer must log union_ad_click with ID name741.
        csj.splashContainer.getChildAt(0).performClick();
        assertTrue(ShadowLog.getLogsForTag("AdEventTracker").stream().anyMatch(item -> item.msg.equals("union_ad_click {ID=name741}")));

        // idleFor(2999) stops one millisecond short of 3000. The loop then runs single tasks until
        // the scale leaves 1 or the container is detached, so the scale is read while the
        // click-eye shrink is still running. If the container detaches without shrinking, the loop
        // ends and the next assertion fails.
        idleFor(2999);
        while (csj.splashContainer.getScaleX() == 1f && csj.splashContainer.getParent() != null) {
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        float shrinking = csj.splashContainer.getScaleX();
        // A scale strictly between 0.3 and 1 means the shrink has started but not finished.
        assertTrue(shrinking > 0.3f && shrinking < 1f);
        // Once the remaining tasks run, the container must be detached, emptied and set back to
        // scale 1, and only splashClose is reported.
        idle();
        assertNull(csj.splashContainer.getParent());
        assertEquals(0, csj.splashContainer.getChildCount());
        assertEquals(1f, csj.splashContainer.getScaleX(), 0);
        assertEquals(Arrays.asList("splashClose"), takeLog());
    }

    @Test
    public void csjSkipRemovesSplash() {
        BaseAdPlatform csj = start(BaseAdPlatform.CSJ_KEY);
        loadAndShow(csj, splash, platform("742"));
        ((ViewGroup) csj.splashContainer.getChildAt(0)).getChildAt(0).performClick();
        assertNull(csj.splashContainer.getParent());
        assertEquals(Arrays.asList("splashClose"), takeLog());
    }

    @Test
    public void gdtShowsFetchedSplashInContainerUntilDismissed() {
        BaseAdPlatform gdt = start(BaseAdPlatform.GDT_KEY);
        assertEquals(Arrays.asList("loaded 841", "show 841", "splashShow"), loadAndShow(gdt, splash, platform("841")));
        assertSame(gdt.container, topChild(gdt));
        // 3000 ms of idle is enough for the GDT splash to end and its container to be removed.
        idleFor(3000);
        assertNull(gdt.container.getParent());
        assertEquals(Arrays.asList("splashClose"), takeLog());
    }

    @Test
    public void inMobiShowsCloseButtonAfterThreeSeconds() {
        BaseAdPlatform inMobi = start(BaseAdPlatform.INMOBI_KEY);
        // For InMobi, loaded 641 is the only line; no show or splashShow line is expected.
        assertEquals(Arrays.asList("loaded 641"), loadAndShow(inMobi, splash, platform("641")));
        assertSame(inMobi.container, topChild(inMobi));
        // At first the container holds only the ad's view. After 3000 ms a close ImageView is
        // added as the second child, and clicking it removes the container.
        assertEquals(1, inMobi.container.getChildCount());
        idleFor(3000);
        ImageView close = (ImageView) inMobi.container.getChildAt(1);
        close.performClick();
        assertNull(inMobi.container.getParent());
    }

    @Test
    public void inMobiDismissalRemovesSplash() {
        BaseAdPlatform inMobi = start(BaseAdPlatform.INMOBI_KEY);
        loadAndShow(inMobi, splash, platform("642"));
        // Clicking the ad's view and idling must detach the container and report closed, not the
        // splashClose the other networks report.
        inMobi.container.getChildAt(0).performClick();
        idle();
        assertNull(inMobi.container.getParent());
        assertEquals(Arrays.asList("closed"), takeLog());
    }

    @Test
    public void mintegralLoadsAndShowsInSplashContainerUntilDismissed() {
        BaseAdPlatform mtg = start(BaseAdPlatform.MTG_KEY);
        assertEquals(Arrays.asList("loaded 441", "show 441", "splashShow"), loadAndShow(mtg, splash, platform("441")));
        assertSame(mtg.splashContainer, topChild(mtg));
        idleFor(3000);
        assertNull(mtg.splashContainer.getParent());
        assertEquals(Arrays.asList("splashClose"), takeLog());
    }

    @Test
    public void showWithNothingCachedFails() {
        // Neither adapter has a splash cached for these positions, so each showAd reports
        // showFailed, in call order.
        start(BaseAdPlatform.GDT_KEY).showAd(splash, listener, "842", "name842");
        start(BaseAdPlatform.MTG_KEY).showAd(splash, listener, "442", "name442");
        assertEquals(Arrays.asList("showFailed 842", "showFailed 442"), takeLog());
    }
}
