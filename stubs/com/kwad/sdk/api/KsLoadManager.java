// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a load succeeds when the SDK was started and
// the position id is positive; its result is posted on the main looper.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the real SDK, a load here requests nothing over the network: a started SDK and a positive
 * position id always give exactly one new ad.
 */
public class KsLoadManager {
    private void load(final KsScene scene, final LoadListener listener, final Runnable onLoad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(KsAdSDK.startedAppId)) {
                    listener.onError(40001, "sdk not started");
                } else if (scene.posId <= 0) {
                    listener.onError(40002, "invalid position id");
                } else {
                    listener.onRequestResult(1);
                    onLoad.run();
                }
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        load(scene, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        load(scene, listener, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        load(scene, listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoResult(Collections.singletonList(new KsFullScreenVideoAd()));
            }
        });
    }

    interface LoadListener {
        void onError(int code, String message);

        void onRequestResult(int count);
    }

    public interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener extends LoadListener {
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener extends LoadListener {
        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
    }
}
