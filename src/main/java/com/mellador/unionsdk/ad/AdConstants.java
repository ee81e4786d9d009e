/*
 * The five ad formats that loads and shows are routed by.
 */
package com.mellador.unionsdk.ad;

public class AdConstants {
    public enum AdType {
        rewardVideo,
        interstitial,
        splash,
        banner,
        feed
    }
}
