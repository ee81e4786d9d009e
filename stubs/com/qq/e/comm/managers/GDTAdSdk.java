// Stand-in for the GDT ad SDK (an ad service, not rebuilt): starting remembers the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String startedAppId;

    public static void init(Context context, String appId) {
        startedAppId = appId;
    }

    /**
     * The app id the SDK was started with, or null.
     */
    public static String getStartedAppId() {
        return startedAppId;
    }
}
