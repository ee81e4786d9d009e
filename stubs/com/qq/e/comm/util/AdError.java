// Stand-in for the GDT ad SDK (an ad service, not rebuilt).
package com.qq.e.comm.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The error of a load that the SDK refuses, or null when it may go ahead.
     */
    public static AdError checkLoad(String posId) {
        if (TextUtils.isEmpty(GDTAdSdk.getStartedAppId())) {
            return new AdError(2003, "sdk not started");
        }
        return TextUtils.isEmpty(posId) ? new AdError(4001, "invalid position id") : null;
    }
}
