// Stand-in for the Klein ad SDK (an ad service, not rebuilt): an interstitial; a show posts show, close.
package com.tencent.klevin.ads.ad;

public class InterstitialAd extends KlevinAd {
    private InterstitialAdListener listener;

    public static void load(final InterstitialAdRequest request, final InterstitialAdLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                String error = checkLoad(request.posId);
                if (error != null) {
                    listener.onAdLoadError(1001, error);
                } else {
                    listener.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onPlayed() {
        listener.onAdShow();
        listener.onAdClosed();
    }

    @Override
    void onPlayError(int code, String message) {
        listener.onAdError(code, message);
    }

    public interface InterstitialAdLoadListener {
        void onAdLoaded(InterstitialAd ad);

        void onAdLoadError(int code, String message);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdClosed();

        void onAdDetailClosed(int type);

        void onAdClick();

        void onAdError(int code, String message);
    }
}
