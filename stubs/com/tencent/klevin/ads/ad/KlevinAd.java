// Stand-in for the Klein ad SDK (an ad service, not rebuilt): what both ad kinds share. A load succeeds when
// the SDK was started and the position id is positive; an ad shows once. Results are posted on
// the main looper.
package com.tencent.klevin.ads.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.klevin.KlevinManager;

abstract class KlevinAd {
    private boolean shown = false;

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * The error message of a load the SDK refuses, or null when it may go ahead.
     */
    static String checkLoad(long posId) {
        if (TextUtils.isEmpty(KlevinManager.getStartedAppId())) {
            return "sdk not started";
        }
        return posId > 0 ? null : "invalid position id";
    }

    public void show() {
        final boolean first = !shown;
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (first) {
                    onPlayed();
                } else {
                    onPlayError(2001, "ad already shown");
                }
            }
        });
    }

    abstract void onPlayed();

    abstract void onPlayError(int code, String message);
}
