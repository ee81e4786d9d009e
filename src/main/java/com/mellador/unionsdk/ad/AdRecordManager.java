/*
 * A lazily created singleton holding one shared flag that starts false. Callers set and read it,
 * and nothing here resets it.
 */
package com.mellador.unionsdk.ad;

/**
 * Records whether a banner may be on screen.
 */
public class AdRecordManager {
    private static AdRecordManager instance;
    private boolean bannerState = false;

    public static synchronized AdRecordManager getInstance() {
        if (instance == null) {
            instance = new AdRecordManager();
        }
        return instance;
    }

    public void setBannerState(boolean bannerState) {
        this.bannerState = bannerState;
    }

    public boolean getBannerState() {
        return bannerState;
    }
}
