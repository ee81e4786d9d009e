// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): the placement a load asks for.
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    final String placementId;

    protected WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
