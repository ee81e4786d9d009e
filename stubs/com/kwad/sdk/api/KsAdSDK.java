// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): starting remembers the app id.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    static String startedAppId;

    public static void init(Context context, SdkConfig config) {
        startedAppId = config.appId;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }

    /**
     * The app id the SDK was started with, or null.
     */
    public static String getStartedAppId() {
        return startedAppId;
    }
}
