/*
 * Names the events that Utils.sendEvent passes to the app's event listener. Each constant's value
 * is its own name, so a listener receives strings such as interstitialShow and interstitialClose.
 */
package com.mellador.unionsdk.utils;

/**
 * The events the SDK sends to the app's event listener.
 */
public class AdEvent {
    public static final String interstitialShow = "interstitialShow";
    public static final String interstitialClose = "interstitialClose";
    public static final String rewardVideoShow = "rewardVideoShow";
    public static final String rewardVideoClose = "rewardVideoClose";
    public static final String rewardDone = "rewardDone";
    public static final String splashShow = "splashShow";
    public static final String splashClose = "splashClose";
    public static final String feedRenderError = "feedRenderError";
    public static final String feedRenderSuccess = "feedRenderSuccess";
}
