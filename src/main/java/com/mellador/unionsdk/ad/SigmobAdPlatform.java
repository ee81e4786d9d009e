/*
 * Adapts the Sigmob ad SDK to the base ad platform for two ad types, reward video and
 * interstitial. It starts the SDK from the app config, and each load builds a request for a
 * position id and attaches a listener. That listener maps SDK callbacks onto the base class's
 * tracking, caching and notification hooks. On a successful load the SDK object is cached by
 * posId; the show methods read it back, cast it, check that it is ready and show it. A single
 * playing flag is shared by both types: it is set on play start, cleared on close or play error,
 * and makes isAdAllowed refuse new loads while set.
 */
package com.mellador.unionsdk.ad;

import android.os.SystemClock;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;
import com.mellador.unionsdk.utils.Logger;
import com.mellador.unionsdk.utils.Utils;

public class SigmobAdPlatform extends BaseAdPlatform {
    /**
     * One flag for both ad types and every position. It is set by either listener's play-start
     * callback and cleared by either close or play-error callback, and it is read in isAdAllowed.
     */
    private boolean playing = false;

    @Override
    public void initSdk() {
        // The SDK is started only when a sigmob config section exists; without one this returns
        // silently and later loads run against an unstarted SDK.
        if (UnionSdkUtils.getInstance().getConfig().sigmob != null) {
            String appId = UnionSdkUtils.getInstance().getConfig().sigmob.appId;
            String appKey = UnionSdkUtils.getInstance().getConfig().sigmob.appKey;
            WindAds.sharedAds().startWithOptions(Utils.getActivity(), new WindAdOptions(appId, appKey));
        }

    }

    /**
     * Left empty; errors from this adapter go through the int-code overload of onAdError at the
     * bottom of the class.
     */
    @Override
    public void onAdError(String event, String posName) {

    }

    @Override
    protected AdConstants.AdType[] getAdTypes() {
        // These two types match the two load/show method pairs implemented below.
        return new AdConstants.AdType[]{AdConstants.AdType.rewardVideo, AdConstants.AdType.interstitial};
    }

    @Override
    protected boolean isAdAllowed(Platform platform, int order, AdConstants.AdType adType, AdCallback adCallback) {
        // no new load while an ad is being played
        if (playing) {
            return false;
        }
        // When nothing is playing, the base class's own rules decide.
        return super.isAdAllowed(platform, order, adType, adCallback);
    }

    @Override
    protected void loadRewardVideo(Platform platform, AdCallback adCallback, int order) {
        // Uptime is monotonic, so the durations reported below are not skewed by wall-clock
        // changes.
        long startTime = SystemClock.uptimeMillis();
        // The request is built from the position id alone; the other two arguments are passed as
        // an empty string and null.
        WindRewardAdRequest rewardAdRequest = new WindRewardAdRequest(platform.posId, "", null);
        WindRewardVideoAd rewardVideoAd = new WindRewardVideoAd(rewardAdRequest);
        // The anonymous listener captures platform, adCallback, order and startTime, so each load
        // carries its own context into the callbacks.
        rewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdLoadSuccess(String s) {

            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {
                // The same timing event is sent on success and on error, so it measures
                // request-to-outcome either way. For example, a load started at uptime 1000 ms
                // that succeeds at 1450 ms reports 450.
                new AdEventTracker.Builder("ad_click_request_time")
                        .addParam("ID", platform.posName)
                        .setDuration(SystemClock.uptimeMillis() - startTime)
                        .build().send();
                // 加载成功上报
                trackLoad(platform.posName, loadEventTag);

                markLoaded(platform.posId, AdConstants.AdType.rewardVideo);// 加载成功回调
                // The ad is cached before adCallback.onLoaded runs, so a caller that shows in
                // response to onLoaded can already find it by posId.
                cacheRewardVideo(platform.posId, rewardVideoAd, order, platform.biddingPrice);//广告加载成功后续处理
                // adCallback may be null; the load is then still marked, cached and tracked.
                if (adCallback != null) {
                    adCallback.onLoaded(platform, false);
                }
            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String s) {
                new AdEventTracker.Builder("ad_click_request_time")
                        .addParam("ID", platform.posName)
                        .setDuration(SystemClock.uptimeMillis() - startTime)
                        .build().send();
                // The error is logged and reported before the caller's onLoadFailed is called.
                onAdError(windAdError.getErrorCode(), windAdError.getMessage(), platform.posName);
                if (adCallback != null) {
                    adCallback.onLoadFailed(platform);
                }
            }

            @Override
            public void onRewardAdPlayStart(String s) {
                // The flag is set before the show hooks run, so any load they trigger is refused
                // by isAdAllowed.
                playing = true;
                trackShow(AdConstants.AdType.rewardVideo, platform.posName, showEventTag);
                markShown(platform.posId, AdConstants.AdType.rewardVideo);
                notifyAdShow(AdConstants.AdType.rewardVideo, platform.posId, platform.posName);
                Utils.sendEvent(AdEvent.rewardVideoShow);
            }

            @Override
            public void onRewardAdPlayEnd(String s) {

            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                // The rewardDone event is sent only when the SDK reports the reward as granted; a
                // callback with isReward false is ignored.
                if (windRewardInfo.isReward()) {
                    new AdEventTracker.Builder("sigmob_ad_reward_done")
                            .addParam("ID", platform.posName)
                            .build().send();
                    Utils.sendEvent(AdEvent.rewardDone);
                }

            }

            @Override
            public void onRewardAdClicked(String s) {
                // Clicks on both ad types use the fixed event name "sigmob_ad_click", told apart
                // only by type and position name.
                trackClick(AdConstants.AdType.rewardVideo, "sigmob_ad_click", platform.posName);
                markClicked(platform.posId, AdConstants.AdType.rewardVideo);

            }

            @Override
            public void onRewardAdClosed(String s) {
                // The flag is cleared before the close events go out, so handlers that start a new
                // load on close are not refused by isAdAllowed.
                playing = false;
                Utils.sendEvent(AdEvent.rewardVideoClose);
                notifyAdEvent(AdConstants.AdType.rewardVideo, platform.posId, platform.posName);

            }

            // Nothing is done here; load failures are handled in onRewardAdLoadError.
            @Override
            public void onRewardAdPreLoadFail(String s) {

            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {
                // On a play error the flag is cleared, the error is logged and reported, and then
                // the show failure is passed to the base class.
                playing = false;
                onAdError(windAdError.getErrorCode(), windAdError.getMessage(), platform.posName);
                onShowFailed(AdConstants.AdType.rewardVideo, platform.posId, platform.posName);

            }
        });
        // The listener must already be attached here, since every result of this load comes back
        // through it.
        rewardVideoAd.loadAd();
    }

    @Override
    protected void loadInterstitial(Platform platform, AdCallback adCallback, int order) {
        // Interstitials mirror the reward flow, but the load is confirmed in
        // onInterstitialAdLoadSuccess rather than in the preload callback.
        long startTime = SystemClock.uptimeMillis();
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(platform.posId, "", null);
        WindInterstitialAd interstitialAd = new WindInterstitialAd(request);
        interstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                new AdEventTracker.Builder("ad_click_request_time")
                        .addParam("ID", platform.posName)
                        .setDuration(SystemClock.uptimeMillis() - startTime)
                        .build().send();
                // 加载成功上报
                trackLoad(platform.posName, loadEventTag);

                markLoaded(platform.posId, AdConstants.AdType.interstitial);// 加载成功回调
                // As with reward video, the ad is cached before the caller's onLoaded so it can be
                // shown straight away.
                cacheInterstitial(platform.posId, interstitialAd, order, platform.biddingPrice);
                if (adCallback != null) {
                    adCallback.onLoaded(platform, false);
                }

            }

            // The preload callbacks are unused for interstitials; load success and error arrive
            // through the other two load callbacks.
            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {

            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                new AdEventTracker.Builder("ad_click_request_time")
                        .addParam("ID", platform.posName)
                        .setDuration(SystemClock.uptimeMillis() - startTime)
                        .build().send();
                onAdError(windAdError.getErrorCode(), windAdError.getMessage(), platform.posName);

                if (adCallback != null) {
                    adCallback.onLoadFailed(platform);
                }
            }

            @Override
            public void onInterstitialAdPlayStart(String s) {
                // This sets the same flag used by reward video, so an interstitial on screen also
                // blocks reward-video loads.
                playing = true;
                trackShow(AdConstants.AdType.interstitial, platform.posName, showEventTag);
                markShown(platform.posId, AdConstants.AdType.interstitial);
                notifyAdShow(AdConstants.AdType.interstitial, platform.posId, platform.posName);
                Utils.sendEvent(AdEvent.interstitialShow);
            }

            @Override
            public void onInterstitialAdPlayEnd(String s) {

            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
                // Clearing the flag here keeps a failed show from blocking later loads.
                playing = false;
                onAdError(windAdError.getErrorCode(), windAdError.getMessage(), platform.posName);
                onShowFailed(AdConstants.AdType.interstitial, platform.posId, platform.posName);

            }

            @Override
            public void onInterstitialAdClicked(String s) {
                trackClick(AdConstants.AdType.interstitial, "sigmob_ad_click", platform.posName);

                markClicked(platform.posId, AdConstants.AdType.interstitial);

            }

            @Override
            public void onInterstitialAdClosed(String s) {
                // The flag is cleared before notifying, as in the reward close path.
                playing = false;
                Utils.sendEvent(AdEvent.interstitialClose);
                notifyAdEvent(AdConstants.AdType.interstitial, platform.posId, platform.posName);

            }
        });
        // As in the reward flow, the listener set above receives every result of this load.
        interstitialAd.loadAd();

    }

    /**
     * There is no bidding step; price and highestPrice are ignored, and adCallback is not called.
     */
    @Override
    protected void onBidding(Platform platform, float price, float highestPrice, AdCallback adCallback, int order) {

    }

    /**
     * Preloading is not used; loads happen only through loadRewardVideo and loadInterstitial.
     */
    @Override
    protected void onPreload(Platform platform, AdCallback adCallback, int order) {

    }

    @Override
    protected void onRelease(Platform platform, AdCallback adCallback, int order) {

    }

    @Override
    protected String getSdkName() {
        // SIGMOB_KEY is returned as this adapter's SDK name.
        return SIGMOB_KEY;
    }

    @Override
    protected void showRewardVideo(AdListener showCallback, String posId, String position) {
        // The cached SDK object is cast back to the type stored in cacheRewardVideo.
        WindRewardVideoAd rewardVideoAd = (WindRewardVideoAd) getRewardVideoSource(posId).thirdPartAd;
        // The show is refused if nothing is cached, the ad is not ready, or no activity is
        // present. Any of these is reported through onShowFailed, and showCallback is not used.
        if (rewardVideoAd == null || !rewardVideoAd.isReady() || Utils.getActivity() == null) {
            onShowFailed(AdConstants.AdType.rewardVideo, posId, position);
            return;
        }
        // The show event is sent only after every check passes, so it counts real show attempts;
        // the interstitial path sends no such event.
        new AdEventTracker.Builder("sigmob_ad_show")
                .addParam("ID", position)
                .build().send();
        // Passing null leaves the show to the SDK's defaults; the outcome arrives through
        // onRewardAdPlayStart or onRewardAdPlayError.
        rewardVideoAd.show(null);
    }

    @Override
    protected void showInterstitial(AdListener showCallback, String posId, String position) {
        // The same lookup and cast are used as in showRewardVideo, reading the object stored by
        // cacheInterstitial.
        WindInterstitialAd windInterstitialAd = (WindInterstitialAd) getInterstitialSource(posId).thirdPartAd;
        if (windInterstitialAd == null || !windInterstitialAd.isReady() || Utils.getActivity() == null) {
            onShowFailed(AdConstants.AdType.interstitial, posId, position);
            return;
        }
        // showCallback is unused here too; start, close or error is reported through the
        // interstitial listener.
        windInterstitialAd.show(null);
    }

    @Override
    public void onAdError(int code, String message, String posName) {
        // Code, message and position are joined with underscores; code 40, message "timeout" and
        // position "reward_main" log "40_timeout_reward_main".
        Logger.logError("Sigmob", code + "_" + message + "_" + posName);
        // The tracked ID puts the position name first, so the same error sends
        // "reward_main_40_timeout".
        new AdEventTracker.Builder("sigmob_ad_error")
                .addParam("ID", posName + "_" + code + "_" + message)
                .build().send();
    }

}
