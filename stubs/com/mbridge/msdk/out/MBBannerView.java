// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt): the banner view. load() fills it when the SDK
// was started and the unit id is set, then logs the impression; a click on it and its close
// control report themselves.
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.MBridgeSDK;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private BannerAdListener listener;
    private boolean allowShowCloseBtn = false;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize bannerSize, String placementId, String unitId) {
        ids = new MBridgeIds(unitId);
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowShowCloseBtn = allow;
    }

    /**
     * The interval is ignored here, so the banner never refreshes, while the real SDK reloads it
     * at this interval.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, nothing is fetched over the network: any started SDK with a unit id
     * fills the banner with a plain grey box.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String error = MBridgeSDK.checkLoad(ids.getUnitId(), null);
                if (error != null) {
                    listener.onLoadFailed(ids, error);
                    return;
                }
                showContent();
                listener.onLoadSuccessed(ids);
                listener.onLogImpression(ids);
            }
        });
    }

    private void showContent() {
        removeAllViews();
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ids);
            }
        });
        if (allowShowCloseBtn) {
            TextView close = new TextView(getContext());
            close.setText("x");
            close.setTextColor(Color.BLACK);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCloseBanner(ids);
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }

    public void release() {
        removeAllViews();
    }
}
