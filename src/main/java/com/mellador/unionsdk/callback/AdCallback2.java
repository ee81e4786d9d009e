package com.mellador.unionsdk.callback;

/**
 * Told of the errors an ad network reports.
 */
public interface AdCallback2 {
    /**
     * One form carries the network's error code, the other only its message.
     */
    void onAdError(int code, String message, String posName);

    void onAdError(String message, String posName);
}
