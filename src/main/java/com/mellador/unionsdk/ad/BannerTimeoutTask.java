package com.mellador.unionsdk.ad;

/**
 * Armed by MintegralAdapter.showBanner: a banner that has not shown within 3 s is reported as not
 * shown.
 */
class BannerTimeoutTask implements Runnable {
    private final MintegralAdapter adapter;
    private final String posId;
    private final String adId;

    BannerTimeoutTask(MintegralAdapter adapter, String posId, String adId) {
        this.adapter = adapter;
        this.posId = posId;
        this.adId = adId;
    }

    @Override
    public void run() {
        // In BaseAdPlatform this fails the show of whichever bannerListener is current when the
        // task runs.
        adapter.reportBannerLoadTime(AdConstants.AdType.banner, posId, adId);
    }
}
