// Stand-in for the CSJ ad SDK (an ad service, not rebuilt): told when a splash's click-eye starts and ends.
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationFinish();

    void onSplashClickEyeAnimationStart();
}
