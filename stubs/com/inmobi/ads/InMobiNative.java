// Stand-in for the InMobi ad SDK (an ad service, not rebuilt): a native ad that loads when the SDK was
// started and the placement id is positive. Its view reports the impression; a click opens the
// ad's page, which the stand-in closes again at once.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

/**
 * Unlike the real SDK, a load here requests nothing over the network, and the primary view is a
 * plain grey frame with no ad media.
 */
public class InMobiNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long placementId;
    private final NativeAdEventListener listener;
    private boolean ready = false;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(InMobiSdk.getStartedAccountId())) {
                    listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus("sdk not initialised"));
                } else if (placementId <= 0) {
                    listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus("invalid placement id"));
                } else {
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiNative.this, new AdMetaInfo());
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public View getPrimaryViewOfWidthAndHeight(Context context, View convertView, ViewGroup parent, int width, int height) {
        ready = false;
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No page opens here, so the dismissal is posted at once, where the real SDK waits
                // for the user to leave the ad's page.
                listener.onAdClicked(InMobiNative.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFullScreenDismissed(InMobiNative.this);
                    }
                });
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression(InMobiNative.this);
            }
        });
        return view;
    }
}
