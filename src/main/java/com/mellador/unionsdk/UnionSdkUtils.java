/*
 * Holds the SDK's process-wide state in a lazily created singleton. init records the activity, its
 * application context, the config and a main-looper Handler. It then builds and starts an adapter
 * for each network section the config carries, keyed by BaseAdPlatform's key strings. The handler
 * is set before any adapter is built because BaseAdPlatform's constructor reads getMainHandler
 * from this singleton. After that, callers fetch adapters with getPlatform and read the shared
 * activity, context, config, handler and event listener through the getters.
 */
package com.mellador.unionsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mellador.unionsdk.ad.BaiduAdProvider;
import com.mellador.unionsdk.ad.BaseAdPlatform;
import com.mellador.unionsdk.ad.CsjAdAdapter;
import com.mellador.unionsdk.ad.GdtAdAdapter;
import com.mellador.unionsdk.ad.InMobiAdAdapter;
import com.mellador.unionsdk.ad.KleinAdPlatform;
import com.mellador.unionsdk.ad.KsAdPlatform;
import com.mellador.unionsdk.ad.MintegralAdapter;
import com.mellador.unionsdk.ad.SigmobAdPlatform;
import com.mellador.unionsdk.model.Config;

import java.util.HashMap;

/**
 * The SDK's entry point: init starts every network the config names, getPlatform hands out its
 * adapter.
 */
public class UnionSdkUtils {
    private static UnionSdkUtils instance;
    private final HashMap<String, BaseAdPlatform> platforms = new HashMap<>();
    private Activity activity;
    private Context context;
    private Config config;
    private Handler mainHandler;
    private EventListener eventListener;

    /**
     * Synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized UnionSdkUtils getInstance() {
        if (instance == null) {
            instance = new UnionSdkUtils();
        }
        return instance;
    }

    /**
     * Call on the main thread. Each adapter's initSdk decides for itself whether its section is
     * complete enough to start its SDK.
     */
    public void init(Activity activity, Config config) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.config = config;
        // This must come before the adapters below are constructed, since each constructor copies
        // the handler once and keeps that copy.
        mainHandler = new Handler(Looper.getMainLooper());
        // A second init starts from an empty map, so getPlatform returns only adapters for the new
        // config.
        platforms.clear();
        // A null section skips that network, so getPlatform with its key later returns null. The
        // constructors run here on the caller's thread and attach views to the activity's content
        // view.
        if (config.baidu != null) start(BaseAdPlatform.BAIDU_KEY, new BaiduAdProvider());
        if (config.csj != null) start(BaseAdPlatform.CSJ_KEY, new CsjAdAdapter());
        if (config.gdt != null) start(BaseAdPlatform.GDT_KEY, new GdtAdAdapter());
        if (config.inMobi != null) start(BaseAdPlatform.INMOBI_KEY, new InMobiAdAdapter());
        if (config.klein != null) start(BaseAdPlatform.KLEIN_KEY, new KleinAdPlatform());
        if (config.ks != null) start(BaseAdPlatform.KS_KEY, new KsAdPlatform());
        if (config.mtg != null) start(BaseAdPlatform.MTG_KEY, new MintegralAdapter());
        if (config.sigmob != null) start(BaseAdPlatform.SIGMOB_KEY, new SigmobAdPlatform());
    }

    private void start(String key, BaseAdPlatform platform) {
        // initSdk runs before the adapter is registered; if it throws, the adapter never enters
        // the map.
        platform.initSdk();
        platforms.put(key, platform);
    }

    /**
     * Returns the adapter kept under one of BaseAdPlatform's keys, or null when that network was
     * not in the config.
     */
    public BaseAdPlatform getPlatform(String key) {
        return platforms.get(key);
    }

    public Config getConfig() {
        return config;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only one listener is held; setting another replaces it, and null clears it.
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public interface EventListener {
        void onEvent(String event);
    }
}
