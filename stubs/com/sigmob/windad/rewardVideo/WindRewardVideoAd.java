// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): a reward video, rewarded when played through.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAd;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class WindRewardVideoAd extends WindAd {
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void show(HashMap<String, String> options) {
        play();
    }

    @Override
    protected void onLoaded() {
        listener.onRewardAdLoadSuccess(placementId);
        listener.onRewardAdPreLoadSuccess(placementId);
    }

    @Override
    protected void onLoadError(WindAdError error) {
        listener.onRewardAdLoadError(error, placementId);
    }

    @Override
    protected void onPlayed() {
        listener.onRewardAdPlayStart(placementId);
        listener.onRewardAdPlayEnd(placementId);
        // Every play here is rewarded; the real SDK rewards only a play the user completes.
        listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
        listener.onRewardAdClosed(placementId);
    }

    @Override
    protected void onPlayError(WindAdError error) {
        listener.onRewardAdPlayError(error, placementId);
    }
}
