/*
 * Shows InMobi native ads as full-screen interstitials and splash screens inside BaseAdPlatform.
 * loadInterstitial and loadSplashAd post a task to the main handler. The task checks that the
 * position id is numeric and builds an InMobiNative whose listener sends tracking events. On
 * success the ad is cached with cacheAd; on failure further loads are blocked for a random period
 * through adShowDisabled, which isAdAllowed checks. showInterstitial and showSplash take the
 * cached ad, ask it for a screen-sized view and add that view to rootView, and a countdown label
 * or a delayed close button later lets the user remove it.
 */
package com.mellador.unionsdk.ad;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.mellador.unionsdk.R;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

public class InMobiAdAdapter extends BaseAdPlatform{
    /**
     * Created anew by each showInterstitial. The countdown's close button and the interstitial
     * dismiss callback both use it to detach the interstitial from rootView.
     */
    private FrameLayout splashContainer;

    @Override
    protected AdConstants.AdType[] getAdTypes() {
        // Only interstitial and splash are listed, and the banner and feed load methods here do
        // nothing.
        return new AdConstants.AdType[]{AdConstants.AdType.interstitial,AdConstants.AdType.splash};
    }

    @Override
    public void initSdk() {
        if (UnionSdkUtils.getInstance().getConfig().inMobi!=null && !TextUtils.isEmpty(UnionSdkUtils.getInstance().getConfig().inMobi.appId)){
            InMobiSdk.init(context, UnionSdkUtils.getInstance().getConfig().inMobi.appId);
        }
    }

    @Override
    protected void loadInterstitial(Platform platform, final AdCallback adCallback, int index) {
        final long startTime = SystemClock.uptimeMillis();
        // The load is posted to the main handler rather than run directly. startTime is taken
        // before posting, so the reported request time includes the wait in the queue.
        UnionSdkUtils.getInstance().getMainHandler().post(new LoadInterstitialTask(platform,startTime,index,adCallback));
    }

    @Override
    protected void showInterstitial(AdListener listener, String format, String ID) {
        // An interstitial source must exist for this position. Its thirdPartAd is cast to
        // InMobiNative and checked for readiness before anything is added.
        InMobiNative interstitial = (InMobiNative) getInterstitialSource(format).thirdPartAd;

        if (interstitial.isReady()){
            new AdEventTracker("inmobi_ad_show").put("ID",ID).build().send();
            // A fresh container is built on each show, match-parent wide, wrap-content tall and
            // centered. The ad view is requested at the full screen size in pixels, for example
            // 1080 by 2340.
            splashContainer = new FrameLayout(Utils.getActivity());
            FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            splashParams.gravity = Gravity.CENTER;
            splashContainer.setLayoutParams(splashParams);
            splashContainer.removeAllViews();
            View nativeView = interstitial.getPrimaryViewOfWidthAndHeight(Utils.getActivity(), splashContainer, splashContainer,
                    Utils.getActivity().getResources().getDisplayMetrics().widthPixels, Utils.getActivity().getResources().getDisplayMetrics().heightPixels);
            splashContainer.addView(nativeView);
            rootView.addView(splashContainer);
            // The countdown must start after splashContainer exists and is attached, because it
            // adds its label to that container.
            startCountdownLabel();
        }else{
            // If the ad is not ready the failure is reported and nothing is added to rootView.
            onShowFailed(AdConstants.AdType.interstitial,format,ID);
        }
    }

    @Override
    public void onAdError(int code, String msg, String ID) {
        Log.e("InMobi", code + "_" + msg + "_" + ID);
        // The event ID joins ID, code and message with underscores, so "pos", 100 and "x" give
        // "pos_100_x".
        new AdEventTracker("inmobi_ad_error").put("ID",ID + "_" + code + "_" + msg).build().send();
    }

    @Override
    public void onAdError(String format, String ID) {
        Log.e("InMobi", format + "_" + ID);
        // The load tasks call this with the failure text and posName, so the event ID becomes
        // posName, an underscore and the text.
        new AdEventTracker("inmobi_ad_error").put("ID",ID + "_" + format).build().send();
    }

    @Override
    protected boolean isFormatSupported(AdConstants.AdType adType) {
        // Returns true for every type, while getAdTypes lists only two.
        return true;
    }

    @Override
    protected String getSdkName() {
        return BaseAdPlatform.INMOBI_KEY;
    }

    @Override
    protected void loadBannerAd(Platform platform, AdCallback adCallback, int index) {

    }

    @Override
    protected void loadFeedExpressAd(Platform platform, float width, float height, AdCallback adCallback, int index) {

    }

    @Override
    protected void loadSplashAd(Platform platform, final AdCallback adCallback, int index) {
        long startTime = SystemClock.uptimeMillis();
        UnionSdkUtils.getInstance().getMainHandler().post(new LoadSplashTask(platform,startTime,index,adCallback));
    }

    /**
     * Set true by either task's load failure and cleared only by a delayed runnable. While it is
     * true, isAdAllowed refuses every load, splash and interstitial alike.
     */
    boolean adShowDisabled = false;
    /**
     * The Runnable that showSplash posts 3000 ms after adding the splash, so the close button
     * appears three seconds after display.
     */
    Runnable addCloseButtonTask = new Runnable() {
        @Override
        public void run() {
            addCloseButton();
        }
    };

    @Override
    public void showSplash(final AdListener listener, String format, String ID) {
        splashListener = listener;
        // splashLoading is cleared before the cache check, so it ends false whether or not an ad
        // is shown.
        splashLoading = false;
        InMobiNative imn = (InMobiNative) getCachedAd(format);

        if (imn != null && imn.isReady()) {
            // The black background shows wherever the ad view does not cover container.
            container.setBackgroundColor(Color.parseColor("#000000"));

            int width = Utils.getActivity().getResources().getDisplayMetrics().widthPixels;
            // Width comes from the activity and height from the context's display metrics, both in
            // pixels.
            int height = Utils.getContext().getResources().getDisplayMetrics().heightPixels;
            View content = imn.getPrimaryViewOfWidthAndHeight(Utils.getActivity(), container, container, width, height);
            container.addView(content);
            // Removing first avoids adding a view that already has a parent, which Android
            // rejects, and puts container on top.
            rootView.removeView(container);
            rootView.addView(container);
            UnionSdkUtils.getInstance().getMainHandler().postDelayed(addCloseButtonTask, 3 * 1000);
        } else {
            // With no cached or no ready ad the failure is reported, and container is cleared and
            // detached so no empty overlay is left.
            onShowFailed(AdConstants.AdType.splash,format,ID);
            container.removeAllViews();
            rootView.removeView(container);
        }
    }

    @Override
    protected boolean isAdAllowed(Platform platform, int index, AdConstants.AdType type, AdCallback adCallback) {
        // While the flag is set, every load is refused before the base class runs its own checks.
        if (adShowDisabled)
            return false;
        return super.isAdAllowed(platform,index,type,adCallback);
    }

    @Override
    protected void hideSplashAd(AdListener listener, String posId, String posName) {

    }

    @Override
    protected void onPreload(Platform platform, AdCallback adCallback, int index) {

    }

    /**
     * Adds a round close button at the top right of container with a 15dp margin and 6dp padding,
     * which at density 2 are 30 px and 12 px. Tapping it clears container and detaches it from
     * rootView, the same cleanup as a failed splash.
     */
    final void addCloseButton() {
        final ImageView bttn = new ImageView(Utils.getActivity());
        bttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rootView != null && container!= null){
                    container.removeAllViews();
                    rootView.removeView(container);
                }
            }
        });
        DisplayMetrics displayMetrics = Utils.getActivity().getResources().getDisplayMetrics();
        final int r = (int) (15 * displayMetrics.density);
        final int p = (int) (6 * displayMetrics.density);
        bttn.setBackground(Utils.getActivity().getResources().getDrawable(R.drawable.bg_round));
        bttn.setImageResource(R.drawable.ic_close);
        bttn.setPadding(p, p, p, p);
        FrameLayout.LayoutParams bttnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bttnParams.topMargin = r;
        bttnParams.rightMargin = r;
        bttnParams.gravity = Gravity.RIGHT | Gravity.TOP;
        container.addView(bttn, bttnParams);
    }

    /**
     * Shows a countdown label over splashContainer, then swaps it for a close button. This
     * requires splashContainer to have been created by showInterstitial.
     */
    final void startCountdownLabel() {
        final DisplayMetrics displayMetrics = Utils.getActivity().getResources().getDisplayMetrics();
        final TextView label = new TextView(Utils.getActivity());
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        final int r = (int) (15 * displayMetrics.density);
        labelParams.topMargin = r;
        labelParams.rightMargin = r;
        labelParams.gravity = Gravity.RIGHT | Gravity.TOP;
        label.setLayoutParams(labelParams);
        final int p = (int) (6 * displayMetrics.density);
        label.setPadding(p, p / 2, p, p / 2);
        label.setTextColor(Color.parseColor("#ffffff"));
        label.setBackgroundColor(Color.parseColor("#000000"));
        splashContainer.addView(label, labelParams);
        // Runs for 3000 ms with 1000 ms ticks. Each tick shows the remaining seconds rounded up,
        // so 2999 ms left shows "3s" and 1999 ms shows "2s".
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                label.setText(((int) Math.ceil(((double) millisUntilFinished) / 1000)) + "s");
            }

            @Override
            public void onFinish() {
                // When the timer ends the label is hidden and a close button with the same margins
                // takes its place. Tapping the button removes splashContainer from rootView.
                label.setVisibility(View.GONE);
                ImageView bttn = new ImageView(Utils.getActivity());
                bttn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rootView.removeView(splashContainer);
                    }
                });
                bttn.setBackground(Utils.getActivity().getResources().getDrawable(R.drawable.bg_round));
                bttn.setImageResource(R.drawable.ic_close);
                bttn.setPadding(p, p, p, p);
                FrameLayout.LayoutParams bttnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                bttnParams.topMargin = r;
                bttnParams.rightMargin = r;
                bttnParams.gravity = Gravity.RIGHT | Gravity.TOP;
                splashContainer.addView(bttn, bttnParams);
            }
        };
        timer.start();
    }

    /**
     * Builds and loads one InMobiNative for an interstitial position. The third constructor
     * argument is the index from loadInterstitial, stored as disabledWeight.
     */
    class LoadInterstitialTask implements Runnable {
        private final long startTime;
        private Platform platform;
        AdCallback adCallback;
        int disabledWeight;
        private String posId;
        private String posName;

        /**
         * posId and posName are copied from platform once, when the task is built.
         */
        public LoadInterstitialTask(Platform platform, long startTime, int disabledWeight, AdCallback adCallback) {
            this.startTime = startTime;
            this.disabledWeight = disabledWeight;
            this.adCallback = adCallback;
            this.platform = platform;
            this.posId = platform.posId;
            this.posName = platform.posName;
        }

        @Override
        public void run() {
            // The position id must be numeric. Any other posId fails the load.
            try {
                Long.parseLong(posId);
            } catch (NumberFormatException e) {
                notifyLoadFailed(platform, adCallback);
                return;
            }
            // posId is parsed again as the numeric placement id, and the check above ensures this
            // parse succeeds.
            InMobiNative inMobiNative = new InMobiNative(Utils.getActivity(), Long.parseLong(posId),
                    new NativeAdEventListener() {
                        @Override
                        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                            new AdEventTracker("inmobi_ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - startTime).build().send();
                            new AdEventTracker("inmobi_ad_fill").put("ID",posName).build().send();
                            // Cached under posId with disabledWeight, the caller's index, so the
                            // show methods can later look it up by position id.
                            cacheAd(posId, inMobiNative, disabledWeight);
                            if (adCallback != null) {
                                adCallback.onLoaded(platform, false);
                            }

                        }

                        @Override
                        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                            new AdEventTracker("inmobi_ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - startTime).build().send();
                            onAdError("加载InMobi插屏失败" + inMobiAdRequestStatus.getMessage(), posName);
                            // Any load failure blocks further loads for 5 minutes times a random
                            // factor from 0.5 up to 2, which is 150000 to 600000 ms. With
                            // Math.random() at 0.5 the factor is 1.25 and the block lasts 375000
                            // ms.
                            adShowDisabled = true;
                            UnionSdkUtils.getInstance().getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adShowDisabled = false;
                                }
                            }, (long) (5 * 60 * 1000 * (0.5 + 1.5 * Math.random())));
                            if (adCallback != null)
                                adCallback.onLoadFailed(platform);

                        }

                        @Override
                        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
                            new AdEventTracker("inmobi_ad_impression").put("ID",posName).build().send();
                            markShown(posId, AdConstants.AdType.interstitial);
                        }

                        @Override
                        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
                            // Dismissal sets the banner state to true, detaches splashContainer
                            // and reports the close.
                            AdRecordManager.getInstance().setBannerState(true);
                            rootView.removeView(splashContainer);
                            if (adCallback != null) {
                                adCallback.onClosed();
                            }
                        }

                        @Override
                        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                            trackClick(AdConstants.AdType.interstitial, "inmobi_ad_click", posName);
                            markClicked(posId, AdConstants.AdType.interstitial);
                        }
                    });

            inMobiNative.load();
        }
    }

    /**
     * Follows the same load path as LoadInterstitialTask, but impressions and clicks are marked as
     * splash and a dismissal detaches container rather than splashContainer. Its failure sets the
     * same adShowDisabled flag, so a failed splash also blocks interstitial loads.
     */
    class LoadSplashTask implements Runnable {
        private final long startTime;
        private Platform platform;
        AdCallback adCallback;
        int disabledWeight;
        private String posId;
        private String posName;

        public LoadSplashTask(Platform platform, long startTime, int disabledWeight, AdCallback adCallback) {
            this.startTime = startTime;
            this.disabledWeight = disabledWeight;
            this.adCallback = adCallback;
            this.platform = platform;
            this.posId = platform.posId;
            this.posName = platform.posName;
        }

        @Override
        public void run() {
            try {
                Long.parseLong(posId);
            } catch (NumberFormatException e) {
                notifyLoadFailed(platform, adCallback);
                return;
            }
            InMobiNative inMobiNative = new InMobiNative(Utils.getActivity(), Long.parseLong(posId),
                    new NativeAdEventListener() {
                        @Override
                        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                            new AdEventTracker("inmobi_ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - startTime).build().send();
                            new AdEventTracker("inmobi_ad_fill").put("ID",posName).build().send();
                            cacheAd(posId, inMobiNative, disabledWeight);
                            if (adCallback != null) {
                                adCallback.onLoaded(platform, false);
                            }

                        }

                        @Override
                        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                            new AdEventTracker("inmobi_ad_click_request_time").put("ID",posName).setDuration(SystemClock.uptimeMillis() - startTime).build().send();
                            onAdError("加载InMobi插屏失败" + inMobiAdRequestStatus.getMessage(), posName);
                            adShowDisabled = true;
                            UnionSdkUtils.getInstance().getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adShowDisabled = false;
                                }
                            }, (long) (5 * 60 * 1000 * (0.5 + 1.5 * Math.random())));
                            if (adCallback != null)
                                adCallback.onLoadFailed(platform);

                        }

                        @Override
                        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
                            new AdEventTracker("inmobi_ad_impression").put("ID",posName).build().send();
                            markShown(posId, AdConstants.AdType.splash);
                        }

                        @Override
                        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
                            AdRecordManager.getInstance().setBannerState(true);
                            // Dismissal detaches container, the view that showSplash attached.
                            rootView.removeView(container);
                            if (adCallback != null) {
                                adCallback.onClosed();
                            }
                        }

                        @Override
                        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                            trackClick(AdConstants.AdType.splash, "inmobi_ad_click", posName);
                            markClicked(posId, AdConstants.AdType.splash);
                        }
                    });

            inMobiNative.load();
        }
    }
}
