/*
 * Connects the Klevin ad SDK to BaseAdPlatform for reward videos and interstitials. initSdk starts
 * Klevin from the app id in the shared config. loadRewardVideo and loadInterstitial check that
 * posId is numeric, request one ad and time the request. They then track, mark and cache the ad
 * under posId before telling the AdCallback. showRewardVideo and showInterstitial later read that
 * cached ad by posId, attach a listener that turns show, click, close, reward and error events
 * into base-class calls, and call show. Errors that Klevin reports during load or show go through
 * the three-argument onAdError, which logs and reports them.
 */
package com.mellador.unionsdk.ad;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.listener.InitializationListener;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Logger;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

public class KleinAdPlatform extends BaseAdPlatform {
    /**
     * Tag for the Logger line written by onAdError.
     */
    private static final String LOG_TAG = "Klein";

    @Override
    protected void onRelease(Platform platform, AdCallback adCallback, int adSourceOrder) {

    }

    /**
     * Reports an error twice: as a log line ordered code_message_posName, and as a klein_ad_error
     * event whose ID is ordered posName_code_message. For posName "reward_a", code 3001 and
     * message "timeout", the ID is "reward_a_3001_timeout".
     */
    @Override
    public void onAdError(int code, String message, String posName) {
        Logger.log(LOG_TAG, code + "_" + message + "_" + posName);
        new AdEventTracker("klein_ad_error").put("ID", posName + "_" + code + "_" + message).build().send();
    }

    @Override
    protected String getSdkName() {
        return KLEIN_KEY;
    }

    /**
     * Initializes Klevin only when the config has a klein section with a non-empty appId;
     * otherwise the SDK is left uninitialized and nothing is logged. Debug mode is turned off.
     */
    @Override
    public void initSdk() {
        if (UnionSdkUtils.getInstance().getConfig().klein != null) {
            String appId = UnionSdkUtils.getInstance().getConfig().klein.appId;
            if (!TextUtils.isEmpty(appId)) {
                KlevinConfig.Builder builder = new KlevinConfig.Builder()
                        .appId(appId)
                        .debugMode(false)
                        .directDownloadNetworkType(31);
                KlevinConfig config = builder.build();
                // Both init callbacks are empty, so the init result is not recorded, and the load
                // methods below send requests without checking it.
                KlevinManager.init(Utils.getContext(), config, new InitializationListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int reason, String message) {
                    }
                });
            }
        }
    }

    /**
     * Requests one reward ad with autoMute on. posId is parsed once under a guard to reject bad
     * ids, and again without one for the request. The second parse cannot throw, because it only
     * runs once the guard has passed.
     */
    @Override
    public void loadRewardVideo(final Platform platform, final AdCallback adCallback, final int adSourceOrder) {
        final String posId = platform.posId;
        // Start time for ad_click_request_time; both load callbacks send the elapsed uptime. For
        // example, a start at 5000 ms and an answer at 5420 ms sends 420.
        long now = SystemClock.uptimeMillis();
        // A position id that is non-numeric or parses to 0 fails the load before any request.
        long posId2 = 0;
        try {
            posId2 =  Long.parseLong(posId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (posId2 == 0){
            if (adCallback != null) {
                adCallback.onLoadFailed(platform);
            }
            return;
        }

        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        builder.autoMute(true)
                .setPosId(Long.parseLong(posId))
                .setAdCount(1);
        RewardAdRequest request = builder.build();
        RewardAd.load(request, new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoaded(RewardAd ad) {
                new AdEventTracker("ad_click_request_time").put("ID", platform.posName)
                        .putTime(SystemClock.uptimeMillis() - now).build().send();
                // Track, mark and cache come before onLoaded, so that a show started from that
                // callback finds the ad through getRewardVideoSource under the same posId.
                trackLoad(platform.posName, loadEventTag);
                markLoaded(platform.posId, AdType.rewardVideo);
                cacheRewardVideo(platform.posId, ad, adSourceOrder, platform.biddingPrice);
                if (adCallback != null) {
                    adCallback.onLoaded(platform, false);
                }
            }

            @Override
            public void onAdLoadError(int code, String message) {
                new AdEventTracker("ad_click_request_time").put("ID", platform.posName)
                        .putTime(SystemClock.uptimeMillis() - now).build().send();
                // The error is reported whether or not a callback exists; with a null adCallback
                // the failure is only tracked and logged.
                onAdError(code, message, platform.posName);
                if (adCallback != null) {
                    adCallback.onLoadFailed(platform);
                }
            }

            // Success is signalled from onAdLoaded; video preparation triggers nothing.
            @Override
            public void onVideoPrepared(final RewardAd ad){
            }
        });
    }

    @Override
    protected void showInterstitial(AdListener listener, String posId, String posIdName) {
        // Takes the ad cached by loadInterstitial under posId; the stored thirdPartAd is cast to
        // InterstitialAd, the class that load method caches.
        InterstitialAd ad = (InterstitialAd) getInterstitialSource(posId).thirdPartAd;
        if(ad != null) {
            // The listener is set before show() so that the callbacks of this display reach the
            // base class.
            ad.setListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdShow() {
                    trackShow(AdType.interstitial, posIdName, showEventTag);
                    markShown(posId, AdType.interstitial);
                    notifyAdShow(AdType.interstitial, posId, posIdName);
                    Utils.sendEvent(AdEvent.interstitialShow);
                }

                @Override
                public void onAdClosed() {
                    Utils.sendEvent(AdEvent.interstitialClose);
                    notifyAdEvent(AdType.interstitial, posId, posIdName);
                }

                @Override
                public void onAdDetailClosed(int type) {

                }

                @Override
                public void onAdClick() {
                    trackClick(AdType.interstitial, "klein_ad_click",posIdName);
                    markClicked(posId, AdType.interstitial);
                }

                @Override
                public void onAdError(int code, String message) {
                    // The qualified call is needed because the listener's own onAdError(int,
                    // String) hides every outer method of that name, including this three-argument
                    // one.
                    KleinAdPlatform.this.onAdError(code,message,posIdName);
                    onShowFailed(AdType.interstitial, posId, posIdName);
                }
            });
            // The show event is sent only when an ad exists. A missing cached interstitial is
            // reported through onShowFailed, as in showRewardVideo.
            new AdEventTracker("klein_ad_show").put("ID", posIdName).build().send();
            ad.show();
        } else {
            onShowFailed(AdType.interstitial, posId, posIdName);
        }
    }

    @Override
    protected void showRewardVideo(AdListener listener, String posId, String posIdName) {
        // Same flow as showInterstitial, except that klein_ad_show is sent before the listener is
        // attached; both steps still come before show().
        RewardAd ad = (RewardAd) getRewardVideoSource(posId).thirdPartAd;
        if (ad != null) {
            new AdEventTracker("klein_ad_show").put("ID", posIdName).build().send();
            ad.setListener(new RewardAd.RewardAdListener() {

                @Override
                public void onAdShow() {
                    trackShow(AdType.rewardVideo, posIdName, showEventTag);
                    markShown(posId, AdType.rewardVideo);
                    notifyAdShow(AdType.rewardVideo, posId, posIdName);
                    Utils.sendEvent(AdEvent.rewardVideoShow);
                }

                @Override
                public void onAdClosed() {
                    Utils.sendEvent(AdEvent.rewardVideoClose);
                    notifyAdEvent(AdType.rewardVideo, posId, posIdName);
                }

                @Override
                public void onAdDetailClosed(int type) {

                }

                @Override
                public void onReward() {
                    // A reward is reported both as a klein_ad_reward_done event and as the
                    // app-wide rewardDone event; the completion and skip callbacks do nothing.
                    new AdEventTracker("klein_ad_reward_done").put("ID", posIdName).build().send();
                    Utils.sendEvent(AdEvent.rewardDone);
                }

                @Override
                public void onAdClick() {
                    trackClick(AdType.rewardVideo, "klein_ad_click",posIdName);
                    markClicked(posId, AdType.rewardVideo);
                }

                @Override
                public void onAdError(int code, String message) {
                    KleinAdPlatform.this.onAdError(code,message,posIdName);
                    onShowFailed(AdType.rewardVideo, posId, posIdName);
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdSkip() {

                }
            });
            ad.show();
        } else {
            onShowFailed(AdType.rewardVideo, posId, posIdName);
        }
    }

    /**
     * The two-argument form has an empty body; only the three-argument form logs and reports.
     */
    @Override
    public void onAdError(String message, String posName) {

    }

    @Override
    protected AdType[] getAdTypes() {
        return new AdType[]{
                AdType.rewardVideo,
                AdType.interstitial
        };
    }

    /**
     * Requests one interstitial and, on success, caches it with the source order and bidding price
     * so showInterstitial can find it by posId. The start time is taken before the id check, as in
     * loadRewardVideo.
     */
    @Override
    public void loadInterstitial(final Platform platform, final AdCallback adCallback, final int adSourceOrder) {
        long now = SystemClock.uptimeMillis();
        // Like loadRewardVideo, a non-numeric posId fails the load before any request, but a
        // value of 0 is not rejected.
        try {
            Long.parseLong(platform.posId);
        } catch (NumberFormatException e) {
            // A bad id is reported through the base helper notifyLoadFailed.
            notifyLoadFailed(platform, adCallback);
            return;
        }
        long posId = Long.parseLong(platform.posId);
        InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
        // 请求的广告数量
        builder.setAdCount(1)
                // 广告位 ID
                .setPosId(posId);

        final InterstitialAdRequest request = builder.build();
        InterstitialAd.load(request, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                new AdEventTracker("ad_click_request_time").put("ID", platform.posName)
                        .putTime(SystemClock.uptimeMillis() - now).build().send();
                trackLoad(platform.posName, loadEventTag);
                markLoaded(platform.posId, AdType.interstitial);
                cacheInterstitial(platform.posId, ad, adSourceOrder, platform.biddingPrice);
                if (adCallback != null) {
                    adCallback.onLoaded(platform, false);
                }
            }

            @Override
            public void onAdLoadError(int code, String message) {
                new AdEventTracker("ad_click_request_time").put("ID", platform.posName)
                        .putTime(SystemClock.uptimeMillis() - now).build().send();
                onAdError(code, message, platform.posName);
                if (adCallback != null) {
                    adCallback.onLoadFailed(platform);
                }
            }
        });
    }



    /**
     * Preloading and bidding have empty bodies, so these hooks do nothing for Klevin ads.
     */
    @Override
    protected void onPreload(Platform platform, AdCallback adCallback, int order) {

    }

    @Override
    protected void onBidding(Platform platform, float platformBiddingPrice, float highestBiddingPrice, AdCallback adCallback, int order) {

    }
}
