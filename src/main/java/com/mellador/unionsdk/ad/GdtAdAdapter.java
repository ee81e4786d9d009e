/*
 * Connects the GDT ad SDK to BaseAdPlatform for feed, banner and splash positions. Each load
 * method builds an SDK ad object. Its listener sends tracking events, marks load, show and click
 * state in the base class, and stores the ad with cacheAd under its position id. The show methods
 * later take the ad back with getCachedAd and attach it to feedContainer, bannerContainer or
 * container. Splash ads wait in adCache between the request and onADLoaded, so a position reaches
 * the base cache only once the SDK reports a fill. A load must therefore finish before the
 * matching show call finds anything to display.
 */
package com.mellador.unionsdk.ad;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdCallback2;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Logger;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

import java.util.HashMap;
import java.util.List;

public class GdtAdAdapter extends BaseAdPlatform implements AdCallback2 {
    protected String bannerPosId;
    protected String bannerPosName;
    protected NativeExpressADView feedView;
    protected UnifiedBannerView bannerView;
    /**
     * Start time, in uptime milliseconds, against which the banner request-time duration is
     * measured in onShowFailed and notifyAdCompleted.
     */
    protected long requestStartTime;
    /**
     * Holds splash ads between fetchAdOnly and the SDK's answer, keyed by position id. onADLoaded
     * moves the entry into the base cache and onNoAD drops it.
     */
    protected HashMap<String, Object> adCache = new HashMap<>();
    /**
     * Feed offsets in pixels, saved by displayFeedAd and read later by placeFeedAd when the render
     * callback arrives, so they must be set before rendering finishes.
     */
    private int feedOffsetY;
    private int feedOffsetX;

    @Override
    public void initSdk() {
        Log.e("clm ","GDT");
        // Without a gdt config entry, or with an empty appId, the SDK is left uninitialized and no
        // error is raised.
        if (UnionSdkUtils.getInstance().getConfig().gdt != null){
            String appId = UnionSdkUtils.getInstance().getConfig().gdt.appId;
            if (!TextUtils.isEmpty(appId)){
                GDTAdSdk.init(context,appId);
            }
        }
    }

    @Override
    protected boolean isFormatSupported(AdConstants.AdType adType) {
        // Banner is reported as unsupported even though loadBannerAd below is implemented and
        // getAdTypes lists every AdType.
        return adType != AdConstants.AdType.banner;
    }

    @Override
    protected AdConstants.AdType[] getAdTypes() {
        return AdConstants.AdType.values();
    }

    @Override
    protected String getSdkName() {
        return BaseAdPlatform.GDT_KEY;
    }

    @Override
    public void displayFeedAd(final AdListener listener, String posId, int offsetX, int offsetY, String posName) {
        feedContainer.setVisibility(View.VISIBLE);
        hidden = false;
        feedListener = listener;
        feedOffsetX = offsetX;
        feedOffsetY = offsetY;
        // A null feedView means nothing is attached yet. The cached ad is taken out with
        // getCachedAd and rendered, and onRenderSuccess does the placing. Otherwise the existing
        // view is only re-placed and counted as a fresh impression.
        if (feedView == null) {
            feedView = (NativeExpressADView) getCachedAd(posId, false);
            if (feedView != null) {
                feedContainer.removeAllViews();
                feedView.render();
            }
        } else {
            notifyAdShow(AdConstants.AdType.feed, posId, posName);
            // A positive offset on either axis switches to absolute placement with NO_GRAVITY:
            // offsets 20 and 0 put the container at x 20, y 0. Both offsets zero fall back to
            // bottom-center.
            if (feedOffsetX > 0 || feedOffsetY > 0) {
                ((FrameLayout.LayoutParams) feedContainer.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
                feedContainer.setX(feedOffsetX);
                feedContainer.setY(feedOffsetY);
            } else {
                ((FrameLayout.LayoutParams) feedContainer.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            // Re-showing an attached view sends the same impression event that onADExposure sends
            // for a first display.
            new AdEventTracker("tsa_ad_impression").put("ID",posName).build().send();
        }
    }

    @Override
    public void dismissFeedAd(String posId, String posName, boolean destroyCache) {
        // With destroyCache true the ad is released through releaseAd, destroyed and cleared from
        // feedView, so the next displayFeedAd takes a fresh ad from the cache. With false only the
        // container is hidden and feedView kept, so the next call just re-places it.
        if (destroyCache) {
            if (feedView != null) {
                releaseAd(posId, feedView);
                feedView.destroy();
                feedView = null;
            }
            feedContainer.removeAllViews();
        } else {
            feedContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdError(int code, String msg, String ID) {
        Logger.log("广点通", code + "_" + msg + "_" + ID);
        // Two error codes get their own events and every other code goes to tsa_ad_error, whose ID
        // joins ID, code and message with underscores: ID "home", code 100 and message "x" give
        // "home_100_x".
        if (code == 5012) {
            new AdEventTracker("tsa_ad_cache_expired").put("ID",ID).build().send();
        } else if (code == 5013) {
            new AdEventTracker("tsa_ad_request_frequently").put("ID",ID).build().send();
        } else {
            new AdEventTracker("tsa_ad_error").put("ID",ID + "_" + code + "_" + msg).build().send();
        }
    }

    @Override
    public void onAdError(String message, String posName) {

    }

    @Override
    protected void loadFeedExpressAd(Platform platform, float width, float height, AdCallback adCallback, int index) {
        String posId = platform.posId;
        String posName = platform.posName;
        // Unless both width and height are positive the size stays at these SDK values. When both
        // are given, pixels are turned into dp with rounding: width 1080 at density 3 gives 360,
        // and height 500 gives 166.7 + 0.5, truncated to 167.
        ADSize adSize = new ADSize(-1, -2);
        if (width > 0 && height > 0) {
            float density = Utils.getActivity().getResources().getDisplayMetrics().density;
            adSize = new ADSize((int) (width / density + .5f), (int) (height / density + .5f));
        }
        // Uptime at the request. Both onADLoaded and onNoAD send the time elapsed since then as
        // the ad_click_request_time duration.
        final long startTime = SystemClock.uptimeMillis();
        NativeExpressAD adView = new NativeExpressAD(context, adSize, posId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> ads) {
                        new AdEventTracker("ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - startTime).build().send();
                        // A null or empty list sends no fill event and fails the load.
                        if (ads == null || ads.size() <= 0) {
                            if (adCallback != null) {
                                adCallback.onLoadFailed(platform);
                            }
                            return;
                        }
                        new AdEventTracker("tsa_ad_fill").put("ID",posName).build().send();
                        // Only the first returned view is stored, under the caller's index, and
                        // displayFeedAd later retrieves it by posId.
                        markLoaded(posId, AdConstants.AdType.feed);
                        cacheAd(posId, ads.get(0), index);
                        if (adCallback != null) {
                            adCallback.onLoaded(platform, false);
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        // A render failure reports the position as requested again through
                        // onShowFailed. The failed view is not added to the container.
                        loadFeedAd(posId, posName);
                        Utils.sendEvent(AdEvent.feedRenderError);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        // The view joins the container only after rendering succeeds. placeFeedAd
                        // then applies the offsets saved by displayFeedAd and reports the show.
                        feedContainer.addView(adView);
                        placeFeedAd(posId, posName);
                        Utils.sendEvent(AdEvent.feedRenderSuccess);
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        new AdEventTracker("tsa_ad_impression").put("ID",posName).build().send();
                        markShown(posId, AdConstants.AdType.feed);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        trackClick(AdConstants.AdType.feed, "tsa_ad_click", posName);
                        markClicked(posId, AdConstants.AdType.feed);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        // Closing destroys the cached view through dismissFeedAd with destroyCache
                        // true, so the position must be loaded again before the next display.
                        dismissFeedAd(posId, posName, true);
                        AdRecordManager.getInstance().setBannerState(true);
                        if (adCallback != null) {
                            adCallback.onClosed();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // The error is logged and routed first, then the request time is sent,
                        // then the callback hears of the failure.
                        onAdError(adError.getErrorCode(), adError.getErrorMsg(), posName);
                        new AdEventTracker("ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - startTime).build().send();
                        if (adCallback != null) {
                            adCallback.onLoadFailed(platform);
                        }
                    }
                });
        adView.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) // 设置是否静音
                .setDetailPageMuted(true)//设置视频详情页面的音效
                .build());

        adView.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) // 设置是否静音
                .build());
        adView.loadAD(1);
    }

    /**
     * Called from onRenderSuccess with the position id and name. It reports the feed as shown and,
     * when feedContainer exists, applies the same placement rule as displayFeedAd: any positive
     * offset pins the container at those coordinates, otherwise it is bottom-centered.
     */
    protected void placeFeedAd(String format, String feedId) {
        notifyAdShow(AdConstants.AdType.feed, format, feedId);
        if (feedContainer != null) {
            if (feedOffsetX > 0 || feedOffsetY > 0) {
                ((FrameLayout.LayoutParams) feedContainer.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
                feedContainer.setX(feedOffsetX);
                feedContainer.setY(feedOffsetY);
            } else {
                ((FrameLayout.LayoutParams) feedContainer.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
        }
    }

    /**
     * Makes no SDK request. It passes the feed position to onShowFailed, which sends no banner
     * timing here because the type is feed.
     */
    protected void loadFeedAd(String format, String ID) {
        onShowFailed(AdConstants.AdType.feed, format, ID);
    }

    @Override
    protected void loadBannerAd(Platform platform, final AdCallback callback, int index) {
        final String posId = platform.posId;
        final String posName = platform.posName;

        // The view is created with the current activity, and its listener drives fill and
        // impression reporting through reportBannerStatus.
        final UnifiedBannerView adView = new UnifiedBannerView(Utils.getActivity(), posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // A no-ad answer is handled only while the bannerView field is set. In that case
                // the field's view is destroyed and cleared, bannerContainer is emptied and the
                // banner is reported failed. With the field null nothing is logged or reported.
                if (bannerView != null) {
                    onAdError(adError.getErrorCode(), adError.getErrorMsg(), posName);
                    bannerView.destroy();
                    GdtAdAdapter.this.bannerView = null;
                    bannerContainer.removeAllViews();
                    onShowFailed(AdConstants.AdType.banner, posId, posName);
                }
            }

            @Override
            public void onADReceive() {
                // Reports fill, then calls notifyAdShow, which goes through notifyAdCompleted and
                // clears bannerListener.
                reportBannerStatus(true);
                notifyAdShow(AdConstants.AdType.banner, posId, posName);
            }

            @Override
            public void onADExposure() {
                reportBannerStatus(false);
            }

            @Override
            public void onADClicked() {
                trackClick(AdConstants.AdType.banner, "tsa_ad_click", posName);
                markClicked(posId, AdConstants.AdType.banner);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // Closing sets the banner state to false, where the feed close path sets true,
                // then closes the banner with destroyCache true.
                AdRecordManager.getInstance().setBannerState(false);
                closeBanner(posId, posName, true);
                if (callback != null)
                    callback.onClosed();

            }
        });
        // The banner is cached and reported loaded as soon as the view is built, before the SDK
        // has received any ad, so callback must not be null here.
        cacheAd(posId, adView, index);
        callback.onLoaded(platform, false);
    }

    protected void reportBannerStatus(boolean fill) {
        // Nothing is reported while bannerPosId is empty. fill true, from onADReceive, sends
        // tsa_ad_fill and marks the banner loaded. false, from onADExposure, sends an impression
        // and marks it shown. The event ID uses bannerPosId and the mark uses bannerPosName.
        if (TextUtils.isEmpty(bannerPosId))
            return;
        if (fill) {
            new AdEventTracker("tsa_ad_fill").put("ID",bannerPosId).build().send();
            markLoaded(bannerPosName, AdConstants.AdType.banner);
        } else{
            new AdEventTracker("tsa_ad_impression").put("ID",bannerPosId).build().send();
            markShown(bannerPosName, AdConstants.AdType.banner);
        }
    }

    @Override
    protected void loadSplashAd(Platform platform, final AdCallback adCallback, int index) {
        final String posId = platform.posId;
        final String posName = platform.posName;

        final long startTime = SystemClock.uptimeMillis();
        // The listener closes over posId, posName, startTime and index, so each request keeps its
        // own values even when several positions load at once.
        SplashAD splashAD = new SplashAD(Utils.getActivity(), posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Utils.sendEvent(AdEvent.splashClose);
                // Dismissal detaches container from rootView only when both exist.
                if (rootView != null && container!= null){
                    container.removeAllViews();
                    rootView.removeView(container);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                onAdError(adError.getErrorCode(), adError.getErrorMsg(), posName);
                new AdEventTracker("ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - startTime).build().send();
                // The pending entry is dropped so a failed position never reaches the base cache,
                // then both the show failure and the load failure are reported.
                adCache.remove(posId);
                onShowFailed(AdConstants.AdType.splash,posId,posName);
                if (adCallback != null) {
                    adCallback.onLoadFailed(platform);
                }
            }

            @Override
            public void onADClicked() {
                trackClick(AdConstants.AdType.splash, "tsa_ad_click", posName);
                markClicked(posId, AdConstants.AdType.splash);
            }

            @Override
            public void onADExposure() {
                new AdEventTracker("tsa_ad_expose").put("ID",posName).build().send();
                markShown(posId, AdConstants.AdType.splash);
            }

            @Override
            public void onADLoaded(long l) {
                new AdEventTracker("ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - startTime).build().send();
                // Moves the pending SplashAD from adCache into the base cache under the caller's
                // index. This is the only path by which showSplash can find it.
                cacheAd(posId, adCache.remove(posId), index);
                new AdEventTracker("tsa_ad_fill").put("ID",posName).build().send();
                markLoaded(posId, AdConstants.AdType.splash);
                if (adCallback != null) {
                    adCallback.onLoaded(platform, false);
                }
            }

            @Override
            public void onADPresent() {
                notifyAdShow(AdConstants.AdType.splash, posId, posName);
                new AdEventTracker("tsa_ad_impression").put("ID",posName).build().send();
                Utils.sendEvent(AdEvent.splashShow);
            }

            @Override
            public void onADTick(long l) {

            }
        }, 3 * 1000);

        // Stored before fetchAdOnly so the listener can find it by posId when the SDK answers. The
        // ad is only fetched here, and showing happens in showSplash.
        adCache.put(posId, splashAD);
        splashAD.fetchAdOnly();
    }

    @Override
    protected void onShowFailed(AdConstants.AdType adType, String posId, String posName) {
        // The three-argument override always passes notify true, so a banner failure reported
        // through this path also sends request time.
        onShowFailed(adType, posId, posName, true);
    }

    protected void onShowFailed(AdConstants.AdType adType, String posId, String posName, boolean notify) {
        super.onShowFailed(adType, posId, posName);
        // Only for banner with notify true is the time elapsed since requestStartTime sent:
        // requestStartTime 1000 and uptime 1800 give a duration of 800 ms.
        if (adType == AdConstants.AdType.banner && notify) {
            new AdEventTracker("ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - requestStartTime).build().send();
        }
    }

    @Override
    protected void notifyAdShow(AdConstants.AdType adType, String posId, String posName) {
        notifyAdCompleted(adType, posId, posName, true);
    }

    protected void notifyAdCompleted(AdConstants.AdType adType, String posId, String posName, boolean notify) {
        super.notifyAdShow(adType, posId, posName);
        // Banner request time is sent only while bannerListener is still set and notify is true.
        // The listener is then cleared, so a later show sends no second duration until
        // bannerListener is set again.
        if (adType == AdConstants.AdType.banner) {
            if (bannerListener != null && notify) {
                new AdEventTracker("ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - requestStartTime).build().send();
            }
            bannerListener = null;
        }
    }

    @Override
    protected void showInterstitial(AdListener listener, String posId, String posName) {
    }

    /**
     * Banner size uses a 6.4:1 width-to-height ratio. An explicit bannerHeight of 100 gives a width of
     * 640. In landscape the height is 60dp: at density 2, 120 px tall and 768 px wide. In portrait
     * the banner uses the full screen width, so a width of 1080 gives a height of 169.
     */
    protected FrameLayout.LayoutParams createFeedLayoutParams() {
        if (bannerWidth > 0 && bannerHeight > 0) {
            // Only bannerHeight sets the size here. bannerWidth must be positive to reach this
            // branch, but the width is recomputed from the height, and bannerContainer's own
            // params are changed as well.
            bannerContainer.getLayoutParams().width = Math.round(bannerHeight * 6.4f);
            bannerContainer.getLayoutParams().height = (int) bannerHeight;
            return new FrameLayout.LayoutParams(Math.round(bannerHeight * 6.4f), (int) bannerHeight);
        } else {
            Point size = new Point();
            Utils.getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            if (Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                float dp = 60 * Utils.getActivity().getResources().getDisplayMetrics().density;
                return new FrameLayout.LayoutParams(Math.round(dp * 6.4f), (int) (dp));
            } else {
                return new FrameLayout.LayoutParams(size.x, Math.round(size.x / 6.4f));
            }
        }
    }

    @Override
    public void showSplash(AdListener listener, String posId, String posName) {
        splashListener = listener;
        // The splash must have been loaded first. Without a cached ad the show fails at once and
        // nothing is added to rootView.
        SplashAD splashAD = (SplashAD) getCachedAd(posId);
        if (splashAD == null) {
            onShowFailed(AdConstants.AdType.splash, posId, posName);
            return;
        }
        // Removing before adding puts container on top and avoids adding a view that already has a
        // parent, which Android rejects with an exception.
        rootView.removeView(container);
        rootView.addView(container);
        splashAD.showAd(container);
    }

    @Override
    protected void hideSplashAd(AdListener listener, String posId, String posName) {
    }

    @Override
    protected void loadInterstitial(Platform platform, AdCallback adCallback, int index) {
    }

    @Override
    protected void onPreload(Platform platform, AdCallback adCallback, int index) {
    }
}
