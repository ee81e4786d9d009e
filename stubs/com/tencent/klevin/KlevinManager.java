// Stand-in for the Klein ad SDK (an ad service, not rebuilt): starting remembers the app id.
package com.tencent.klevin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.klevin.listener.InitializationListener;

public class KlevinManager {
    private static String startedAppId;

    public static void init(Context context, KlevinConfig config, InitializationListener listener) {
        if (TextUtils.isEmpty(config.appId)) {
            listener.onError(1, "app id is required");
            return;
        }
        startedAppId = config.appId;
        listener.onSuccess();
    }

    /**
     * The app id the SDK was started with, or null.
     */
    public static String getStartedAppId() {
        return startedAppId;
    }
}
