/*
 * Holds one shared animator for the splash click-eye. A caller binds the splash view and marks
 * whether the splash supports the effect. start then scales a view from full size down to 0.3 over
 * 300 ms and reports progress and the end to the callback. finish detaches the bound view and
 * restores the scale.
 */
package com.mellador.unionsdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Plays a splash's click-eye: the splash view shrinks into the bottom-right corner of the root,
 * and finish() takes the splash away and gives the view back its size.
 */
public class ClickEyeAnimator {
    private static final float EYE_SCALE = 0.3f;
    private static final long DURATION_MS = 300;
    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * still get one instance.
     */
    private static ClickEyeAnimator instance;
    private View splashView;
    private View animatedView;
    /**
     * Stays false until setSupported(true), so by default start returns at once without animating.
     */
    private boolean supported = false;

    public static synchronized ClickEyeAnimator getInstance() {
        if (instance == null) {
            instance = new ClickEyeAnimator();
        }
        return instance;
    }

    public void bind(TTSplashAd splashAd, View splashView, View decorView) {
        this.splashView = splashView;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    /**
     * Does nothing unless the splash said it supports the click-eye.
     */
    public void start(final View view, ViewGroup decorView, ViewGroup root, final ClickEyeCallback callback) {
        if (!supported || view == null) {
            return;
        }
        animatedView = view;
        // The pivot is in the view's own coordinates, so the root's size minus the view's offset
        // lands on the root's bottom-right corner. For a 1080 x 1920 root with the view at 0,0,
        // the pivot is 1080,1920 and the view shrinks toward that corner.
        view.setPivotX(root.getWidth() - view.getLeft());
        view.setPivotY(root.getHeight() - view.getTop());
        ValueAnimator animator = ValueAnimator.ofFloat(1f, EYE_SCALE);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
                // The 0 to 1 fraction becomes a truncated whole percentage: 0.456 reports 45 and
                // the last frame reports 100.
                callback.onProgress((int) (animation.getAnimatedFraction() * 100));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onAnimationEnd();
            }
        });
        animator.start();
    }

    public void finish() {
        // Only a splash view that still has a ViewGroup parent is removed; a null or detached view
        // is skipped.
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        if (animatedView != null) {
            animatedView.setScaleX(1f);
            animatedView.setScaleY(1f);
        }
        // Both references are cleared so that a second finish, or the next splash, does not touch
        // these views again.
        splashView = null;
        animatedView = null;
    }

    public interface ClickEyeCallback {
        void onAnimationEnd();

        void onProgress(int progress);
    }
}
