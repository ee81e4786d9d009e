/*
 * Connects the TTAdSdk ad library to the shared ad-platform base class. initSdk configures the SDK
 * and keeps the ad manager, which every load method later uses to create a TTAdNative. Each load
 * method builds an AdSlot sized from the screen or from caller dimensions, times the request and
 * passes results to listener objects or inline callbacks. Those report to the AdCallback, send
 * tracking events and cache the ad by position id. The show methods take the cached ad back out
 * and attach its view to containers inherited from the base class; splash views go into
 * splashContainer under rootView and are detached again on skip, time-over or click-eye finish.
 * initSdk must run before any load, because adManager stays null until it does.
 */
package com.mellador.unionsdk.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdCallback2;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;
import com.mellador.unionsdk.utils.ClickEyeAnimator;
import com.mellador.unionsdk.utils.Logger;
import com.mellador.unionsdk.utils.ScreenUtils;
import com.mellador.unionsdk.utils.Utils;

import java.lang.ref.SoftReference;

/**
 * Implements AdCallback2, so this adapter itself receives the onAdError reports that its splash
 * callback and load listeners pass on; LOG_TAG labels its Logger lines.
 */
public class CsjAdAdapter extends BaseAdPlatform implements AdCallback2 {
    private static final String LOG_TAG = "穿山甲";

    /**
     * Assigned only in initSdk, and only when a csj config exists; every load method calls
     * createAdNative on it, so loading before a successful initSdk call throws a
     * NullPointerException.
     */
    private TTAdManager adManager;
    /**
     * Created in initSdk and attached only to splash ads whose interaction type is download.
     */
    AppDownloadListener downloadListener;

    @Override
    public void showSplash(AdListener listener, String posId, String posName) {
        // Stores the listener in splashListener first, then hands off to the two-argument
        // overload, which does the actual display.
        splashListener = listener;
        showSplash(posId, posName);
    }

    @Override
    public void showBanner(AdListener listener, String posId, String posName) {
        bannerListener = listener;
        // When nothing is cached for posId, the banner is reported as failed and bannerContainer's
        // visibility is left unchanged.
        TTNativeExpressAd ad = (TTNativeExpressAd) getCachedAd(posId, false);
        if (ad == null) {
            onShowFailed(AdType.banner, posId, posName);
            return;
        }
        // The container is made visible before render, because the rendered view only arrives
        // later through the banner load listener.
        bannerContainer.setVisibility(View.VISIBLE);
        // the banner load listener puts the rendered view into bannerContainer
        ad.render();
    }

    @Override
    public void displayFeedAd(AdListener listener, String posId, int x, int y, String posName) {
        feedListener = listener;
        // feedContainer becomes visible even if no ad is cached; in that case
        // renderCachedExpressAd renders nothing.
        feedContainer.setVisibility(View.VISIBLE);
        renderCachedExpressAd(posId, x, y);
    }

    protected void showSplash(final String posId, final String posName) {
        // When nothing is cached for posId, this returns silently without onShowFailed, unlike the
        // branch below where an ad exists but has no view.
        final TTSplashAd s = (TTSplashAd) getCachedAd(posId);
        if (s == null){
            return;
        }
        View onscreenView = s.getSplashView();
        if (onscreenView != null){
            // The click-eye handler is bound before the view is attached, so the SDK can start the
            // shrink animation from the moment the splash shows.
            bindSplashClickEye(s, onscreenView);
            Utils.sendEvent(AdEvent.splashShow);
            if (rootView != null && splashContainer != null){
                // The container is taken out of rootView before its new child is added and it is
                // re-added; addView throws IllegalStateException if the container still has a
                // parent.
                splashContainer.removeAllViews();
                rootView.removeView(splashContainer);
                splashContainer.addView(onscreenView);
                rootView.addView(splashContainer);
            }
            notifyAdShow(AdType.splash, posId, posName);
        } else {
            Utils.sendEvent(AdEvent.splashClose);
            if (rootView != null && splashContainer != null){
                splashContainer.removeAllViews();
                rootView.removeView(splashContainer);
            }
            onShowFailed(AdType.splash, posId, posName);
        }
        // The interaction listener is set in both branches, after the view has been attached.
        s.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                trackClick(AdType.splash, "union_ad_click", posName);
                markClicked(posId, AdType.splash);
            }

            @Override
            public void onAdShow(View view, int i) {
                // The impression is recorded when the SDK reports onAdShow, which is separate from
                // the notifyAdShow call made when the view was attached.
                new AdEventTracker.Builder("union_ad_impression").put("ID", posName).build().send();
                markShown(posId, AdType.splash);
            }

            @Override
            public void onAdSkip() {
                // Skip and time-over both send splashClose and detach splashContainer from
                // rootView in the same way.
                Utils.sendEvent(AdEvent.splashClose);
                if (rootView != null && splashContainer != null){
                    splashContainer.removeAllViews();
                    rootView.removeView(splashContainer);
                }
            }

            @Override
            public void onAdTimeOver() {
                Utils.sendEvent(AdEvent.splashClose);
                if (rootView != null && splashContainer != null){
                    splashContainer.removeAllViews();
                    rootView.removeView(splashContainer);
                }
            }
        });
        // The download listener is attached only to download-type ads; other interaction types
        // keep the SDK's default handling.
        if (s.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            s.setDownloadListener(downloadListener);
        }
    }

    @Override
    protected AdType[] getAdTypes() {
        // Every AdType value is declared as supported by this platform.
        return AdType.values();
    }

    /**
     * Passed as the timeout argument to loadSplashAd; when it expires, onTimeout reports a load
     * failure.
     */
    private final int splashTimeoutMs = 3000;

    @Override
    protected void loadSplashAd(final Platform adPlatform, final AdCallback callback, final int count) {
        final String posId = adPlatform.posId;
        final String posName = adPlatform.posName;
        // Screen size is in pixels and becomes dp when divided by density: for example, 1080 px at
        // density 3.0 gives 360 dp. The image size is requested in pixels and the express size in
        // dp.
        int[] widthHeight = ScreenUtils.getScreenSize(Utils.getContext());
        int width = widthHeight[0];
        int height = widthHeight[1];
        float dpWidth = width / Utils.getActivity().getResources().getDisplayMetrics().density;
        float dpHeight = height / Utils.getActivity().getResources().getDisplayMetrics().density;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(dpWidth, dpHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // The start time is used on both the error and success paths to fill the duration of the
        // ad_click_request_time event.
        final long start = SystemClock.uptimeMillis();
        TTAdNative adNative = adManager.createAdNative(context);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // An error is logged and tracked through onAdError, then timed, then reported as a
                // failure to the callback.
                onAdError(code, message, posName);
                new AdEventTracker.Builder("ad_click_request_time")
                        .put("ID", posName)
                        .setDuration(SystemClock.uptimeMillis() - start)
                        .build().send();
                if(callback != null)callback.onLoadFailed(adPlatform);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                // A null ad counts as a failure, but no timing or fill event is sent.
                if (splashAd == null){
                    if(callback != null)callback.onLoadFailed(adPlatform);
                } else {
                    new AdEventTracker.Builder("ad_click_request_time")
                            .put("ID", posName)
                            .setDuration(SystemClock.uptimeMillis() - start)
                            .build().send();
                    new AdEventTracker.Builder("union_ad_fill")
                            .put("ID", posName)
                            .build().send();
                    // The ad is marked loaded and cached under posId with the retry count before
                    // the callback hears onLoaded, so a show triggered from onLoaded can find it.
                    markLoaded(posId, AdType.splash);
                    cacheAd(posId, splashAd, count);
                    if(callback != null)callback.onLoaded(adPlatform, false);
                }
            }

            @Override
            public void onTimeout() {
                // A timeout only reports failure; it sends no error or timing event.
                if (callback != null)callback.onLoadFailed(adPlatform);
            }
        }, splashTimeoutMs);

    }

    @Override
    public void initSdk() {
        // Without a csj config nothing is set up. With one, an empty appId or appName skips
        // TTAdSdk.init, but adManager and downloadListener are still assigned below.
        if (UnionSdkUtils.getInstance().getConfig().csj != null) {
            String appId = UnionSdkUtils.getInstance().getConfig().csj.appId;
            String appName = UnionSdkUtils.getInstance().getConfig().csj.appName;
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
                TTAdSdk.init(context,
                        new TTAdConfig.Builder()
                                .appId(appId)
                                .useTextureView(false)
                                .appName(appName)
                                .titleBarTheme(1)
                                .allowShowNotify(true)
                                .allowShowPageWhenScreenLock(true)
                                .debug(false)
                                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                                .supportMultiProcess(false)
                                .asyncInit(true)
                                .build(),
                        new TTAdSdk.InitCallback() {
                            @Override
                            public void success() {

                            }

                            @Override
                            public void fail(int code, String msg) {

                            }
                        });
            }
            adManager = TTAdSdk.getAdManager();
            downloadListener = new AppDownloadListener();
        }
    }


    /**
     * Receives click-eye events for one splash ad. It holds the activity through a SoftReference
     * so the handler does not keep the activity reachable, and its enabled flag gates both the
     * start and the finish handlers.
     */
    public class SplashClickEyeHandler implements ISplashClickEyeListener {
        private SoftReference<Activity> activityRef;
        private TTSplashAd splashAd;
        private View splashView;
        private boolean enabled = false;

        public SplashClickEyeHandler(Activity activity, TTSplashAd splashAd, View splashView, boolean enabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.splashView = splashView;
            this.enabled = enabled;
        }

        /**
         * Does nothing once the activity has been collected or when the ad or view is missing. The
         * content view (android.R.id.content) is passed as both animation roots, and when the
         * animation ends the ad is told splashClickEyeAnimationFinish.
         */
        private void playClickEyeAnimation() {
            if (activityRef.get() != null && splashAd != null && splashView != null) {
                ClickEyeAnimator controller = ClickEyeAnimator.getInstance();
                ViewGroup activityDecorView = (ViewGroup) activityRef.get().findViewById(android.R.id.content);
                ViewGroup animateRootContainer = activityDecorView;
                controller.start(splashView, animateRootContainer, animateRootContainer, new ClickEyeAnimator.ClickEyeCallback() {
                    @Override
                    public void onAnimationEnd() {
                        if (splashAd != null) {
                            splashAd.splashClickEyeAnimationFinish();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            // The SDK's support flag is recorded on the shared ClickEyeAnimator, and the method
            // always answers false.
            ClickEyeAnimator.getInstance().setSupported(isSupport);
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            // When the handler is enabled, the animator is finished and the splash container is
            // detached, matching the skip and time-over cleanup.
            if (!enabled) {
                return;
            }
            ClickEyeAnimator.getInstance().finish();
            removeSplashViews();
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            if (!enabled) {
                return;
            }
            playClickEyeAnimation();
        }

        private void removeSplashViews() {
            if (rootView != null && splashContainer != null){
                splashContainer.removeAllViews();
                rootView.removeView(splashContainer);
            }
        }
    }

    /**
     * These hold only the most recent binding; each splash show replaces them.
     */
    private ClickEyeAnimator clickEyeManager;
    private SplashClickEyeHandler clickEyeListener;

    private void bindSplashClickEye(TTSplashAd ttSplashAd, View splashADView) {
        if (ttSplashAd == null || splashADView == null) {
            return;
        }
        // The handler is given splashContainer, not the ad's own view, so the click-eye animation
        // moves the whole container. It is always created enabled.
        clickEyeListener = new SplashClickEyeHandler(Utils.getActivity(), ttSplashAd, splashContainer, true);
        ttSplashAd.setSplashClickEyeListener(clickEyeListener);
        clickEyeManager = ClickEyeAnimator.getInstance();
        // The animator is bound to the ad, the ad's own view and the window's decor view.
        clickEyeManager.bind(ttSplashAd, splashADView,
                Utils.getActivity().getWindow().getDecorView() );
    }




    @Override
    protected void loadBannerAd(final Platform adPlatform, final AdCallback onAdListener, final int count) {
        final String posId = adPlatform.posId;
        final String posName = adPlatform.posName;
        // The request defaults to 600 by 60 dp, or 400 by 60 dp in landscape. When bannerWidth and
        // bannerHeight are both positive they are treated as pixels and rounded to dp: 1080 by 180
        // px at density 3.0 gives 360 by 60 dp, and the container is resized to the pixel values.
        float dp = context.getResources().getDisplayMetrics().density;
        int expectedWidth = 600;
        if (Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            expectedWidth = 400;
        }
        int expectedHeight = 60;
        if (bannerWidth > 0 && bannerHeight > 0){
            expectedHeight = (int)(bannerHeight / dp + 0.5f);
            expectedWidth = (int)(bannerWidth / dp + 0.5f);
            bannerContainer.getLayoutParams().width = (int)(bannerWidth);
            bannerContainer.getLayoutParams().height = (int)(bannerHeight);
        }
        // Three ads are requested. The image height is 60 dp in pixels: at density 3.0, 180.5
        // truncates to 180.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expectedWidth, expectedHeight)
                .setImageAcceptedSize(600, (int)(60 * dp + 0.5f))
                .build();
        final long start = SystemClock.uptimeMillis();
        TTAdNative adNative = adManager.createAdNative(context);
        // The load listener gets this adapter, the timing start and the retry count, so it can
        // report, cache and render without holding its own state.
        adNative.loadBannerExpressAd(adSlot, new CsjBannerLoadListener(this, posName, start, onAdListener, adPlatform, posId, count));

    }

    /**
     * Without an activity no dislike callback is bound. On a selection, remove true closes the
     * banner and records its state as off; otherwise the banner is refreshed and its state is kept
     * on. After either, dismissCallback is notified.
     */
    final void bindDislike(TTNativeExpressAd ad, boolean customStyle, final boolean remove, final String posId, final String posName, final AdCallback dismissCallback) {
        if (Utils.getActivity() == null){
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(Utils.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                new AdEventTracker.Builder("ad_banner_close").put("ID", posName).build().send();
                if (remove) {
                    AdRecordManager.getInstance().setBannerState(false);
                    closeBanner(posId, posName, true);
                } else {
                    AdRecordManager.getInstance().setBannerState(true);
                    refreshBannerAd(posId, posName, true);
                }
                if (dismissCallback != null) {
                    dismissCallback.onClosed();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void loadFeedExpressAd(final Platform adPlatform, final float width, final float height, final AdCallback callback, final int count) {
        final String posId = adPlatform.posId;
        final String posName = adPlatform.posName;
        // By default the express view spans the full screen width in dp with an unlimited height
        // of 0. If either given size is positive, both are converted: width 720 px and height 0 at
        // density 2.0 give 360.5 and 0.5 dp.
        float dpWidth = context.getResources().getDisplayMetrics().widthPixels  / context.getResources().getDisplayMetrics().density + 0.5f;
        float dpHeight = 0;
        if (width > 0 || height > 0){
            float dp = Utils.getActivity().getResources().getDisplayMetrics().density;
            dpWidth = width / dp + 0.5f;
            dpHeight = height / dp + 0.5f;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(dpWidth, dpHeight)
                .setAdCount(1)
                .build();
        final long start = SystemClock.uptimeMillis();
        TTAdNative adNative = adManager.createAdNative(context);
        adNative.loadNativeExpressAd(adSlot, new CsjNativeExpressLoadListener(this, posName, start, callback, adPlatform, posId, count));
    }



    @Override
    public void loadInterstitial(Platform adPlatform, AdCallback callback, int count) {
        final String posId = adPlatform.posId;
        final String posName = adPlatform.posName;
        // The orientation is horizontal only in landscape; portrait, or no current activity,
        // selects vertical.
        int videoOrientation = Utils.getActivity() != null && Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE  ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(videoOrientation)
                .build();
        TTAdNative adNative = adManager.createAdNative(context);
        final long start = SystemClock.uptimeMillis();
        adNative.loadFullScreenVideoAd(adSlot, new CsjFullScreenVideoLoadListener(this, posName, start, callback, adPlatform, posId, count));
    }



    @Override
    public void loadRewardVideo(final Platform adPlatform, final AdCallback callback, final int count) {
        final String posId = adPlatform.posId;
        final String posName = adPlatform.posName;
        // Reward videos are always requested vertical at 1080 by 1920, with fixed user id and
        // media extra values.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setUserID("123")
                .setMediaExtra("media_extra")
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        final long start = SystemClock.uptimeMillis();
        TTAdNative adNative = adManager.createAdNative(context);
        adNative.loadRewardVideoAd(adSlot, new CsjRewardVideoLoadListener(this, posName, start, callback, adPlatform, posId, count));
    }

    @Override
    protected String getSdkName() {
        // Returns the platform key that the base class uses to identify this adapter.
        return CSJ_KEY;
    }


    protected TTNativeExpressAd bannerExpressAd;



    /**
     * The ad view is added to containerView. A positive x or y pins the container at absolute
     * coordinates; otherwise it is centred at the bottom. The width and height are dp converted to
     * pixels, so 320 dp at density 3.0 gives 960. The casts require FrameLayout layout params.
     */
    protected void placeContainerView(final View adView, final int x, final int y, final float width, final float height){
        if (containerView != null){
            containerView.addView(adView);
            if (x > 0 || y > 0){
                ((FrameLayout.LayoutParams)containerView.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
                containerView.setX(x);
                containerView.setY(y);
            }else {
                ((FrameLayout.LayoutParams)containerView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            float dp = Utils.getActivity().getResources().getDisplayMetrics().density;
            containerView.getLayoutParams().width = (int)(width * dp + 0.5f);
            containerView.getLayoutParams().height = (int)(height * dp + 0.5f);
        }
    }

    protected TTNativeExpressAd renderedExpressAd;
    protected boolean expressLoaded = false;
    /**
     * The container is cleared first so that an earlier express view is not stacked under the new
     * one. renderedExpressAd is overwritten, with null when nothing is cached.
     */
    protected void renderCachedExpressAd(String posId, int x, int y) {
        if (containerView != null){
            containerView.removeAllViews();
        }
        renderedExpressAd = (TTNativeExpressAd) getCachedAd(posId, false);
        if (renderedExpressAd != null){
            renderedExpressAd.render();
        }
    }

    boolean fullscreenReady = false;
    protected boolean interactionEnabled = false;

    @Override
    public void onAdError(String message, String posName) {

    }

    @Override
    public void onAdError(int i, String message, String posName) {
        // Code -8 goes to the union_ad_request_frequently event and -11 to union_ad_cache_expired.
        // Any other code is folded into the ID: posName p, code 5 and message m give p_5_m.
        Logger.log(LOG_TAG, i + "_" + message + "_" + posName);
        if (i == -8){
            new AdEventTracker.Builder("union_ad_request_frequently").put("ID", posName).build().send();
        }else if (i == -11){
            new AdEventTracker.Builder("union_ad_cache_expired").put("ID", posName).build().send();
        }else {
            new AdEventTracker.Builder("union_ad_error").put("ID", posName + "_" + i + "_" + message).build().send();
        }
    }

    @Override
    protected void onAdPrepared(AdListener listener, String posName, String posId) {

    }

    @Override
    protected void onAdShowed(AdListener listener, String posName, String posId) {

    }
}
