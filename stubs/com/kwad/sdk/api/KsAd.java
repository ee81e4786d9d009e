// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): what its ads share. An ad is enabled until it
// plays once; a play's callbacks are posted on the main looper.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

abstract class KsAd {
    static final int PLAY_ERROR = 50001;
    private boolean enabled = true;

    public boolean isAdEnable() {
        return enabled;
    }

    void play() {
        final boolean wasEnabled = enabled;
        enabled = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (wasEnabled) {
                    onPlayed();
                } else {
                    onPlayError();
                }
            }
        });
    }

    abstract void onPlayed();

    abstract void onPlayError();
}
