/*
 * Keeps each load's context so that every CSJ callback reports against the same position.
 * startTime is an uptimeMillis reading the caller takes when the request starts.
 */
package com.mellador.unionsdk.ad;

import android.os.SystemClock;

import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

/**
 * What the CSJ load listeners share, as CsjAdAdapter's splash load does it: an error is reported
 * and fails the load; a fill is reported before the ad is cached.
 */
abstract class CsjLoadListener {
    final CsjAdAdapter adapter;
    final String posName;
    final long startTime;
    final AdCallback callback;
    final Platform platform;
    final String posId;
    final int count;

    CsjLoadListener(CsjAdAdapter adapter, String posName, long startTime, AdCallback callback, Platform platform, String posId, int count) {
        this.adapter = adapter;
        this.posName = posName;
        this.startTime = startTime;
        this.callback = callback;
        this.platform = platform;
        this.posId = posId;
        this.count = count;
    }

    /**
     * Error path: the error is reported, then the elapsed time is sent, then the load fails; a
     * null callback is skipped.
     */
    public void onError(int code, String message) {
        adapter.onAdError(code, message, posName);
        trackRequestTime();
        if (callback != null) callback.onLoadFailed(platform);
    }

    final void trackRequestTime() {
        new AdEventTracker.Builder("ad_click_request_time")
                .put("ID", posName)
                .setDuration(SystemClock.uptimeMillis() - startTime)
                .build().send();
    }

    final void trackFill(AdType adType) {
        // For example, a load started at uptime 10000 that fills at 10350 records a duration of
        // 350 ms, followed by a union_ad_fill event and a log line.
        trackRequestTime();
        new AdEventTracker.Builder("union_ad_fill")
                .put("ID", posName)
                .build().send();
        adapter.markLoaded(posId, adType);
    }

    final void notifyLoaded() {
        // false is passed as the callback's cached flag.
        if (callback != null) callback.onLoaded(platform, false);
    }
}
