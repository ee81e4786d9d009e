/*
 * Writes a log line under the CSJ tag for the download callbacks implemented here.
 */
package com.mellador.unionsdk.ad;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.mellador.unionsdk.utils.Logger;

/**
 * Logs the progress of an app download that a CSJ ad started.
 */
public class AppDownloadListener implements TTAppDownloadListener {
    private static final String LOG_TAG = "穿山甲";

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress reads as appName current/total bytes, e.g. "Game 512/2048".
        Logger.log(LOG_TAG, appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Logger.log(LOG_TAG, appName + " downloaded " + fileName);
    }
}
