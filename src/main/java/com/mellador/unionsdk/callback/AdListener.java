package com.mellador.unionsdk.callback;

/**
 * The listener given to a show: told when the ad shows, closes or cannot show.
 */
public interface AdListener {
    /**
     * posId and posName are the values given to the show, passed back unchanged.
     */
    void onAdShow(String posId, String posName);

    void onAdClose(String posId, String posName);

    void onAdShowFailed(String posId, String posName);
}
