/*
 * Connects KsAdSDK to BaseAdPlatform for reward videos and interstitials. initSdk starts the SDK
 * from the ks config. Each load method checks that posId is numeric, builds a KsScene, requests
 * ads and takes the first one returned. It then records and caches that ad under posId, tells the
 * AdCallback, and attaches an interaction listener that turns play, click, close and error events
 * into base-class calls. The show methods later read the cached ad by posId and display it in the
 * current activity. notifyAdEvent is overridden to route close events to the interstitial or
 * reward listener.
 */
package com.mellador.unionsdk.ad;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdCallback2;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Logger;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

import java.util.List;

public class KsAdPlatform extends BaseAdPlatform implements AdCallback2 {
    @Override
    protected void onRelease(Platform platform, AdCallback adCallback, int adSourceOrder) {

    }

    /**
     * Logs code_message_posName under a fixed tag and sends a ks_ad_error event with the ID
     * posName_code_message. Play errors pass the extra code as the message, so code 1, extra 2 and
     * posName "rv" give the ID "rv_1_2".
     */
    @Override
    public void onAdError(int code, String message, String posName) {
        Logger.log("快手", code + "_" + message + "_" + posName);
        new AdEventTracker("ks_ad_error").put("ID", posName + "_" + code + "_" + message).build().send();
    }

    @Override
    protected String getSdkName() {
        return KS_KEY;
    }

    /**
     * Initializes the SDK only when the ks config section exists and both appId and appName are
     * non-empty; notifications are on and debug is off. The result of init is not checked before
     * later loads.
     */
    @Override
    public void initSdk() {
        if (UnionSdkUtils.getInstance().getConfig().ks != null) {
            String appId = UnionSdkUtils.getInstance().getConfig().ks.appId;
            String appName = UnionSdkUtils.getInstance().getConfig().ks.appName;
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(appId)
                        .appName(appName) // App 名称
                        .showNotification(true)
                        .debug(false) // 关闭 debug 模式
                        .build()
                );
            }
        }
    }

    /**
     * Loads one reward video scene for the numeric posId. Unlike loadInterstitial, the start time
     * is taken after validation and scene building, just before the request, so it covers only the
     * SDK round trip.
     */
    @Override
    public void loadRewardVideo(final Platform platform, final AdCallback adCallback, final int adSourceOrder) {
        final String posId = platform.posId;
        final String posIdName = platform.posName;
        // A null, empty or non-numeric posId fails the load before any request is sent.
        try {
            Long.parseLong(posId);
        } catch (NumberFormatException e) {
            notifyLoadFailed(platform, adCallback);
            return;
        }
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .build();
        // 加载激励视频
        long now = SystemClock.uptimeMillis();
        // Only the first ad of the returned list is used.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                new AdEventTracker("ad_click_request_time").put("ID", posIdName)
                        .putTime(SystemClock.uptimeMillis() - now).build().send();
                onAdError(code, message, posIdName);
                if (adCallback != null) {
                    adCallback.onLoadFailed(platform);
                }
            }

            @Override
            public void onRequestResult(int count) {
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Request time is sent even for a null or empty list. Such a list is then reported
                // only through onLoadFailed, without an onAdError event or log.
                new AdEventTracker("ad_click_request_time").put("ID", posIdName)
                        .putTime(SystemClock.uptimeMillis() - now).build().send();
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ad = list.get(0);
                    // The order is track, then mark loaded, then cache, then tell the caller. The
                    // ad must be cached before onLoaded fires so that a show triggered from that
                    // callback can find it via getRewardVideoSource.
                    trackLoad(posIdName, loadEventTag);
                    markLoaded(posId, AdType.rewardVideo);
                    cacheRewardVideo(posId, ad, adSourceOrder, platform.biddingPrice);
                    if (adCallback != null) {
                        adCallback.onLoaded(platform, false);
                    }
                    // Maps reward-video events onto the base class. onVideoPlayStart counts as the
                    // show, onPageDismiss as the close and onRewardVerify as the reward.
                    // onVideoPlayError counts as both an error and a failed show. Play end and
                    // skip do nothing.
                    ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            trackClick(AdType.rewardVideo, "ks_ad_click", posIdName);
                            markClicked(posId, AdType.rewardVideo);
                        }

                        @Override
                        public void onPageDismiss() {
                            Utils.sendEvent(AdEvent.rewardVideoClose);
                            notifyAdEvent(AdType.rewardVideo, posId, posIdName);
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            // extra carries no message text, so its number becomes the message.
                            onAdError(code, String.valueOf(extra), posIdName);
                            onShowFailed(AdType.rewardVideo, posId, posIdName);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                        }

                        @Override
                        public void onVideoPlayStart() {
                            trackShow(AdType.rewardVideo, posIdName, showEventTag);
                            markShown(posId, AdType.rewardVideo);
                            notifyAdShow(AdType.rewardVideo, posId, posIdName);
                            Utils.sendEvent(AdEvent.rewardVideoShow);
                        }

                        @Override
                        public void onSkippedVideo() {
                        }

                        @Override
                        public void onRewardVerify() {
                            Utils.sendEvent(AdEvent.rewardDone);
                        }
                    });
                } else {
                    if (adCallback != null) {
                        adCallback.onLoadFailed(platform);
                    }
                }
            }
        });
    }

    /**
     * Routes close events: an interstitial close goes to interstitialListener.onAdClose and a
     * reward close to rewardVideoListener.onAdClose, each skipped when that listener is null. Any
     * other ad type is ignored.
     */
    @Override
    protected void notifyAdEvent(AdType adType, String posId, String posName) {
        if (adType == AdType.interstitial) {
            if(interstitialListener != null){
                interstitialListener.onAdClose(posId, posName);
            }
        } else if (adType == AdType.rewardVideo) {
            if(rewardVideoListener != null){
                rewardVideoListener.onAdClose(posId, posName);
            }
        }
    }

    @Override
    protected void showInterstitial(AdListener listener, String posId, String posIdName) {
        // Without a foreground activity nothing is shown and the show is reported as failed.
        if (Utils.getActivity() == null) {
            onShowFailed(AdType.interstitial, posId, posIdName);
            return;
        }
        // The cached object's class depends on which branch of loadInterstitial produced it, a
        // KsFullScreenVideoAd or a KsInterstitialAd, so the display path below is picked by
        // instanceof.
        Object thirdPartAd = getInterstitialSource(posId).thirdPartAd;
        if(thirdPartAd == null){
            onShowFailed(AdType.interstitial, posId, posIdName);
            return;
        }
        if(thirdPartAd instanceof KsFullScreenVideoAd){
            // showLandscape is true when the current activity's configuration is landscape, so the
            // ad follows the screen orientation at show time.
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    .build();
            KsFullScreenVideoAd ksFullScreenVideoAd = (KsFullScreenVideoAd) thirdPartAd;
            // Only an ad that reports isAdEnable is shown and counted by ks_ad_show; otherwise the
            // show is reported as failed.
            if(ksFullScreenVideoAd.isAdEnable()){
                new AdEventTracker("ks_ad_show").put("ID", posIdName).build().send();
                ksFullScreenVideoAd.showFullScreenVideoAd(Utils.getActivity(), playConfig);
            } else {
                onShowFailed(AdType.interstitial, posId, posIdName);
            }
        } else if(thirdPartAd instanceof KsInterstitialAd) {
            // Interstitial-style ads are shown with video sound on and the same orientation rule;
            // this branch sends no ks_ad_show event.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(true)
                    .showLandscape(Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    .build();
            ((KsInterstitialAd) thirdPartAd).showInterstitialAd(Utils.getActivity(), config);
        }

    }

    @Override
    protected void showRewardVideo(AdListener listener, String posId, String posIdName) {
        // playConfig stays null unless an activity exists and is in landscape, so in portrait null
        // is passed to showRewardVideoAd. A null or disabled cached ad is reported through
        // onShowFailed instead of being shown.
        KsRewardVideoAd ksRewardVideoAd = (KsRewardVideoAd) getRewardVideoSource(posId).thirdPartAd;
        KsVideoPlayConfig playConfig = null;
        if (Utils.getActivity() != null) {
            if (Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playConfig = new KsVideoPlayConfig.Builder()
                        .showLandscape(true)
                        .build();
            }
        }
        if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()) {
            new AdEventTracker("ks_ad_show").put("ID", posIdName).build().send();
            ksRewardVideoAd.showRewardVideoAd(Utils.getActivity(), playConfig);
        } else {
            onShowFailed(AdType.rewardVideo, posId, posIdName);
        }
    }

    /**
     * Empty; errors are reported through the three-argument onAdError.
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
     * interstitialStyle 2 requests a KsInterstitialAd; any other value requests a full-screen
     * video. Both branches cache under AdType.interstitial with the same posId, so
     * showInterstitial tells them apart by class.
     */
    @Override
    public void loadInterstitial(Platform platform, AdCallback adCallback, int adSourceOrder) {
        final String posId = platform.posId;
        final String posIdName = platform.posName;
        // The start time precedes the posId check, so ad_click_request_time here also includes
        // validation and scene building.
        long now = SystemClock.uptimeMillis();
        try {
            Long.parseLong(posId);
        } catch (NumberFormatException e) {
            notifyLoadFailed(platform, adCallback);
            return;
        }
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .build();
        if(platform.interstitialStyle == 2) {
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener(){
                @Override
                public void onError(int code, String message) {
                    new AdEventTracker("ad_click_request_time").put("ID", posIdName)
                            .putTime(SystemClock.uptimeMillis() - now).build().send();
                    onAdError(code, message, posIdName);
                    if (adCallback != null) {
                        adCallback.onLoadFailed(platform);
                    }
                }

                @Override
                public void onRequestResult(int count) {
                }

                @Override
                public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                    new AdEventTracker("ad_click_request_time").put("ID", posIdName)
                            .putTime(SystemClock.uptimeMillis() - now).build().send();
                    // As in loadRewardVideo, the first ad is tracked, marked and cached before
                    // onLoaded, so a show started from that callback finds it.
                    if (list != null && !list.isEmpty()) {
                        final KsInterstitialAd ksInterstitialAd = list.get(0);
                        trackLoad(posIdName, loadEventTag);
                        markLoaded(posId, AdType.interstitial);
                        cacheInterstitial(posId, ksInterstitialAd, adSourceOrder, platform.biddingPrice);
                        if (adCallback != null) {
                            adCallback.onLoaded(platform, false);
                        }
                        // For this ad class, onAdShow counts as the show and onAdClosed as the
                        // close. Page dismiss and the download tips dialog callbacks do nothing,
                        // and a play error reports both an error and a failed show.
                        ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                trackClick(AdType.interstitial, "ks_ad_click", posIdName);
                                markClicked(posId, AdType.interstitial);
                            }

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
                            public void onPageDismiss() {
                            }

                            @Override
                            public void onSkippedAd() {
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {
                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {
                            }

                            @Override
                            public void onDownloadTipsDialogCancel() {
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                onAdError(code, String.valueOf(extra), posIdName);
                                onShowFailed(AdType.interstitial, posId, posIdName);
                            }

                        });
                    } else {
                        if (adCallback != null) {
                            adCallback.onLoadFailed(platform);
                        }
                    }
                }
            });
        }else {//默认用全屏
            // Full-screen videos follow the same load steps. Their listener treats
            // onVideoPlayStart as the show and onPageDismiss as the close, matching the
            // reward-video mapping rather than the interstitial one.
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    new AdEventTracker("ad_click_request_time").put("ID", posIdName)
                            .putTime(SystemClock.uptimeMillis() - now).build().send();
                    onAdError(code, message, posIdName);
                    if (adCallback != null) {
                        adCallback.onLoadFailed(platform);
                    }
                }

                @Override
                public void onRequestResult(int count) {
                }

                @Override
                public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                    new AdEventTracker("ad_click_request_time").put("ID", posIdName)
                            .putTime(SystemClock.uptimeMillis() - now).build().send();
                    if (list != null && !list.isEmpty()) {
                        final KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);
                        trackLoad(posIdName, loadEventTag);
                        markLoaded(posId, AdType.interstitial);
                        cacheInterstitial(posId, ksFullScreenVideoAd, adSourceOrder, platform.biddingPrice);
                        if (adCallback != null) {
                            adCallback.onLoaded(platform, false);
                        }
                        ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                trackClick(AdType.interstitial, "ks_ad_click", posIdName);
                                markClicked(posId, AdType.interstitial);
                            }

                            @Override
                            public void onPageDismiss() {
                                Utils.sendEvent(AdEvent.interstitialClose);
                                notifyAdEvent(AdType.interstitial, posId, posIdName);
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                onAdError(code, String.valueOf(extra), posIdName);
                                onShowFailed(AdType.interstitial, posId, posIdName);
                            }

                            @Override
                            public void onVideoPlayEnd() {
                            }

                            @Override
                            public void onVideoPlayStart() {
                                trackShow(AdType.interstitial, posIdName, showEventTag);
                                markShown(posId, AdType.interstitial);
                                notifyAdShow(AdType.interstitial, posId, posIdName);
                                Utils.sendEvent(AdEvent.interstitialShow);
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                    } else {
                        if (adCallback != null) {
                            adCallback.onLoadFailed(platform);
                        }
                    }
                }
            });
        }
    }

    /**
     * Preloading and bidding have empty bodies, so these hooks do nothing for this SDK.
     */
    @Override
    protected void onPreload(Platform platform, AdCallback adCallback, int order) {

    }

    @Override
    protected void onBidding(Platform platform, float platformBiddingPrice, float highestBiddingPrice, AdCallback adCallback, int order) {

    }
}
