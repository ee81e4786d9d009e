// Stand-in for the GDT ad SDK (an ad service, not rebuilt): fetchAdOnly loads when the SDK was started
// and the position id is set; showAd shows the splash for 3 s, or until its skip control.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onADDismissed();
        }
    };

    /**
     * The fetch timeout is ignored in this stub; the real SDK gives up a fetch that takes longer
     * than it.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchTimeout) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.checkLoad(posId);
                if (error != null) {
                    listener.onNoAD(error);
                } else {
                    listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        FrameLayout splashView = new FrameLayout(activity);
        splashView.setBackgroundColor(Color.DKGRAY);
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        TextView skip = new TextView(activity);
        skip.setText("skip");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(dismiss);
                listener.onADDismissed();
            }
        });
        splashView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        container.addView(splashView);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
            }
        });
        // This stub never calls onADTick, while the real SDK reports the countdown through it
        // before the splash is dismissed.
        handler.postDelayed(dismiss, SHOW_MS);
    }
}
