// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): what the reward video handlers share.
package com.mbridge.msdk.out;

import com.mbridge.msdk.FullScreenHandler;

abstract class RewardVideoHandler extends FullScreenHandler {
    private RewardVideoListener listener;

    RewardVideoHandler(String unitId) {
        super(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onLoadSuccess(ids);
        listener.onVideoLoadSuccess(ids);
    }

    @Override
    protected void onLoadFailed(String error) {
        listener.onVideoLoadFail(ids, error);
    }

    @Override
    protected void onShown() {
        listener.onAdShow(ids);
        // Every show here reports a completed, rewarded view; the real SDK reports what was
        // actually watched.
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo(true));
    }

    @Override
    protected void onShowFailed(String error) {
        listener.onShowFail(ids, error);
    }
}
