// Stand-in for the InMobi ad SDK (an ad service, not rebuilt): starting remembers the account id.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    private static String startedAccountId;

    public static void init(Context context, String accountId) {
        startedAccountId = accountId;
    }

    /**
     * The account id the SDK was started with, or null.
     */
    public static String getStartedAccountId() {
        return startedAccountId;
    }
}
