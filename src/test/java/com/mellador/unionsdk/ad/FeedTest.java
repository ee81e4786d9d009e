/*
 * Checks feed ads end to end. loadFeedAd takes a width and height, where 0 means the default size.
 * displayFeedAd takes an x and y, where 0,0 docks the container at the bottom centre and anything
 * else places it at that offset without gravity. The tests also cover hiding versus destroying, a
 * user close, expiry and a CSJ express ad.
 */
package com.mellador.unionsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * Feed ads: loaded, then displayed in the feed container, docked or at an offset.
 */
public class FeedTest extends AdTestBase {
    /**
     * Loads and displays with every size and offset 0, so the ad takes its default size and the
     * docked place.
     */
    private List<String> loadAndDisplay(BaseAdPlatform adapter, String posId) {
        adapter.loadFeedAd(platform(posId), 0, 0, callback, 0);
        idle();
        adapter.displayFeedAd(listener, posId, 0, 0, "name" + posId);
        idle();
        return takeLog();
    }

    private static int gravity(BaseAdPlatform adapter) {
        return ((FrameLayout.LayoutParams) adapter.feedContainer.getLayoutParams()).gravity;
    }

    @Test
    public void gdtDisplaysDockedThenAtOffsetWithoutNewLoad() {
        BaseAdPlatform gdt = start(BaseAdPlatform.GDT_KEY);
        // Display reports show to the listener, then sends feedRenderSuccess to the event
        // listener.
        assertEquals(Arrays.asList("loaded 851", "show 851", "feedRenderSuccess"), loadAndDisplay(gdt, "851"));
        assertEquals(1, gdt.feedContainer.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(gdt));
        // The 100 ms idle lets layout run, after which a docked container spans the root's width.
        idleFor(100);
        assertEquals(gdt.rootView.getWidth(), gdt.feedContainer.getWidth());

        // A second display of the loaded ad only moves the container: it logs show and no load,
        // drops gravity and puts the container at y 200.
        gdt.displayFeedAd(listener, "851", 100, 200, "name851");
        assertEquals(Arrays.asList("show 851"), takeLog());
        assertEquals(Gravity.NO_GRAVITY, gravity(gdt));
        assertEquals(200f, gdt.feedContainer.getY(), 0);
    }

    @Test
    public void gdtDisplaysAtAnOffsetInsideTheContentView() {
        BaseAdPlatform gdt = start(BaseAdPlatform.GDT_KEY);
        // Width 300 and height 200 from the load set the container's width, and the display's
        // 10,40 becomes its x and y.
        gdt.loadFeedAd(platform("855"), 300, 200, callback, 0);
        idle();
        gdt.displayFeedAd(listener, "855", 10, 40, "name855");
        idleFor(100);
        assertEquals(10f, gdt.feedContainer.getX(), 0);
        assertEquals(40f, gdt.feedContainer.getY(), 0);
        assertEquals(300, gdt.feedContainer.getWidth());
    }

    @Test
    public void gdtDismissHidesOrDestroys() {
        BaseAdPlatform gdt = start(BaseAdPlatform.GDT_KEY);
        loadAndDisplay(gdt, "852");
        // Dismissing with false hides the container but keeps its child for a later display.
        gdt.dismissFeedAd("852", "name852", false);
        assertEquals(View.GONE, gdt.feedContainer.getVisibility());
        assertEquals(1, gdt.feedContainer.getChildCount());

        // Dismissing with true removes the view and drops the cached ad.
        gdt.dismissFeedAd("852", "name852", true);
        assertEquals(0, gdt.feedContainer.getChildCount());
        assertNull(gdt.getCachedAd("852", false));
    }

    @Test
    public void gdtUserCloseDestroysAndTellsTheApp() {
        BaseAdPlatform gdt = start(BaseAdPlatform.GDT_KEY);
        loadAndDisplay(gdt, "853");
        ((ViewGroup) gdt.feedContainer.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, gdt.feedContainer.getChildCount());
        assertEquals(Arrays.asList("closed"), takeLog());
    }

    @Test
    public void gdtRenderFailureOfAnExpiredAdIsReported() {
        BaseAdPlatform gdt = start(BaseAdPlatform.GDT_KEY);
        gdt.loadFeedAd(platform("854"), 0, 0, callback, 0);
        idle();
        // Runs 31 minutes of looper time after the load, so the ad is past its expiry when
        // displayed.
        idleFor(31 * 60 * 1000);
        gdt.displayFeedAd(listener, "854", 0, 0, "name854");
        idle();
        // An expired ad fails to show and sends feedRenderError, and nothing is added to the
        // container.
        assertEquals(Arrays.asList("loaded 854", "showFailed 854", "feedRenderError"), takeLog());
        assertEquals(0, gdt.feedContainer.getChildCount());
    }

    @Test
    public void csjRendersCachedExpressAdDocked() {
        BaseAdPlatform csj = start(BaseAdPlatform.CSJ_KEY);
        assertEquals(Arrays.asList("loaded 761", "show 761"), loadAndDisplay(csj, "761"));
        // CSJ places its view in containerView, while the docking gravity is still read from
        // feedContainer.
        assertEquals(1, csj.containerView.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(csj));
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Sizes are compared with small margins: the width within 2 px of the screen width and the
        // height within 1 px of 60 dp.
        assertEquals(screenWidth, csj.containerView.getLayoutParams().width, 2);
        assertEquals(60 * activity.getResources().getDisplayMetrics().density, csj.containerView.getLayoutParams().height, 1);

        // A hide followed by a display shows the cached ad again, logging only show and making the
        // container visible.
        csj.dismissFeedAd("761", "name761", false);
        csj.displayFeedAd(listener, "761", 0, 0, "name761");
        idle();
        assertEquals(Arrays.asList("show 761"), takeLog());
        assertEquals(View.VISIBLE, csj.containerView.getVisibility());
    }
}
