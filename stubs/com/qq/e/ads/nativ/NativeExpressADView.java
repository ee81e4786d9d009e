// Stand-in for the GDT ad SDK (an ad service, not rebuilt): a feed ad's view, its full width the
// screen's width. It renders until it is destroyed or 30 minutes old; attached it reports its
// exposure, and its close control the close.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    static final long EXPIRE_MS = 30 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;
    private final long loadTime = SystemClock.uptimeMillis();
    private boolean destroyed = false;

    NativeExpressADView(Context context, ADSize adSize, final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(adSize.width > 0 ? (int) (adSize.width * density) : context.getResources().getDisplayMetrics().widthPixels,
                adSize.height > 0 ? (int) (adSize.height * density) : LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (60 * density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
        TextView close = new TextView(context);
        close.setText("x");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || SystemClock.uptimeMillis() - loadTime > EXPIRE_MS) {
                    listener.onRenderFail(NativeExpressADView.this);
                } else {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
