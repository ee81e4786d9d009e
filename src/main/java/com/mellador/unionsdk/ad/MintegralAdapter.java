/*
 * Adapts the MBridge SDK to the shared ad platform base class: it loads, caches and shows reward
 * videos, interstitials, banners and splash ads, and reports each step through AdEventTracker
 * events and base-class hooks. Full-screen ads follow requestBid, then loadInterstitial or
 * loadRewardVideo, then the matching show method. A successful bid stores a token on the Platform,
 * and a non-empty token makes the load use the SDK's bid handler instead of the plain one. Loads
 * are posted to the main handler, and the SDK listeners cache the handler once its resources load
 * and forward show, click and close to the base hooks. Banners are built and cached by
 * loadBannerAd but only requested in showBanner, which guards the request with a delayed timeout
 * task held in shared fields. initSdk must run first, because it sets the activity that reward
 * videos and banners are built with.
 */
package com.mellador.unionsdk.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.mbbid.out.CommonBidRequestParams;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Logger;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * <pre>
 * describe : 广告实现类-Mintegral
 * </pre>
 */
public class MintegralAdapter extends BaseAdPlatform {
    /**
     * The banner currently placed in bannerContainer. It is null until showBanner takes one from
     * the cache, and it is reset to null when the banner fails to load or is closed through its
     * own close button. While it is non-null, showBanner reuses it instead of loading again.
     */
    MBBannerView bannerView;
    /**
     * Set only by initSdk. Reward video handlers and banner views are constructed with it, so
     * those loads need initSdk to have run with a non-null mtg config.
     */
    private Activity activity;
    private static final String TAG = "MTG";
    /**
     * The ad id and position of the last showBanner call. reportBannerState reads them, because
     * the SDK banner callbacks only carry MBridgeIds.
     */
    private String bannerAdId;
    private String bannerPosId;
    /**
     * Uptime at which showBanner started a banner load. The ad_click_request_time events for
     * banners subtract it.
     */
    private long bannerStartTime;
    /**
     * Posted 3000 ms after a banner load starts. It is removed when the banner shows, when the
     * load fails, or when showBanner is called again, so that only one timeout is ever pending.
     */
    private Runnable bannerTimeoutTask;

    @Override
    protected boolean isFullScreenType(AdConstants.AdType adType) {
        // Of the four types in getAdTypes, only rewardVideo and interstitial count as full screen.
        return adType != AdConstants.AdType.banner && adType != AdConstants.AdType.splash;
    }

    @Override
    protected void notifyAdEvent(AdConstants.AdType adType, String posId, String adId) {
        // Only close is forwarded, and only to the interstitial or reward video listener. Banner
        // and splash types are ignored, and a null listener is skipped.
        if (adType == AdConstants.AdType.interstitial) {
            if (interstitialListener != null) {
                interstitialListener.onAdClose(posId, adId);
            }
        } else if (adType == AdConstants.AdType.rewardVideo) {
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdClose(posId, adId);
            }
        }
    }

    @Override
    protected void showRewardVideo(AdListener listener, String posId, String adId) {
        // Reward videos are looked up with getRewardVideoSource, while interstitials use getInterstitialSource. A
        // null ad silently skips the show.
        Object thirdPartAd = getRewardVideoSource(posId).thirdPartAd;
        if (thirdPartAd == null) return;
        // The cached object is whichever handler loadRewardVideo built. A plain handler is checked
        // with isReady and shown with show, and a bid handler with isBidReady and showFromBid. A
        // handler that is not ready goes to reportBannerLoadTime, which sends no banner timing for
        // this type and only runs the base method.
        if (thirdPartAd instanceof MBRewardVideoHandler) {
            MBRewardVideoHandler mbRewardVideoHandler = (MBRewardVideoHandler) thirdPartAd;
            if (mbRewardVideoHandler.isReady()) {
                new AdEventTracker("mtg_ad_show").param("ID", adId).build().send();
                mbRewardVideoHandler.show("1");
            } else {
                reportBannerLoadTime(AdConstants.AdType.rewardVideo, posId, adId);
            }
        } else if (thirdPartAd instanceof MBBidRewardVideoHandler) {
            MBBidRewardVideoHandler mbBidRewardVideoHandler = (MBBidRewardVideoHandler) thirdPartAd;
            if (mbBidRewardVideoHandler.isBidReady()) {
                new AdEventTracker("mtg_ad_show").param("ID", adId).build().send();
                mbBidRewardVideoHandler.showFromBid("1");
            } else {
                reportBannerLoadTime(AdConstants.AdType.rewardVideo, posId, adId);
            }
        }
    }

    @Override
    protected String getSdkName() {
        return MTG_KEY;
    }

    @Override
    protected AdConstants.AdType[] getAdTypes() {
        // Feed express ads are not listed here, so only these four types are driven through this
        // adapter.
        return new AdConstants.AdType[]{
                AdConstants.AdType.rewardVideo,
                AdConstants.AdType.interstitial,
                AdConstants.AdType.banner,
                AdConstants.AdType.splash
        };
    }

    @Override
    protected void loadFeedExpressAd(Platform adPlatform, float viewWidthPx, float viewHeightPx, AdCallback adCallback, int energy) {
    }

    @Override
    protected void reportBannerLoadTime(AdConstants.AdType adType, String posId, String adId) {
        // Only banners get the elapsed-time event here, measured from bannerStartTime. Full-screen
        // and splash callers pass through to the base method alone.
        if (adType == AdConstants.AdType.banner) {
            new AdEventTracker("ad_click_request_time").param("ID", adId).value(SystemClock.uptimeMillis() - bannerStartTime).build().send();
        }
        super.reportBannerLoadTime(adType, posId, adId);
    }

    /**
     * Shared by notifyAdShow and by showBanner's reuse path. The base show notification always
     * runs. For banners it also cancels the pending timeout, and it sends the load-time event only
     * when a listener is still set and the show came from an SDK callback. It then clears
     * bannerListener, so a second impression callback sends no second timing event.
     */
    protected void finishBannerAd(AdConstants.AdType adType, String posId, String adId, boolean finishByCallback) {
        super.notifyAdShow(adType, posId, adId);
        if (adType == AdConstants.AdType.banner) {
            if (bannerTimeoutTask != null) {
                mainHandler.removeCallbacks(bannerTimeoutTask);
            }
            if (bannerListener != null && finishByCallback) {
                new AdEventTracker("ad_click_request_time").param("ID", adId).value(SystemClock.uptimeMillis() - bannerStartTime).build().send();
            }
            bannerListener = null;
        }
    }

    @Override
    public void onAdError(String posId, String error) {
        // Callers in this class pass the position name as posId. The logged text and the event ID
        // both read as name_error.
        Logger.log(TAG, posId + "_" + error);
        new AdEventTracker("mtg_ad_error").param("ID", posId + "_" + error).build().send();
    }

    @Override
    public void onAdError(int code, String message, String posName) {
    }

    @Override
    protected void notifyAdShow(AdConstants.AdType adType, String posId, String adId) {
        // Every show notification, for any ad type, is routed through finishBannerAd with
        // finishByCallback set to true.
        finishBannerAd(adType, posId, adId, true);
    }

    @Override
    protected void loadSplashAd(Platform adPlatform, AdCallback adCallback, int energy) {
        final String posId = adPlatform.posId;
        final String posName = adPlatform.posName;
        // Splash loading is handed to a MainThreadLoadTask posted on the main handler, together
        // with the position values and the callback.
        UnionSdkUtils.getInstance().getMainHandler().
                post(new MainThreadLoadTask(this, posId, posName, energy, adCallback, adPlatform));
    }

    @Override
    protected void showInterstitial(AdListener listener, String posId, String id) {
        Object thirdPartAd = getInterstitialSource(posId).thirdPartAd;
        if (thirdPartAd == null) return;
        // Mirrors showRewardVideo: a plain handler is checked with isReady and show, and a bid
        // handler with isBidReady and showFromBid. Anything not ready goes to
        // reportBannerLoadTime. A cached object of any other type is ignored.
        if (thirdPartAd instanceof MBNewInterstitialHandler) {
            MBNewInterstitialHandler mbNewInterstitialHandler = (MBNewInterstitialHandler) thirdPartAd;
            if (mbNewInterstitialHandler.isReady()) {
                new AdEventTracker("mtg_ad_show").param("ID", id).build().send();
                mbNewInterstitialHandler.show();
            } else {
                reportBannerLoadTime(AdConstants.AdType.interstitial, posId, id);
            }
        } else if (thirdPartAd instanceof MBBidNewInterstitialHandler) {
            MBBidNewInterstitialHandler mbBidNewInterstitialHandler = (MBBidNewInterstitialHandler) thirdPartAd;
            if (mbBidNewInterstitialHandler.isBidReady()) {
                new AdEventTracker("mtg_ad_show").param("ID", id).build().send();
                mbBidNewInterstitialHandler.showFromBid();
            } else {
                reportBannerLoadTime(AdConstants.AdType.interstitial, posId, id);
            }
        }
    }

    /**
     * A non-empty bidToken selects the bid handler, loaded with loadFromBid. An empty or null
     * token selects the plain handler, loaded with load. Both listeners measure
     * ad_click_request_time from startTime on success and on failure, and they cache the handler
     * only after its resources have loaded. Interstitial handlers are built with the base context
     * field, not with the activity.
     */
    private void loadInterstitial(final Platform adPlatform, final AdCallback adCallback, final int energy, final String bidToken, final double originBiddingPrice) {
        final String posId = adPlatform.posId;
        final String posName = adPlatform.posName;
        final long startTime = SystemClock.uptimeMillis();
        if (!TextUtils.isEmpty(bidToken)) {
            //bid
            MBBidNewInterstitialHandler mbBidInterstitialHandler = new MBBidNewInterstitialHandler(context, "", posId);
            mbBidInterstitialHandler.playVideoMute(1);
            final MBBidNewInterstitialHandler bidNewInterstitialHandler = mbBidInterstitialHandler;
            mbBidInterstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                @Override
                public void onLoadCampaignSuccess(MBridgeIds arg0) {
                }

                @Override
                public void onResourceLoadSuccess(MBridgeIds arg0) {
                    new AdEventTracker("ad_click_request_time").param("ID", posName).value(SystemClock.uptimeMillis() - startTime).build().send();
                    new AdEventTracker("mtg_ad_fill").param("ID", posName).build().send();
                    onAdLoaded(posId, AdConstants.AdType.interstitial);
                    // The bid path caches the price scaled down by 100 and rounded. With
                    // biddingPrice 740, set by requestBid from an ecpm of 1.234, the cached value
                    // is round(7.4) = 7. The plain path caches biddingPrice unchanged.
                    cacheInterstitial(posId, bidNewInterstitialHandler, energy, (int) Math.round(adPlatform.biddingPrice / 100d));
                    if (adCallback != null) {
                        adCallback.onLoaded(adPlatform, false);
                    }
                }

                @Override
                public void onResourceLoadFail(MBridgeIds arg0, String arg1) {
                    // A failed resource load reports the error and the failure callback, but
                    // nothing is cached, so a later showInterstitial finds no ad for this
                    // position.
                    onAdError(posName, arg1);
                    if (adCallback != null) {
                        adCallback.onLoadFailed(adPlatform);
                    }
                    new AdEventTracker("ad_click_request_time").param("ID", posName).value(SystemClock.uptimeMillis() - startTime).build().send();
                }

                @Override
                public void onAdClicked(MBridgeIds arg0) {
                    trackClick(AdConstants.AdType.interstitial, "mtg_ad_click", posName);
                    // The qualifier is needed because this listener declares its own
                    // onAdClicked(MBridgeIds), which hides the adapter's onAdClicked overloads
                    // from an unqualified call.
                    MintegralAdapter.this.onAdClicked(posId, AdConstants.AdType.interstitial);
                }

                @Override
                public void onAdCloseWithNIReward(MBridgeIds arg0, RewardInfo arg1) {
                }

                @Override
                public void onAdClose(MBridgeIds arg0, RewardInfo arg1) {
                    // posName is passed as the adId argument, so the listener's onAdClose receives
                    // the position name.
                    notifyAdEvent(AdConstants.AdType.interstitial, posId, posName);
                    Utils.sendEvent(AdEvent.interstitialClose);
                }

                @Override
                public void onAdShow(MBridgeIds arg0) {
                    // notifyAdShow here reaches finishBannerAd. For a non-banner type that only
                    // runs the base notification, so no banner state is touched.
                    notifyAdShow(AdConstants.AdType.interstitial, posId, posName);
                    trackShow(AdConstants.AdType.interstitial, posName, showEventTag);
                    onAdShown(posId, AdConstants.AdType.interstitial);
                    // Only bid-loaded interstitials report the impression price, using the
                    // two-decimal ecpm that requestBid stored.
                    new AdEventTracker("ad_impression_price").param("ID", posName + "_" + originBiddingPrice).build().send();
                    Utils.sendEvent(AdEvent.interstitialShow);
                }

                @Override
                public void onShowFail(MBridgeIds arg0, String arg1) {
                    onAdError(posName, arg1);
                    // A failed show reports the error and then goes through reportBannerLoadTime.
                    // For interstitials that sends no timing event and only runs the base method.
                    reportBannerLoadTime(AdConstants.AdType.interstitial, posId, posName);
                }

                @Override
                public void onVideoComplete(MBridgeIds arg0) {
                }

                @Override
                public void onEndcardShow(MBridgeIds arg0) {
                }


            });

            mbBidInterstitialHandler.loadFromBid(bidToken);
        } else {
            //not bid
            MBNewInterstitialHandler mbInterstitialHandler = new MBNewInterstitialHandler(context, "", posId);
            mbInterstitialHandler.playVideoMute(1);
            final MBNewInterstitialHandler newInterstitialHandler = mbInterstitialHandler;
            mbInterstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                @Override
                public void onLoadCampaignSuccess(MBridgeIds arg0) {
                }

                @Override
                public void onResourceLoadSuccess(MBridgeIds arg0) {
                    new AdEventTracker("ad_click_request_time").param("ID", posName).value(SystemClock.uptimeMillis() - startTime).build().send();
                    new AdEventTracker("mtg_ad_fill").param("ID", posName).build().send();
                    onAdLoaded(posId, AdConstants.AdType.interstitial);
                    // Here biddingPrice goes to the cache as it is on the Platform, with no
                    // scaling.
                    cacheInterstitial(posId, newInterstitialHandler, energy, adPlatform.biddingPrice);
                    if (adCallback != null) {
                        adCallback.onLoaded(adPlatform, false);
                    }
                }

                @Override
                public void onResourceLoadFail(MBridgeIds arg0, String arg1) {
                    onAdError(posName, arg1);
                    if (adCallback != null) {
                        adCallback.onLoadFailed(adPlatform);
                    }
                    new AdEventTracker("ad_click_request_time").param("ID", posName).value(SystemClock.uptimeMillis() - startTime).build().send();
                }

                @Override
                public void onAdClicked(MBridgeIds arg0) {
                    trackClick(AdConstants.AdType.interstitial, "mtg_ad_click", posName);
                    MintegralAdapter.this.onAdClicked(posId, AdConstants.AdType.interstitial);
                }

                @Override
                public void onAdCloseWithNIReward(MBridgeIds arg0, RewardInfo arg1) {
                }

                @Override
                public void onAdClose(MBridgeIds arg0, RewardInfo arg1) {
                    notifyAdEvent(AdConstants.AdType.interstitial, posId, posName);
                    Utils.sendEvent(AdEvent.interstitialClose);
                }

                @Override
                public void onAdShow(MBridgeIds arg0) {
                    notifyAdShow(AdConstants.AdType.interstitial, posId, posName);
                    trackShow(AdConstants.AdType.interstitial, posName, showEventTag);
                    onAdShown(posId, AdConstants.AdType.interstitial);
                    Utils.sendEvent(AdEvent.interstitialShow);
                }

                @Override
                public void onShowFail(MBridgeIds arg0, String arg1) {
                    onAdError(posName, arg1);
                    reportBannerLoadTime(AdConstants.AdType.interstitial, posId, posName);
                }

                @Override
                public void onVideoComplete(MBridgeIds arg0) {
                }

                @Override
                public void onEndcardShow(MBridgeIds arg0) {
                }
            });
            mbInterstitialHandler.load();
        }
    }

    /**
     * Same structure as the interstitial loader. A non-empty token selects the bid handler loaded
     * with loadFromBid, and an empty token selects the plain handler. Both listeners cache the
     * handler only once the video has loaded. Unlike interstitials, these handlers are built with
     * the activity field, which is set by initSdk.
     */
    private void loadRewardVideo(final Platform platform, final AdCallback callback, final int energy, final String bidToken, final double originBiddingPrice) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        final long startTime = SystemClock.uptimeMillis();
        if (!TextUtils.isEmpty(bidToken)) {
            //bid
            MBBidRewardVideoHandler mbBidRewardVideoHandler = new MBBidRewardVideoHandler(activity, "", posId);
            mbBidRewardVideoHandler.playVideoMute(1);
            final MBBidRewardVideoHandler bidRewardVideoHandler = mbBidRewardVideoHandler;
            mbBidRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onLoadSuccess(MBridgeIds arg0) {
                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds arg0) {
                    new AdEventTracker("ad_click_request_time").param("ID", posName).value(SystemClock.uptimeMillis() - startTime).build().send();
                    new AdEventTracker("mtg_ad_fill").param("ID", posName).build().send();
                    onAdLoaded(posId, AdConstants.AdType.rewardVideo);
                    // The price is scaled down for the cache as in the bid interstitial path:
                    // biddingPrice 740 is cached as 7.
                    cacheRewardVideo(posId, bidRewardVideoHandler, energy, (int) Math.round(platform.biddingPrice / 100d));
                    if (callback != null) {
                        callback.onLoaded(platform, false);
                    }
                }

                @Override
                public void onVideoLoadFail(MBridgeIds arg0, String arg1) {
                    onAdError(posName, arg1);
                    new AdEventTracker("ad_click_request_time").param("ID", posName).value(SystemClock.uptimeMillis() - startTime).build().send();
                    if (callback != null) {
                        callback.onLoadFailed(platform);
                    }
                }

                @Override
                public void onAdShow(MBridgeIds arg0) {
                    // Reaches finishBannerAd, which for a reward video only runs the base show
                    // notification.
                    notifyAdShow(AdConstants.AdType.rewardVideo, posId, posName);
                    trackShow(AdConstants.AdType.rewardVideo, posName, showEventTag);
                    onAdShown(posId, AdConstants.AdType.rewardVideo);
                    // As with interstitials, the impression price event is sent only on the bid
                    // path.
                    new AdEventTracker("ad_impression_price").param("ID", posName + "_" + originBiddingPrice).build().send();
                    Utils.sendEvent(AdEvent.rewardVideoShow);
                }

                @Override
                public void onAdClose(MBridgeIds arg0, RewardInfo arg1) {
                    notifyAdEvent(AdConstants.AdType.rewardVideo, posId, posName);
                    Utils.sendEvent(AdEvent.rewardVideoClose);
                }

                @Override
                public void onShowFail(MBridgeIds arg0, String arg1) {
                    onAdError(posName, arg1);
                    reportBannerLoadTime(AdConstants.AdType.rewardVideo, posId, posName);
                }

                @Override
                public void onVideoAdClicked(MBridgeIds arg0) {
                    trackClick(AdConstants.AdType.rewardVideo, "mtg_ad_click", posName);
                    // No qualifier is needed here because this listener's click method is named
                    // onVideoAdClicked and does not hide the adapter's onAdClicked.
                    onAdClicked(posId, AdConstants.AdType.rewardVideo);
                }

                @Override
                public void onVideoComplete(MBridgeIds arg0) {
                    // Video completion is the point where this adapter reports the reward as done.
                    // The close event is separate and comes later through onAdClose.
                    new AdEventTracker("mtg_ad_reward_done").param("ID", posName).build().send();
                    Utils.sendEvent(AdEvent.rewardDone);
                }

                @Override
                public void onEndcardShow(MBridgeIds arg0) {
                }

            });
            mbBidRewardVideoHandler.loadFromBid(bidToken);
        } else {
            //not bid
            MBRewardVideoHandler mbRewardVideoHandler = new MBRewardVideoHandler(activity, "", posId);
            mbRewardVideoHandler.playVideoMute(1);
            final MBRewardVideoHandler rewardVideoHandler = mbRewardVideoHandler;
            mbRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onLoadSuccess(MBridgeIds arg0) {
                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds arg0) {
                    new AdEventTracker("ad_click_request_time").param("ID", posName).value(SystemClock.uptimeMillis() - startTime).build().send();
                    new AdEventTracker("mtg_ad_fill").param("ID", posName).build().send();
                    onAdLoaded(posId, AdConstants.AdType.rewardVideo);
                    // The plain path caches the unscaled biddingPrice.
                    cacheRewardVideo(posId, rewardVideoHandler, energy, platform.biddingPrice);
                    if (callback != null) {
                        callback.onLoaded(platform, false);
                    }
                }

                @Override
                public void onVideoLoadFail(MBridgeIds arg0, String arg1) {
                    onAdError(posName, arg1);
                    new AdEventTracker("ad_click_request_time").param("ID", posName).value(SystemClock.uptimeMillis() - startTime).build().send();
                    if (callback != null) {
                        callback.onLoadFailed(platform);
                    }
                }

                @Override
                public void onAdShow(MBridgeIds arg0) {
                    notifyAdShow(AdConstants.AdType.rewardVideo, posId, posName);
                    trackShow(AdConstants.AdType.rewardVideo, posName, showEventTag);
                    onAdShown(posId, AdConstants.AdType.rewardVideo);
                    Utils.sendEvent(AdEvent.rewardVideoShow);
                }

                @Override
                public void onAdClose(MBridgeIds arg0, RewardInfo arg1) {
                    notifyAdEvent(AdConstants.AdType.rewardVideo, posId, posName);
                    Utils.sendEvent(AdEvent.rewardVideoClose);
                }

                @Override
                public void onShowFail(MBridgeIds arg0, String arg1) {
                    onAdError(posName, arg1);
                    reportBannerLoadTime(AdConstants.AdType.rewardVideo, posId, posName);
                }

                @Override
                public void onVideoAdClicked(MBridgeIds arg0) {
                    trackClick(AdConstants.AdType.rewardVideo, "mtg_ad_click", posName);
                    onAdClicked(posId, AdConstants.AdType.rewardVideo);
                }

                @Override
                public void onVideoComplete(MBridgeIds arg0) {
                    new AdEventTracker("mtg_ad_reward_done").param("ID", posName).build().send();
                    Utils.sendEvent(AdEvent.rewardDone);
                }

                @Override
                public void onEndcardShow(MBridgeIds arg0) {
                }

            });
            mbRewardVideoHandler.load();
        }
    }


    /**
     * Builds the banner view, sizes it, attaches the listener and caches it. It then reports a
     * load right away, even though no ad has been requested yet; the network request happens only
     * when showBanner calls bannerView.load().
     */
    private void createBannerView(final Platform adPlatform, final AdCallback adCallback, final int energy) {
        final String posId = adPlatform.posId;
        final String posName = adPlatform.posName;
        MBBannerView mbBannerView = new MBBannerView(activity);
        // An explicit size applies to both the view and the container. Otherwise the height is 60
        // dp, for example round(60 × 2.75) = 165 px at density 2.75, and the width wraps in
        // landscape and fills the parent in portrait. In that fallback case the container's layout
        // params are left as they are.
        if (bannerWidth > 0 && bannerHeight > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) bannerWidth, (int) bannerHeight);
            mbBannerView.setLayoutParams(params);
            bannerContainer.getLayoutParams().width = (int) bannerWidth;
            bannerContainer.getLayoutParams().height = (int) bannerHeight;
        } else {
            DisplayMetrics dm = Utils.getActivity().getResources().getDisplayMetrics();
            float density = dm.density;
            Configuration mConfiguration = Utils.getActivity().getResources().getConfiguration();
            int ori = mConfiguration.orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Math.round(60 * density));
                mbBannerView.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.round(60 * density));
                mbBannerView.setLayoutParams(params);
            }
        }
        // The banner size type passed to init is chosen by the current orientation, independently
        // of the layout params set above.
        if (Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mbBannerView.init(new BannerSize(4, 0, 0), "", posId);
        } else {
            mbBannerView.init(new BannerSize(3, 0, 0), "", posId);
        }
        mbBannerView.setAllowShowCloseBtn(true);
        mbBannerView.setRefreshTime(15);
        mbBannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds ids, String msg) {
                // Acts only while a banner is attached. It cancels the timeout, releases the SDK
                // view, empties the container, and sends the banner load-time event through
                // reportBannerLoadTime. The cached entry is not released here.
                if (bannerView != null) {
                    if (bannerTimeoutTask != null) {
                        mainHandler.removeCallbacks(bannerTimeoutTask);
                    }
                    onAdError(posName, msg);
                    bannerView.release();
                    bannerView = null;
                    bannerContainer.removeAllViews();
                    reportBannerLoadTime(AdConstants.AdType.banner, posId, posName);
                }
            }

            @Override
            public void onLoadSuccessed(MBridgeIds ids) {
                // Fill only sets state and sends events. The show notification comes later, with
                // the impression.
                reportBannerState(true);
            }

            @Override
            public void onLogImpression(MBridgeIds ids) {
                // The impression completes the show: finishBannerAd sends the load-time event and
                // clears the listener, and then the impression event is sent.
                notifyAdShow(AdConstants.AdType.banner, posId, posName);
                reportBannerState(false);
            }

            @Override
            public void onClick(MBridgeIds ids) {
                trackClick(AdConstants.AdType.banner, "mtg_ad_click", posName);
                onAdClicked(posId, AdConstants.AdType.banner);
            }

            @Override
            public void onLeaveApp(MBridgeIds ids) {
            }

            @Override
            public void showFullScreen(MBridgeIds ids) {
            }

            @Override
            public void closeFullScreen(MBridgeIds ids) {
            }

            @Override
            public void onCloseBanner(MBridgeIds ids) {
                // A close from the banner's own button releases the view and its cache entry,
                // because closeBanner is called with finishByCallback set to true.
                AdRecordManager.getInstance().setBannerState(false);
                new AdEventTracker("ad_banner_close").param("ID", posName).build().send();
                closeBanner(posId, posName, true);
                // adCallback is called without a null check, so loadBannerAd requires a non-null
                // callback.
                adCallback.onClosed();
            }
        });
        // The view is cached under posId before onLoaded fires, so a showBanner that reacts to the
        // callback can find it.
        cacheAd(posId, mbBannerView, energy);
        adCallback.onLoaded(adPlatform, false);
    }

    /**
     * true reports fill and onAdLoaded, false reports the impression and onAdShown, both for the
     * position stored by showBanner. Before any showBanner has run, bannerAdId is empty and
     * nothing is reported.
     */
    protected void reportBannerState(boolean success) {
        if (TextUtils.isEmpty(bannerAdId)) {
            return;
        }
        if (success) {
            new AdEventTracker("mtg_ad_fill").param("ID", bannerAdId).build().send();
            onAdLoaded(bannerPosId, AdConstants.AdType.banner);
        } else {
            new AdEventTracker("mtg_ad_impression").param("ID", bannerAdId).build().send();
            onAdShown(bannerPosId, AdConstants.AdType.banner);
        }
    }

    @Override
    public void showBanner(AdListener listener, String posId, String adId) {
        // A timeout left from an earlier call is cancelled first, so that it cannot fire against
        // this request.
        if (bannerTimeoutTask != null) {
            mainHandler.removeCallbacks(bannerTimeoutTask);
        }
        bannerListener = listener;
        bannerLoading = false;
        bannerContainer.setVisibility(View.VISIBLE);
        bannerAdId = adId;
        bannerPosId = posId;
        // With no attached view, the cached banner is placed in the container, timed from now,
        // loaded, and guarded by a 3000 ms timeout. If the cache has nothing for posId, the method
        // ends with the listener set and no request made. A view that is already attached, for
        // example one kept after closeBanner only hid the container, is shown again without
        // reloading and reported as an impression.
        if (bannerView == null) {
            bannerView = (MBBannerView) getCachedAd(posId, false);
            if (null != bannerView) {
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerView);
                bannerStartTime = SystemClock.uptimeMillis();
                new AdEventTracker("mtg_ad_request").param("ID", adId).build().send();
                onRequested(posId, AdConstants.AdType.banner);
                //加载广告
                bannerView.load();
                bannerTimeoutTask = new BannerTimeoutTask(this, posId, adId);
                mainHandler.postDelayed(bannerTimeoutTask, 3000);
            }
        } else {
            finishBannerAd(AdConstants.AdType.banner, posId, adId, false);
            reportBannerState(false);
        }
    }

    @Override
    public void initSdk() {
        // Without an mtg config, the activity field stays unset. The SDK is initialised only when
        // both the app id and the key are non-empty, while the debug flag is set whenever the
        // config exists.
        if (UnionSdkUtils.getInstance().getConfig().mtg != null) {
            activity = Utils.getActivity();
            String appId = UnionSdkUtils.getInstance().getConfig().mtg.appId;
            String appKey = UnionSdkUtils.getInstance().getConfig().mtg.appKey;
            MBridgeConstans.DEBUG = true;
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
                sdk.init(sdk.getMBConfigurationMap(appId, appKey), context);
            }
        }
    }

    @Override
    public void sendBidResult(AdConstants.AdType adType, Platform platform) {
        // Does nothing unless a bid result and the stored response are both present.
        if (platform.bidResult == null) return;
        if (platform.bidResponsed == null) return;
        if (platform.bidResult.isWin()) {
            platform.bidResponsed.sendWinNotice(Utils.getActivity());
        } else {
            BidLossCode bidLossCode;
            // A loss reason of 1 is sent as price-not-highest, and any other value as timeout.
            if (platform.bidResult.getLossReason() == 1) {
                bidLossCode = BidLossCode.bidPriceNotHighest();
            } else {
                bidLossCode = BidLossCode.bidTimeOut();
            }
            platform.bidResponsed.sendLossNotice(Utils.getActivity(), bidLossCode);
            // After a loss the response and token are cleared, so the next loadInterstitial or
            // loadRewardVideo for this Platform takes the non-bid path. A win keeps the token for
            // the bid load.
            platform.bidResponsed = null;
            platform.mtgBiddingToken = "";
        }
    }

    @Override
    protected void loadBannerAd(Platform adPlatform, AdCallback adCallback, int energy) {
        createBannerView(adPlatform, adCallback, energy);
    }

    @Override
    public void closeBanner(String posId, String posName, boolean finishByCallback) {
        super.closeBanner(posId, posName, finishByCallback);
        // When the close comes from the banner callback, the cache entry and the SDK view are
        // released and the container is emptied. Otherwise the container is only hidden, and
        // bannerView is kept for showBanner to reuse.
        if (finishByCallback) {
            if (bannerView != null) {
                releaseAd(posId, bannerView);
                bannerView.release();
                bannerView = null;
            }
            bannerContainer.removeAllViews();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadInterstitial(final Platform adPlatform, final AdCallback adCallback, final int energy) {
        // Posted to the main handler. The token and the original price are read from the Platform
        // when the task runs, not when it is posted, so a requestBid that finishes in between is
        // seen.
        UnionSdkUtils.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                loadInterstitial(adPlatform, adCallback, energy, adPlatform.mtgBiddingToken, adPlatform.originBiddingPrice);
            }
        });
    }

    @Override
    public void loadRewardVideo(final Platform adPlatform, final AdCallback adCallback, final int energy) {
        UnionSdkUtils.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                loadRewardVideo(adPlatform, adCallback, energy, adPlatform.mtgBiddingToken, adPlatform.originBiddingPrice);
            }
        });
    }

    @Override
    public void showSplash(AdListener listener, String posId, String adId) {
        // The request event and onRequested are sent before the cache lookup, so they are reported
        // even when no splash is cached.
        splashListener = listener;
        splashLoading = false;
        new AdEventTracker("mtg_ad_request").param("ID", adId).build().send();
        onRequested(posId, AdConstants.AdType.splash);
        MBSplashHandler splashAd = (MBSplashHandler) getCachedAd(posId);
        // Landscape orientation is set on the handler only when an activity is available and in
        // landscape. Otherwise the handler's own orientation is left as it is.
        if (null != splashAd && Utils.getActivity() != null && Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            splashAd.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }
        if (null != splashAd) {
            splashAd.loadAndShow(splashContainer);
        } else {
            // With no cached splash, reportBannerLoadTime only runs the base method, because the
            // banner timing applies to banners alone.
            reportBannerLoadTime(AdConstants.AdType.splash, posId, adId);
        }
    }

    @Override
    public void requestBid(AdConstants.AdType adType, final Platform platform, final AdCallback callback) {
        // A bid is requested for posId only. On success the token, response and prices are written
        // onto the Platform, and later loads and sendBidResult read them from there.
        BidManager manager = new BidManager(new CommonBidRequestParams("", platform.posId));
        final long start = SystemClock.uptimeMillis();
        manager.setBidListener(new BidListennning() {

            @Override
            public void onFailed(String s) {
                if (callback != null) {
                    callback.onLoadFailed(platform);
                }
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                // A null response fails the bid, as onFailed does.
                if (bidResponsed == null) {
                    if (callback != null) {
                        callback.onLoadFailed(platform);
                    }
                } else {
                    // The elapsed bidding time in milliseconds is appended to the position name in
                    // the event ID.
                    new AdEventTracker("ad_bidding_time").param("ID", platform.posName + "_" + (SystemClock.uptimeMillis() - start)).build().send();
                    double ecpm = Double.parseDouble(bidResponsed.getPrice());
                    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    new AdEventTracker("ad_bidding_price").param("ID", platform.posName + "_" + df.format(ecpm)).build().send();
                    // The token set here is what loadInterstitial and loadRewardVideo
                    // pass on. A non-empty token sends those loads down the loadFromBid branch.
                    platform.mtgBiddingToken = bidResponsed.getBidToken();
                    platform.bidResponsed = bidResponsed;
                    // The ecpm is kept rounded to two decimals with US symbols, so that the dot
                    // separator parses back. For example 1.234 is stored as 1.23.
                    platform.originBiddingPrice = Double.parseDouble(df.format(ecpm));
                    // The scaled integer price truncates: an ecpm of 1.234 gives (int) 740.4 =
                    // 740. The bid loads later divide this by 100 for the cache.
                    platform.biddingPrice = (int) (ecpm * 100d * 6d);
                    if (callback != null) {
                        callback.onLoaded(platform, false);
                    }
                }
            }
        });
        new AdEventTracker("ad_bidding_request").param("ID", platform.posName).build().send();
        // The token is cleared before bidding, so a failed bid leaves the Platform on the non-bid
        // load path instead of keeping an earlier token.
        platform.mtgBiddingToken = "";
        manager.bid();
    }
}
