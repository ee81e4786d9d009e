// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): loadAndShow loads when the SDK was started and
// the unit id is set, then shows the splash in the given group for 3 s, or until its skip control.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.MBridgeSDK;

public class MBSplashHandler {
    private static final long SHOW_MS = 3000;
    private static final int DISMISS_SKIP = 1;
    private static final int DISMISS_TIME_OVER = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            showListener.onDismiss(ids, DISMISS_TIME_OVER);
        }
    };

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        ids = new MBridgeIds(unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setSplashShowListener(MBSplashShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * The orientation is ignored in this stub, while the real SDK lays out its splash in the given
     * orientation.
     */
    public void setOrientation(int orientation) {
    }

    public void loadAndShow(final ViewGroup group) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = MBridgeSDK.checkLoad(ids.getUnitId(), null);
                if (error != null) {
                    loadListener.onLoadFailed(ids, error, 1);
                    return;
                }
                loadListener.onLoadSuccessed(ids, 1);
                group.addView(createSplashView());
                showListener.onShowSuccessed(ids);
                handler.postDelayed(timeOver, SHOW_MS);
            }
        });
    }

    private View createSplashView() {
        FrameLayout splashView = new FrameLayout(activity);
        splashView.setBackgroundColor(Color.DKGRAY);
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListener.onAdClicked(ids);
            }
        });
        TextView skip = new TextView(activity);
        skip.setText("skip");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(timeOver);
                showListener.onDismiss(ids, DISMISS_SKIP);
            }
        });
        splashView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return splashView;
    }
}
