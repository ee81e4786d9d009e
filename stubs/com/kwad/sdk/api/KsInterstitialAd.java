// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a native interstitial; a play posts show,
// close, dismissal.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends KsAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        play();
    }

    @Override
    void onPlayed() {
        listener.onAdShow();
        listener.onAdClosed();
        listener.onPageDismiss();
    }

    @Override
    void onPlayError() {
        listener.onVideoPlayError(PLAY_ERROR, 0);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onVideoPlayError(int code, int extra);
    }
}
