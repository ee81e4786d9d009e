// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a video ad that loads when the SDK
// was started and the position id is set, and plays show, completion, close on the main looper.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class ScreenVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private final ScreenVideoAdListener listener;
    private boolean ready = false;

    ScreenVideoAd(String adPlaceId, ScreenVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(BDAdConfig.startedAppsid)) {
                    listener.onAdFailed("sdk not started");
                } else if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("no ad place id");
                } else {
                    ready = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.playCompletion();
                onCompleted();
                listener.onAdClose(1f);
            }
        });
    }

    void onCompleted() {
    }

    public interface ScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String message);

        void onAdSkip(float playScale);

        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
