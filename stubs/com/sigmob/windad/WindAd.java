// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): what its ads share. A load succeeds when the SDK
// was started and the placement id is set; a loaded ad plays once. Results are posted on the main
// looper.
package com.sigmob.windad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class WindAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final String placementId;
    private boolean ready = false;

    protected WindAd(WindAdRequest request) {
        placementId = request.placementId;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(WindAds.sharedAds().getStartedAppId())) {
                    onLoadError(new WindAdError(600100, "sdk not started"));
                } else if (TextUtils.isEmpty(placementId)) {
                    onLoadError(new WindAdError(600101, "invalid placement id"));
                } else {
                    ready = true;
                    onLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    protected void play() {
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (wasReady) {
                    onPlayed();
                } else {
                    onPlayError(new WindAdError(600200, "ad not ready"));
                }
            }
        });
    }

    protected abstract void onLoaded();

    protected abstract void onLoadError(WindAdError error);

    /**
     * Plays the ad through: start, end, close.
     */
    protected abstract void onPlayed();

    protected abstract void onPlayError(WindAdError error);
}
