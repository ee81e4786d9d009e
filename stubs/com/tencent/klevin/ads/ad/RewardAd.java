// Stand-in for the Klein ad SDK (an ad service, not rebuilt): a reward video; a show posts show, completion,
// reward, close.
package com.tencent.klevin.ads.ad;

public class RewardAd extends KlevinAd {
    private RewardAdListener listener;

    public static void load(final RewardAdRequest request, final RewardAdLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                String error = checkLoad(request.posId);
                if (error != null) {
                    listener.onAdLoadError(1001, error);
                    return;
                }
                RewardAd ad = new RewardAd();
                listener.onAdLoaded(ad);
                listener.onVideoPrepared(ad);
            }
        });
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onPlayed() {
        // In this stub, show, completion, reward and close all fire together in one main-looper
        // task with no playback, while a real reward video reports completion and reward only
        // after the video has played.
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onReward();
        listener.onAdClosed();
    }

    @Override
    void onPlayError(int code, String message) {
        listener.onAdError(code, message);
    }

    public interface RewardAdLoadListener {
        void onAdLoaded(RewardAd ad);

        void onAdLoadError(int code, String message);

        void onVideoPrepared(RewardAd ad);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClosed();

        void onAdDetailClosed(int type);

        void onReward();

        void onAdClick();

        void onAdError(int code, String message);

        void onVideoComplete();

        void onAdSkip();
    }
}
