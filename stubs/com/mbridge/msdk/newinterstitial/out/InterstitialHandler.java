// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): what the interstitial handlers share.
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.FullScreenHandler;
import com.mbridge.msdk.out.RewardInfo;

abstract class InterstitialHandler extends FullScreenHandler {
    private NewInterstitialListener listener;

    InterstitialHandler(String unitId) {
        super(unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onLoadCampaignSuccess(ids);
        listener.onResourceLoadSuccess(ids);
    }

    @Override
    protected void onLoadFailed(String error) {
        listener.onResourceLoadFail(ids, error);
    }

    /**
     * Nothing plays here: show, completion and close arrive together, where the real SDK waits on
     * the user.
     */
    @Override
    protected void onShown() {
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo(true));
    }

    @Override
    protected void onShowFailed(String error) {
        listener.onShowFail(ids, error);
    }
}
