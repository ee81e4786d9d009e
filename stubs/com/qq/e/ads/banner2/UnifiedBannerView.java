// Stand-in for the GDT ad SDK (an ad service, not rebuilt): the project reports GDT banners unsupported,
// so this view is only built and destroyed; it never loads.
package com.qq.e.ads.banner2;

import android.app.Activity;

public class UnifiedBannerView {
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
    }

    public void destroy() {
    }
}
