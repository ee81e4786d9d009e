/*
 * Runs on the main thread. It creates a Mintegral splash handler for posId and wires its load and
 * show callbacks to the adapter. It then caches the handler with energy as its order and reports
 * the load as done. That report means only that the handler exists: the ad's own load outcome
 * arrives later through the load listener, which reports a failure as a splash show failure.
 */
package com.mellador.unionsdk.ad;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.tracking.AdEventTracker;

/**
 * Builds Mintegral's splash handler on the main thread and caches it. The ad itself is fetched
 * when showSplash calls loadAndShow, which shows it in the splash container.
 */
class MainThreadLoadTask implements Runnable {
    private final MintegralAdapter adapter;
    private final String posId;
    private final String posName;
    private final int energy;
    private final AdCallback adCallback;
    private final Platform platform;

    MainThreadLoadTask(MintegralAdapter adapter, String posId, String posName, int energy, AdCallback adCallback, Platform platform) {
        this.adapter = adapter;
        this.posId = posId;
        this.posName = posName;
        this.energy = energy;
        this.adCallback = adCallback;
        this.platform = platform;
    }

    @Override
    public void run() {
        MBSplashHandler splashHandler = new MBSplashHandler(Utils.getActivity(), "", posId);
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds ids, int reqType) {
                // The container is removed before it is added, so a repeated successful load does
                // not add it twice; adding a view that already has a parent throws.
                adapter.rootView.removeView(adapter.splashContainer);
                adapter.rootView.addView(adapter.splashContainer);
            }

            @Override
            public void onLoadFailed(MBridgeIds ids, String msg, int reqType) {
                adapter.onAdError(posName, msg);
                adapter.onShowFailed(AdConstants.AdType.splash, posId, posName);
            }
        });
        splashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds ids) {
                // In order: the impression event, the log, the splash listener and then the
                // splashShow event.
                new AdEventTracker("mtg_ad_impression").param("ID", posName).build().send();
                adapter.onAdShown(posId, AdConstants.AdType.splash);
                adapter.notifyAdShow(AdConstants.AdType.splash, posId, posName);
                Utils.sendEvent(AdEvent.splashShow);
            }

            @Override
            public void onShowFailed(MBridgeIds ids, String msg) {
                adapter.onAdError(posName, msg);
                adapter.onShowFailed(AdConstants.AdType.splash, posId, posName);
            }

            @Override
            public void onAdClicked(MBridgeIds ids) {
                adapter.trackClick(AdConstants.AdType.splash, "mtg_ad_click", posName);
                adapter.onAdClicked(posId, AdConstants.AdType.splash);
            }

            @Override
            public void onDismiss(MBridgeIds ids, int type) {
                // The views are cleared and the shared container detached, so the next splash
                // starts empty.
                adapter.splashContainer.removeAllViews();
                adapter.rootView.removeView(adapter.splashContainer);
                Utils.sendEvent(AdEvent.splashClose);
            }
        });
        // The handler itself, not a loaded ad, is cached, and cacheAd gives it a price of 0.
        adapter.cacheAd(posId, splashHandler, energy);
        // Success is reported straight after caching, before any ad has been fetched.
        if (adCallback != null) {
            adCallback.onLoaded(platform, false);
        }
    }
}
