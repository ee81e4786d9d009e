// Stand-in for the CSJ ad SDK (an ad service, not rebuilt): starting remembers the app id; a start without app id or name fails.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    static String startedAppId;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appName)) {
            callback.fail(4000, "app id and name are required");
            return;
        }
        startedAppId = config.appId;
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    /**
     * The app id the SDK was started with, or null.
     */
    public static String getStartedAppId() {
        return startedAppId;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
