package com.mellador.unionsdk.utils;

import android.app.Activity;
import android.content.Context;

import com.mellador.unionsdk.UnionSdkUtils;

public class Utils {
    /**
     * Both are read from the UnionSdkUtils instance at each call, so callers get whatever it holds
     * at that moment.
     */
    public static Context getContext() {
        return UnionSdkUtils.getInstance().getContext();
    }

    public static Activity getActivity() {
        return UnionSdkUtils.getInstance().getActivity();
    }

    /**
     * Hands an ad event (one of AdEvent) to the app's event listener, if it set one.
     */
    public static void sendEvent(String event) {
        UnionSdkUtils.EventListener listener = UnionSdkUtils.getInstance().getEventListener();
        // When no listener is set, the event is dropped.
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
