/*
 * Loads and shows Baidu reward videos and full-screen videos (used as interstitials) for the
 * shared ad layer built on BaseAdPlatform. Each load builds an SDK ad object and parks it in a
 * per-position pending list, then calls load(). The listener then either moves the ad into the
 * base-class cache with cacheRewardVideo or cacheInterstitial, or drops it and reports the
 * failure. The show methods fetch the cached ad from the base-class sources and call show() only
 * when the SDK reports it ready. The adShowing flag is set in onAdShow and cleared in onAdClose,
 * and isAdAllowed refuses requests while it is set.
 */
package com.mellador.unionsdk.ad;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BaiduAdProvider extends BaseAdPlatform {
    /**
     * Maps a posId to reward ads whose load has started but not finished. Each posId gets a
     * synchronized list the first time it is loaded, but the map itself is a plain HashMap.
     */
    private HashMap<String, List<RewardVideoAd>> rewardVideoAds = new HashMap<>();
    /**
     * The full-screen counterpart of rewardVideoAds, kept the same way per posId.
     */
    private HashMap<String, List<FullScreenVideoAd>> fullScreenAds = new HashMap<>();
    // true while a Baidu ad is on screen; new ad requests are refused meanwhile
    private boolean adShowing = false;

    /**
     * This overload with a numeric code does nothing; the logging and tracking of errors happen in
     * onAdError(String, String).
     */
    @Override
    public void onAdError(int code, String message, String posName) {

    }

    /**
     * The flag is checked first, so while an ad is showing the base checks are skipped and the
     * answer is false.
     */
    @Override
    protected boolean isAdAllowed(Platform platform, int order, AdConstants.AdType adType, AdCallback callback) {
        return !adShowing && super.isAdAllowed(platform, order, adType, callback);
    }

    @Override
    protected void showRewardVideo(final AdListener listener, final String adid, final String adName) {
        // The cached ad may be missing or expired. isReady() guards show(), and anything not ready
        // goes through onShowFailed instead of throwing.
        final RewardVideoAd rv = (RewardVideoAd) getRewardVideoSource(adid).thirdPartAd;
        if (rv != null && rv.isReady()) {
            // The show event is sent before show(), so it counts attempts; the SDK's onAdShow
            // separately confirms that the ad appeared.
            new AdEventTracker("baidu_ad_show").put("ID", adName).build().send();
            rv.show();
        } else {
            // An interstitial slot holding a missing or unready ad takes the same failure path as
            // a reward video, tagged with its own ad type.
            onShowFailed(AdConstants.AdType.rewardVideo, adid, adName);
        }
    }

    @Override
    protected void showInterstitial(AdListener listener, String adid, String adName) {
        // The cast relies on loadInterstitial caching FullScreenVideoAd objects for this slot.
        final FullScreenVideoAd ad = (FullScreenVideoAd) getInterstitialSource(adid).thirdPartAd;
        if (ad != null && ad.isReady()) {
            new AdEventTracker("baidu_ad_show").put("ID", adName).build().send();
            ad.show();
        } else {
            onShowFailed(AdConstants.AdType.interstitial, adid, adName);
        }
    }

    /**
     * The release, preload and bidding hooks do no work for this platform and return at once.
     */
    @Override
    protected void onRelease(Platform platform, AdCallback callback, int order) {

    }

    @Override
    protected void onPreload(Platform platform, AdCallback callback, int order) {

    }

    @Override
    protected void onBidding(Platform platform, float price, float secondPrice, AdCallback callback, int order) {

    }

    @Override
    protected String getSdkName() {
        // Identifies this provider to the base class by BAIDU_KEY.
        return BAIDU_KEY;
    }

    @Override
    public void onAdError(String msg, String adName) {
        // Message and position name are joined with an underscore; for example, msg "timeout" with
        // adName "home" gives "timeout_home".
        Log.e("Baidu", msg + "_" + adName);
        new AdEventTracker("baidu_ad_error").put("ID", adName + "_" + msg).build().send();
    }

    @Override
    protected AdConstants.AdType[] getAdTypes() {
        // Only these two types are offered, so other ad types are not served through this
        // provider.
        return new AdConstants.AdType[]{AdConstants.AdType.rewardVideo, AdConstants.AdType.interstitial};
    }

    @Override
    public void initSdk() {
        // With no baidu section in the config, the method returns without touching the SDK.
        if (UnionSdkUtils.getInstance().getConfig().baidu == null) {
            return;
        }
        String appId = UnionSdkUtils.getInstance().getConfig().baidu.appId;
        // An empty or null app id skips both SDK init and the permission settings below.
        if (!TextUtils.isEmpty(appId)) {
            // The application context is passed to build(), and the app name comes from the
            // manifest label via getAppName.
            new BDAdConfig.Builder().setAppName(getAppName(context)).setAppsid(appId).build(context.getApplicationContext()).init();

            // These permission switches are set only after init() has been called on the built
            // config.
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            MobadsPermissionSettings.setPermissionLocation(true);
            MobadsPermissionSettings.setPermissionStorage(true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
    }

    /**
     * When the label is not a string resource, labelRes is 0 and getString throws; the catch then
     * returns the empty name.
     */
    public static String getAppName(Context context) {
        String name = "";
        try {
            int id = context.getApplicationInfo().labelRes;
            name = context.getString(id);
        } catch (Exception ignored) {
        }
        return name;
    }

    @Override
    public void loadInterstitial(final Platform ad, final AdCallback callback, final int order) {
        // The pending list is created only the first time a posId is seen, and later loads append
        // to it.
        if (!fullScreenAds.containsKey(ad.posId)) {
            fullScreenAds.put(ad.posId, Collections.synchronizedList(new ArrayList<FullScreenVideoAd>()));
        }
        // The start time is shared by both outcomes; a load started at 1000 ms that reports at
        // 1350 ms is tracked as 350 ms.
        final long fetchStartTime = SystemClock.uptimeMillis();
        // the ad this listener was given to, set before it loads
        final FullScreenVideoAd[] self = new FullScreenVideoAd[1];
        FullScreenVideoAd.FullScreenVideoAdListener l = new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                // Set here rather than in showInterstitial because the SDK decides when the ad
                // actually appears. A show() that never displays leaves the flag false.
                adShowing = true;
                // Base notification comes first, then tracking, then the shown mark, then the
                // app-wide show event.
                notifyAdShow(AdConstants.AdType.interstitial, ad.posId, ad.posName);
                trackShow(AdConstants.AdType.interstitial, ad.posName, showEventTag);
                markShown(ad.posId, AdConstants.AdType.interstitial);
                Utils.sendEvent(AdEvent.interstitialShow);
            }

            @Override
            public void onAdClick() {
                trackClick(AdConstants.AdType.interstitial, "baidu_ad_click", ad.posName);
                markClicked(ad.posId, AdConstants.AdType.interstitial);
            }

            @Override
            public void onAdClose(float playScale) {
                // Clearing the flag here is what lets isAdAllowed accept new requests again.
                adShowing = false;
                // The base class is told the ad ended before the app-wide close event goes out.
                notifyAdEvent(AdConstants.AdType.interstitial, ad.posId, ad.posName);
                Utils.sendEvent(AdEvent.interstitialClose);
            }

            @Override
            public void onAdFailed(String message) {
                onAdError(message, ad.posName);
                // Uses the same event name as onAdLoaded, so the duration covers failed loads as
                // well as successful ones.
                new AdEventTracker("ad_click_request_time").put("ID", ad.posName).duration(SystemClock.uptimeMillis() - fetchStartTime).build().send();
                if (fullScreenAds != null) {
                    List<FullScreenVideoAd> ads = fullScreenAds.get(ad.posId);
                    if (ads != null && ads.size() > 0) {
                        // Drops this load's ad so the list keeps one entry per
                        // unfinished load. If the list is already empty, nothing is removed.
                        ads.remove(self[0]);
                    }
                }
                // A null callback is allowed and just skips the failure report.
                if (callback != null) {
                    callback.onLoadFailed(ad);
                }
            }

            @Override
            public void onAdSkip(float v) {

            }

            @Override
            public void onAdLoaded() {
                new AdEventTracker("ad_click_request_time").put("ID", ad.posName).duration(SystemClock.uptimeMillis() - fetchStartTime).build().send();
                // Each load appends its ad to this position's list before load() runs, and every
                // success or failure removes its own ad, whatever order the SDK reports them in.
                fullScreenAds.get(ad.posId).remove(self[0]);
                // The cache entry keeps this load's order and the position's bidding price so the
                // base class can rank cached ads.
                cacheInterstitial(ad.posId, self[0], order, ad.biddingPrice);
                trackLoad(ad.posName, loadEventTag);
                markLoaded(ad.posId, AdConstants.AdType.interstitial);
                if (callback != null) {
                    // The second argument is always false on this path.
                    callback.onLoaded(ad, false);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void playCompletion() {

            }
        };
        // self[0] is set in the same expression as the constructor, before load(), so the
        // listener's callbacks can refer to their own ad.
        FullScreenVideoAd fullScreenVideoAd = self[0] = new FullScreenVideoAd(context, ad.posId, l);
        // Adding the ad to the list before load() matters: a synchronous onAdLoaded or onAdFailed
        // would otherwise not find the ad, which would then stay on the list.
        fullScreenAds.get(ad.posId).add(fullScreenVideoAd);
        // The result arrives through the listener above, which fires at most once per ad object as
        // used here.
        fullScreenVideoAd.load();
    }

    @Override
    public void loadRewardVideo(final Platform ad, final AdCallback callback, final int order) {
        // Mirrors the full-screen path: the pending list is created only once per posId.
        if (!rewardVideoAds.containsKey(ad.posId)) {
            rewardVideoAds.put(ad.posId, Collections.synchronizedList(new ArrayList<RewardVideoAd>()));
        }
        final long fetchStartTime = SystemClock.uptimeMillis();
        // Holds the reward ad this listener belongs to, filled in before load() is called.
        final RewardVideoAd[] self = new RewardVideoAd[1];
        RewardVideoAd.RewardVideoAdListener l = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                // Set when the SDK reports display, so a show() that never displays leaves new
                // requests allowed.
                adShowing = true;
                notifyAdShow(AdConstants.AdType.rewardVideo, ad.posId, ad.posName);
                trackShow(AdConstants.AdType.rewardVideo, ad.posName, showEventTag);
                markShown(ad.posId, AdConstants.AdType.rewardVideo);
                Utils.sendEvent(AdEvent.rewardVideoShow);
            }

            @Override
            public void onAdClick() {
                trackClick(AdConstants.AdType.rewardVideo, "baidu_ad_click", ad.posName);
                markClicked(ad.posId, AdConstants.AdType.rewardVideo);
            }

            @Override
            public void onAdClose(float playScale) {
                // Reopens isAdAllowed for the next request once the reward video is dismissed.
                adShowing = false;
                notifyAdEvent(AdConstants.AdType.rewardVideo, ad.posId, ad.posName);
                Utils.sendEvent(AdEvent.rewardVideoClose);
            }

            @Override
            public void playCompletion() {
                // Sent on full playback, separately from onRewardVerify, which is ignored.
                // Listeners of rewardDone see only completion, not server verification.
                new AdEventTracker("baidu_ad_reward_done").put("ID", ad.posName).build().send();
                // The app-wide rewardDone event follows the tracker, so both see the same
                // completion.
                Utils.sendEvent(AdEvent.rewardDone);
            }

            @Override
            public void onAdFailed(String message) {
                onAdError(message, ad.posName);
                // The request time is logged before the pending ad is dropped, using the start
                // time captured at load.
                new AdEventTracker("ad_click_request_time").put("ID", ad.posName).duration(SystemClock.uptimeMillis() - fetchStartTime).build().send();
                if (rewardVideoAds != null) {
                    List<RewardVideoAd> ads = rewardVideoAds.get(ad.posId);
                    if (ads != null && ads.size() > 0) {
                        // Same rule as the full-screen path: a failure consumes this load's
                        // pending reward ad for this posId.
                        ads.remove(self[0]);
                    }
                }
                if (callback != null) {
                    // The failure is reported after the pending list is cleaned, so a retry from
                    // the callback starts with this ad gone.
                    callback.onLoadFailed(ad);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onAdLoaded() {
                new AdEventTracker("ad_click_request_time").put("ID", ad.posName).duration(SystemClock.uptimeMillis() - fetchStartTime).build().send();
                // Takes this load's pending ad for this position, the one whose
                // listener fired. With two loads in flight for one posId, the first callback to
                // arrive caches its own ad, not the ad requested first.
                rewardVideoAds.get(ad.posId).remove(self[0]);
                // Caching happens after removal, so the ad is never both pending and cached.
                cacheRewardVideo(ad.posId, self[0], order, ad.biddingPrice);
                trackLoad(ad.posName, loadEventTag);
                markLoaded(ad.posId, AdConstants.AdType.rewardVideo);
                if (callback != null) {
                    // As with interstitials, the loaded callback always passes false.
                    callback.onLoaded(ad, false);
                }
            }

            @Override
            public void onAdSkip(float v) {

            }

            @Override
            public void onRewardVerify(boolean b) {

            }
        };
        // The constructor ties this ad to its listener and posId; nothing is requested until
        // load().
        RewardVideoAd rewardVideoAd = self[0] = new RewardVideoAd(context, ad.posId, l);
        // Added before load() for the same reason as on the full-screen path.
        rewardVideoAds.get(ad.posId).add(rewardVideoAd);
        rewardVideoAd.load();
    }
}
