/*
 * Each adapter's constructor takes the activity and context from Utils and the handler from
 * UnionSdkUtils, then attaches a banner container and a feed container to the activity's content
 * view. So an adapter is built after UnionSdkUtils.init has set the handler and while the activity
 * is alive. Loads go through loadAd, which checks getAdTypes and isFormatSupported before
 * dispatching to a per-type hook; the base hooks fail at once, so any type a subclass does not
 * override reports failure. Shows store a per-type listener that notifyAdShow, notifyAdEvent and
 * onShowFailed look up by ad type.
 */
package com.mellador.unionsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdCallback2;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Logger;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The base of every network's adapter. The app loads and shows through the public entry points;
 * each adapter fills the load and show hooks of the types it serves, and the base keeps the loaded
 * ads, the show listeners and the views the ads are shown in.
 */
public abstract class BaseAdPlatform implements AdCallback2 {
    /**
     * Keys under which UnionSdkUtils registers each adapter and under which getPlatform finds it.
     */
    public static final String BAIDU_KEY = "baidu";
    public static final String CSJ_KEY = "csj";
    public static final String GDT_KEY = "gdt";
    public static final String INMOBI_KEY = "inmobi";
    public static final String KLEIN_KEY = "klein";
    public static final String KS_KEY = "ks";
    public static final String MTG_KEY = "mtg";
    public static final String SIGMOB_KEY = "sigmob";

    protected Context context;
    /**
     * Copied once in the constructor, so it holds whatever handler UnionSdkUtils had at that
     * moment.
     */
    protected Handler mainHandler;
    // the activity's content view, which the containers below are shown in
    protected FrameLayout rootView;
    // one full-screen container (two names), attached only while a splash shows
    protected FrameLayout container;
    protected FrameLayout splashContainer;
    // bannerContainer spans rootView's width, docked at the bottom; feedContainer (the same view as
    // containerView) starts at the top-left, as the adapters place it with setX/setY or dock it
    protected FrameLayout bannerContainer;
    protected FrameLayout feedContainer;
    protected FrameLayout containerView;
    /**
     * Written by setBannerSize; nothing in this base reads them, so each adapter's banner load
     * decides their use.
     */
    protected float bannerWidth;
    protected float bannerHeight;
    /**
     * Each listener is replaced by the next show of its type, so late callbacks from an earlier
     * show of that type reach the newer listener.
     */
    protected AdListener rewardVideoListener;
    protected AdListener interstitialListener;
    protected AdListener splashListener;
    // the banner show still waiting for its impression
    protected AdListener bannerListener;
    protected AdListener feedListener;
    /**
     * Declared for subclasses; the base neither sets nor reads these flags.
     */
    protected boolean bannerLoading;
    protected boolean splashLoading;
    protected boolean hidden;
    protected String loadEventTag;
    protected String showEventTag;
    // one store for every cache, by position id: InMobi caches its interstitials with cacheAd and
    // reads them back with getInterstitialSource
    private final HashMap<String, AdSource> adSources = new HashMap<>();

    protected BaseAdPlatform() {
        // The activity from Utils must be non-null: findViewById and every FrameLayout constructor
        // below use it.
        Activity activity = Utils.getActivity();
        context = Utils.getContext();
        mainHandler = UnionSdkUtils.getInstance().getMainHandler();
        // getSdkName runs inside the superclass constructor, before the subclass's own field
        // initializers have run, so it must not depend on them. For a name of csj the tags are
        // csj_ad_fill and csj_ad_impression.
        loadEventTag = getSdkName() + "_ad_fill";
        showEventTag = getSdkName() + "_ad_impression";
        // rootView must be resolved before createContainer, which attaches each container to it.
        rootView = activity.findViewById(android.R.id.content);
        container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // splashContainer and container are one object, so adding or removing either affects both.
        // It is not attached here; MainThreadLoadTask, for one, attaches it on a splash load.
        splashContainer = container;
        // Both containers are attached now and stay attached, empty, until an ad view is put in
        // them.
        bannerContainer = createContainer(activity, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        feedContainer = createContainer(activity, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
        // containerView is the feed container under a second name, not a separate view.
        containerView = feedContainer;
    }

    private FrameLayout createContainer(Activity activity, int width, int gravity) {
        FrameLayout view = new FrameLayout(activity);
        rootView.addView(view, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public abstract void initSdk();

    protected abstract String getSdkName();

    protected abstract AdType[] getAdTypes();

    public void loadAd(AdType adType, Platform platform, AdCallback callback, int order) {
        // Feed skips the gate here because loadFeedAd applies it itself, with a size of 0 by 0.
        if (adType == AdType.feed) {
            loadFeedAd(platform, 0, 0, callback, order);
        } else if (!isAdAllowed(platform, order, adType, callback)) {
            notifyLoadFailed(platform, callback);
        } else if (adType == AdType.rewardVideo) {
            loadRewardVideo(platform, callback, order);
        } else if (adType == AdType.interstitial) {
            loadInterstitial(platform, callback, order);
        } else if (adType == AdType.splash) {
            loadSplashAd(platform, callback, order);
        } else {
            // Any type other than the four handled above, meaning banner, lands here.
            loadBannerAd(platform, callback, order);
        }
    }

    public void loadFeedAd(Platform platform, float width, float height, AdCallback callback, int order) {
        if (isAdAllowed(platform, order, AdType.feed, callback)) {
            loadFeedExpressAd(platform, width, height, callback, order);
        } else {
            notifyLoadFailed(platform, callback);
        }
    }

    /**
     * Only the reward video and interstitial listeners are stored here. showSplash, showBanner and
     * displayFeedAd store their own, so an override of those must keep that assignment, or its
     * callbacks find a stale or null listener.
     */
    public void showAd(AdType adType, AdListener listener, String posId, String posName) {
        if (adType == AdType.rewardVideo) {
            rewardVideoListener = listener;
            showRewardVideo(listener, posId, posName);
        } else if (adType == AdType.interstitial) {
            interstitialListener = listener;
            showInterstitial(listener, posId, posName);
        } else if (adType == AdType.splash) {
            showSplash(listener, posId, posName);
        } else if (adType == AdType.banner) {
            showBanner(listener, posId, posName);
        } else {
            // Feed shows through this path are placed at 0, 0.
            displayFeedAd(listener, posId, 0, 0, posName);
        }
    }

    /**
     * Sizes the banners loaded after this call, in pixels.
     */
    public void setBannerSize(float width, float height) {
        bannerWidth = width;
        bannerHeight = height;
    }

    /**
     * The callback may be null; the failure is then dropped.
     */
    protected void notifyLoadFailed(Platform platform, AdCallback callback) {
        if (callback != null) {
            callback.onLoadFailed(platform);
        }
    }

    /**
     * The base ignores platform, order and callback, leaving them to overrides. A type passes only
     * when getAdTypes lists it and isFormatSupported accepts it.
     */
    protected boolean isAdAllowed(Platform platform, int order, AdType adType, AdCallback callback) {
        return Arrays.asList(getAdTypes()).contains(adType) && isFormatSupported(adType);
    }

    protected boolean isFormatSupported(AdType adType) {
        return true;
    }

    protected boolean isFullScreenType(AdType adType) {
        return adType == AdType.interstitial || adType == AdType.rewardVideo;
    }

    /**
     * The base load hooks fail right away. Each subclass overrides only the types it serves.
     */
    protected void loadRewardVideo(Platform platform, AdCallback callback, int order) {
        notifyLoadFailed(platform, callback);
    }

    protected void loadInterstitial(Platform platform, AdCallback callback, int order) {
        notifyLoadFailed(platform, callback);
    }

    protected void loadSplashAd(Platform platform, AdCallback callback, int order) {
        notifyLoadFailed(platform, callback);
    }

    protected void loadBannerAd(Platform platform, AdCallback callback, int order) {
        notifyLoadFailed(platform, callback);
    }

    protected void loadFeedExpressAd(Platform platform, float width, float height, AdCallback callback, int order) {
        notifyLoadFailed(platform, callback);
    }

    /**
     * The base show hooks report failure. showAd has already stored the reward video and
     * interstitial listeners, so onShowFailed reaches them.
     */
    protected void showRewardVideo(AdListener listener, String posId, String posName) {
        onShowFailed(AdType.rewardVideo, posId, posName);
    }

    protected void showInterstitial(AdListener listener, String posId, String posName) {
        onShowFailed(AdType.interstitial, posId, posName);
    }

    public void showSplash(AdListener listener, String posId, String posName) {
        // The listener is stored before the failure is reported, so the failure reaches this
        // listener.
        splashListener = listener;
        onShowFailed(AdType.splash, posId, posName);
    }

    public void showBanner(AdListener listener, String posId, String posName) {
        bannerListener = listener;
        onShowFailed(AdType.banner, posId, posName);
    }

    public void displayFeedAd(AdListener listener, String posId, int x, int y, String posName) {
        feedListener = listener;
        onShowFailed(AdType.feed, posId, posName);
    }

    /**
     * With destroy the feed views are dropped, else the feed is only hidden.
     */
    public void dismissFeedAd(String posId, String posName, boolean destroy) {
        // Hiding keeps the views, but nothing in this base sets the container visible again.
        if (destroy) {
            feedContainer.removeAllViews();
        } else {
            feedContainer.setVisibility(View.GONE);
        }
    }

    /**
     * byCallback is a close the ad itself reported: its views are dropped. Otherwise the banner is
     * only hidden.
     */
    public void closeBanner(String posId, String posName, boolean byCallback) {
        if (byCallback) {
            bannerContainer.removeAllViews();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The re-show reuses whatever bannerListener holds. The CSJ banner sets it to null once its
     * impression arrives.
     */
    protected void refreshBannerAd(String posId, String posName, boolean byCallback) {
        closeBanner(posId, posName, byCallback);
        showBanner(bannerListener, posId, posName);
    }

    protected void hideSplashAd(AdListener listener, String posId, String posName) {
    }

    public void requestBid(AdType adType, Platform platform, AdCallback callback) {
        notifyLoadFailed(platform, callback);
    }

    public void sendBidResult(AdType adType, Platform platform) {
    }

    protected void onPreload(Platform platform, AdCallback callback, int order) {
    }

    protected void onRelease(Platform platform, AdCallback callback, int order) {
    }

    protected void onBidding(Platform platform, float price, float highestPrice, AdCallback callback, int order) {
    }

    protected void onAdPrepared(AdListener listener, String posId, String posName) {
    }

    protected void onAdShowed(AdListener listener, String posId, String posName) {
    }

    /**
     * Reward video and interstitial share one map keyed by position id, so two types on one id
     * overwrite each other, and a newer load replaces an older one.
     */
    protected void cacheRewardVideo(String posId, Object ad, int order, int biddingPrice) {
        adSources.put(posId, new AdSource(ad, order, biddingPrice));
    }

    protected void cacheInterstitial(String posId, Object ad, int order, int biddingPrice) {
        adSources.put(posId, new AdSource(ad, order, biddingPrice));
    }

    protected AdSource getRewardVideoSource(String posId) {
        return getSource(posId);
    }

    protected AdSource getInterstitialSource(String posId) {
        return getSource(posId);
    }

    /**
     * It never returns null: on a miss it gives an empty source, with a null ad and order and
     * price 0.
     */
    private AdSource getSource(String posId) {
        AdSource source = adSources.get(posId);
        return source != null ? source : new AdSource();
    }

    /**
     * Ads cached through this path carry a bidding price of 0.
     */
    protected void cacheAd(String posId, Object ad, int order) {
        adSources.put(posId, new AdSource(ad, order, 0));
    }

    /**
     * Takes the ad out of the cache.
     */
    protected Object getCachedAd(String posId) {
        return getCachedAd(posId, true);
    }

    /**
     * With remove false the ad stays cached, so a later call on the same id finds it again.
     */
    protected Object getCachedAd(String posId, boolean remove) {
        AdSource source = remove ? adSources.remove(posId) : adSources.get(posId);
        return source != null ? source.thirdPartAd : null;
    }

    protected void releaseAd(String posId, Object ad) {
        // Reference equality: if a newer load has replaced the ad, the newer one is kept.
        if (getSource(posId).thirdPartAd == ad) {
            adSources.remove(posId);
        }
    }

    /**
     * The three track methods send only the posName under ID; adType is not part of the event.
     */
    protected void trackLoad(String posName, String event) {
        new AdEventTracker(event).put("ID", posName).build().send();
    }

    protected void trackShow(AdType adType, String posName, String event) {
        new AdEventTracker(event).put("ID", posName).build().send();
    }

    protected void trackClick(AdType adType, String event, String posName) {
        new AdEventTracker(event).put("ID", posName).build().send();
    }

    protected void markLoaded(String posId, AdType adType) {
        Logger.log(getSdkName(), adType + " loaded " + posId);
    }

    protected void markShown(String posId, AdType adType) {
        Logger.log(getSdkName(), adType + " shown " + posId);
    }

    protected void markClicked(String posId, AdType adType) {
        Logger.log(getSdkName(), adType + " clicked " + posId);
    }

    protected void onRequested(String posId, AdType adType) {
        Logger.log(getSdkName(), adType + " requested " + posId);
    }

    /**
     * These delegate to the mark methods, so overriding a mark method changes both paths.
     */
    protected void onAdLoaded(String posId, AdType adType) {
        markLoaded(posId, adType);
    }

    protected void onAdShown(String posId, AdType adType) {
        markShown(posId, adType);
    }

    protected void onAdClicked(String posId, AdType adType) {
        markClicked(posId, adType);
    }

    protected void notifyAdShow(AdType adType, String posId, String posName) {
        // This is the listener of the last show of this type; with none, nothing happens.
        AdListener listener = getListener(adType);
        if (listener != null) {
            listener.onAdShow(posId, posName);
        }
    }

    /**
     * Tells the show's listener that the ad closed.
     */
    protected void notifyAdEvent(AdType adType, String posId, String posName) {
        AdListener listener = getListener(adType);
        // The listener is not cleared, so later events of the same type still reach it.
        if (listener != null) {
            listener.onAdClose(posId, posName);
        }
    }

    protected void onShowFailed(AdType adType, String posId, String posName) {
        AdListener listener = getListener(adType);
        if (listener != null) {
            listener.onAdShowFailed(posId, posName);
        }
    }

    /**
     * Reports a show failure for the type; BannerTimeoutTask calls it when a banner has not shown
     * in time.
     */
    protected void reportBannerLoadTime(AdType adType, String posId, String posName) {
        onShowFailed(adType, posId, posName);
    }

    private AdListener getListener(AdType adType) {
        switch (adType) {
            case rewardVideo:
                return rewardVideoListener;
            case interstitial:
                return interstitialListener;
            case splash:
                return splashListener;
            case banner:
                return bannerListener;
            // Any type not matched above, which is feed, falls through to feedListener.
            default:
                return feedListener;
        }
    }
}
