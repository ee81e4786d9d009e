// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): starting remembers the app id; without one it
// does not start.
package com.sigmob.windad;

import android.app.Activity;
import android.text.TextUtils;

public class WindAds {
    private static final WindAds sharedAds = new WindAds();
    private String startedAppId;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public boolean startWithOptions(Activity activity, WindAdOptions options) {
        startedAppId = TextUtils.isEmpty(options.appId) ? null : options.appId;
        return startedAppId != null;
    }

    /**
     * The app id the SDK was started with, or null.
     */
    public String getStartedAppId() {
        return startedAppId;
    }
}
