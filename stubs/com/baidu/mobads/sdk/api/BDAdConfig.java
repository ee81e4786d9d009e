// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): starting remembers the app id.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    static String startedAppsid;
    private final String appsid;

    private BDAdConfig(String appsid) {
        this.appsid = appsid;
    }

    public void init() {
        startedAppsid = appsid;
    }

    /**
     * The app id the SDK was started with, or null.
     */
    public static String getStartedAppsid() {
        return startedAppsid;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
