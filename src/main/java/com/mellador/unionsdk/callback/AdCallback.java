package com.mellador.unionsdk.callback;

import com.mellador.unionsdk.model.Platform;

/**
 * Told how a load ends, and when a loaded banner or feed ad is closed.
 */
public interface AdCallback {
    /**
     * cached is always false from the loads shown here.
     */
    void onLoaded(Platform platform, boolean cached);

    void onLoadFailed(Platform platform);

    void onClosed();
}
