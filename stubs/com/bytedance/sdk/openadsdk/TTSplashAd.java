// Stand-in for the CSJ ad SDK (an ad service, not rebuilt): the splash view shows for 3 s, then ends
// (through the click-eye when a listener for it is set); its skip control ends it at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the real SDK, whose splash view shows the ad it fetched, the view here is a plain dark
 * grey frame with a "skip" text, and it ends on a fixed 3 s timer.
 */
public class TTSplashAd {
    private static final long SHOW_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private ISplashClickEyeListener clickEyeListener;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (clickEyeListener != null) {
                clickEyeListener.isSupportSplashClickEye(true);
                clickEyeListener.onSplashClickEyeAnimationStart();
            } else if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.DKGRAY);
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onAdClicked(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
        TextView skip = new TextView(context);
        skip.setText("skip");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(timeOver);
                if (listener != null) listener.onAdSkip();
            }
        });
        splashView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View view) {
                // posted: the app sets its listener right after it adds the view
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
                    }
                });
                handler.postDelayed(timeOver, SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    /**
     * This is always the browser type here, while the real SDK returns the type of the ad it
     * loaded.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener clickEyeListener) {
        this.clickEyeListener = clickEyeListener;
    }

    /**
     * This stand-in's ads start no downloads.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    /**
     * The app's click-eye animation is done: the splash has ended.
     */
    public void splashClickEyeAnimationFinish() {
        clickEyeListener.onSplashClickEyeAnimationFinish();
        if (listener != null) listener.onAdTimeOver();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
