/*
 * Checks when an adapter refuses a load. It covers ad types an adapter does not serve, non-numeric
 * position ids on some networks, loads asked for while an ad is on screen, and an InMobi pause
 * after a load failure. Each refusal reaches the callback as loadFailed.
 */
package com.mellador.unionsdk.ad;

import static com.mellador.unionsdk.ad.AdConstants.AdType.banner;
import static com.mellador.unionsdk.ad.AdConstants.AdType.interstitial;
import static com.mellador.unionsdk.ad.AdConstants.AdType.rewardVideo;
import static com.mellador.unionsdk.ad.AdConstants.AdType.splash;
import static org.junit.Assert.assertEquals;

import com.mellador.unionsdk.callback.AdListener;

import org.junit.Test;

import java.util.Arrays;

/**
 * Which loads an adapter refuses: the refused load fails at once, without reaching the network.
 */
public class LoadGatingTest extends AdTestBase {
    @Test
    public void typeOutsideAdTypesOrUnsupportedIsRefused() {
        // No idle runs before the check, so these refusals reach the callback at once during
        // loadAd.
        start(BaseAdPlatform.KLEIN_KEY).loadAd(splash, platform("231"), callback, 0);
        start(BaseAdPlatform.GDT_KEY).loadAd(banner, platform("831"), callback, 0);
        assertEquals(Arrays.asList("loadFailed 231", "loadFailed 831"), takeLog());
    }

    @Test
    public void nonNumericPositionIdIsRefused() {
        // Klein, KS and InMobi each refuse a position id that is not a number, for every type
        // tried.
        start(BaseAdPlatform.KLEIN_KEY).loadAd(interstitial, platform("klein"), callback, 0);
        BaseAdPlatform ks = start(BaseAdPlatform.KS_KEY);
        ks.loadAd(rewardVideo, platform("ksReward"), callback, 0);
        ks.loadAd(interstitial, platform("ksInterstitial"), callback, 0);
        BaseAdPlatform inMobi = start(BaseAdPlatform.INMOBI_KEY);
        inMobi.loadAd(interstitial, platform("inMobiInterstitial"), callback, 0);
        inMobi.loadAd(splash, platform("inMobiSplash"), callback, 0);
        idle();
        assertEquals(Arrays.asList("loadFailed klein", "loadFailed ksReward", "loadFailed ksInterstitial",
                "loadFailed inMobiInterstitial", "loadFailed inMobiSplash"), takeLog());
    }

    /**
     * A show listener that, when its ad shows, asks adapter for another load.
     */
    private AdListener loadingOnShow(final BaseAdPlatform adapter, final String posId) {
        // The listener logs nothing itself, so the log only shows what the load requested from
        // onAdShow does.
        return new AdListener() {
            @Override
            public void onAdShow(String shownId, String posName) {
                adapter.loadAd(rewardVideo, platform(posId), callback, 0);
            }

            @Override
            public void onAdClose(String shownId, String posName) {
            }

            @Override
            public void onAdShowFailed(String shownId, String posName) {
            }
        };
    }

    private void assertRefusedWhileOnScreenThenAllowed(BaseAdPlatform adapter, String shownId, String otherId) {
        adapter.loadAd(interstitial, platform(shownId), callback, 0);
        idle();
        adapter.showAd(interstitial, loadingOnShow(adapter, otherId), shownId, "name" + shownId);
        idle();
        adapter.loadAd(rewardVideo, platform(otherId), callback, 0);
        idle();
        // The load requested from onAdShow fails before interstitialShow is sent. After
        // interstitialClose the same position loads, because the earlier ad is no longer showing.
        assertEquals(Arrays.asList("loaded " + shownId, "loadFailed " + otherId, "interstitialShow", "interstitialClose", "loaded " + otherId),
                takeLog());
    }

    @Test
    public void baiduRefusesWhileItsAdIsOnScreen() {
        assertRefusedWhileOnScreenThenAllowed(start(BaseAdPlatform.BAIDU_KEY), "131", "132");
    }

    @Test
    public void sigmobRefusesWhileAnAdPlays() {
        assertRefusedWhileOnScreenThenAllowed(start(BaseAdPlatform.SIGMOB_KEY), "531", "532");
    }

    @Test
    public void inMobiRefusesForACoolDownAfterALoadFailure() {
        BaseAdPlatform inMobi = start(BaseAdPlatform.INMOBI_KEY);
        // A load for position 0 fails, which starts InMobi's pause.
        inMobi.loadAd(interstitial, platform("0"), callback, 0);
        idle();
        inMobi.loadAd(interstitial, platform("631"), callback, 0);
        // Loads requested at once and 149 s after the failure are both refused.
        idleFor(149_000);
        inMobi.loadAd(interstitial, platform("632"), callback, 0);
        // 600 s after the failure, a load goes through.
        idleFor(451_000);
        inMobi.loadAd(interstitial, platform("633"), callback, 0);
        idle();
        assertEquals(Arrays.asList("loadFailed 0", "loadFailed 631", "loadFailed 632", "loaded 633"), takeLog());
    }
}
