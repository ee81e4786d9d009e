// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): what its reward video and interstitial handlers
// share. A load asks checkLoad; a loaded ad shows once. Results are posted on the main looper.
package com.mbridge.msdk;

import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;

public abstract class FullScreenHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final MBridgeIds ids;
    private boolean ready = false;

    protected FullScreenHandler(String unitId) {
        ids = new MBridgeIds(unitId);
    }

    /**
     * Does nothing in this stub; the SDK sets whether the video plays muted.
     */
    public void playVideoMute(int mute) {
    }

    protected void startLoad(final String bidToken) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = MBridgeSDK.checkLoad(ids.getUnitId(), bidToken);
                if (error != null) {
                    onLoadFailed(error);
                } else {
                    ready = true;
                    onLoaded();
                }
            }
        });
    }

    protected boolean ready() {
        return ready;
    }

    protected void startShow() {
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (wasReady) {
                    onShown();
                } else {
                    onShowFailed("ad not ready");
                }
            }
        });
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(String error);

    /**
     * Plays the ad through: show, completion, close.
     */
    protected abstract void onShown();

    protected abstract void onShowFailed(String error);
}
