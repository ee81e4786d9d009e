package com.mellador.unionsdk.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ScreenVideoAd;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Config;
import com.mellador.unionsdk.model.Platform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the SDK as an app does: a started Activity, UnionSdkUtils.init, and a callback, a show
 * listener and an event listener that write what they are told into log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Callback, show listener and event listener all append here in arrival order, so tests
     * compare whole sequences.
     */
    protected final List<String> log = new ArrayList<>();
    protected Activity activity;

    protected final AdCallback callback = new AdCallback() {
        @Override
        public void onLoaded(Platform platform, boolean cached) {
            log.add("loaded " + platform.posId);
        }

        @Override
        public void onLoadFailed(Platform platform) {
            log.add("loadFailed " + platform.posId);
        }

        @Override
        public void onClosed() {
            log.add("closed");
        }
    };

    protected final AdListener listener = new AdListener() {
        @Override
        public void onAdShow(String posId, String posName) {
            log.add("show " + posId);
        }

        @Override
        public void onAdClose(String posId, String posName) {
            log.add("close " + posId);
        }

        @Override
        public void onAdShowFailed(String posId, String posName) {
            log.add("showFailed " + posId);
        }
    };

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Event names go straight into log, so entries like "interstitialShow" appear between
        // callback entries.
        UnionSdkUtils.getInstance().setEventListener(log::add);
    }

    protected static Config.AppConfig app(String appId, String appName, String appKey) {
        Config.AppConfig app = new Config.AppConfig();
        app.appId = appId;
        app.appName = appName;
        app.appKey = appKey;
        return app;
    }

    /**
     * Inits the SDK with config and returns the adapter kept under key.
     */
    protected BaseAdPlatform init(Config config, String key) {
        // The SDK is initialised again on every call, including the several start calls a single
        // test may make.
        UnionSdkUtils.getInstance().init(activity, config);
        return UnionSdkUtils.getInstance().getPlatform(key);
    }

    protected static Platform platform(String posId) {
        Platform platform = new Platform();
        platform.posId = posId;
        // Tests that pass a name by hand use the same form, for example "name751".
        platform.posName = "name" + posId;
        return platform;
    }

    /**
     * Inits the SDK with one network, whose section has an app id, name and key, and returns its
     * adapter.
     */
    protected BaseAdPlatform start(String key) {
        Config config = new Config();
        // Every field is built from the key, so no network starts with an empty id, name or key.
        Config.AppConfig app = app(key + "-app", key + "-name", key + "-key");
        switch (key) {
            case BaseAdPlatform.BAIDU_KEY: config.baidu = app; break;
            case BaseAdPlatform.CSJ_KEY: config.csj = app; break;
            case BaseAdPlatform.GDT_KEY: config.gdt = app; break;
            case BaseAdPlatform.INMOBI_KEY: config.inMobi = app; break;
            case BaseAdPlatform.KLEIN_KEY: config.klein = app; break;
            case BaseAdPlatform.KS_KEY: config.ks = app; break;
            case BaseAdPlatform.MTG_KEY: config.mtg = app; break;
            // Any other key goes to sigmob, and this includes SIGMOB_KEY.
            default: config.sigmob = app;
        }
        return init(config, key);
    }

    /**
     * The Baidu ads still loading for posId, oldest first, from the adapter's list named field.
     */
    @SuppressWarnings("unchecked")
    protected static List<ScreenVideoAd> baiduPending(BaseAdPlatform baidu, String field, String posId) throws Exception {
        // Reads a private field by its name, so renaming it in BaiduAdProvider breaks this helper
        // only when the test runs. baidu must be a BaiduAdProvider.
        Field pending = BaiduAdProvider.class.getDeclaredField(field);
        pending.setAccessible(true);
        // The copy keeps later loads from changing the list the test indexes. If posId has no
        // entry, the copy throws NullPointerException.
        return new ArrayList<>(((Map<String, List<ScreenVideoAd>>) pending.get(baidu)).get(posId));
    }

    /**
     * The listener that the Baidu SDK tells of ad's load, to end loads in an order of the test's.
     */
    protected static ScreenVideoAd.ScreenVideoAdListener baiduListener(ScreenVideoAd ad) throws Exception {
        // A private field read by name, like the one above.
        Field listener = ScreenVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (ScreenVideoAd.ScreenVideoAdListener) listener.get(ad);
    }

    /**
     * Loads position's ad, shows it once loaded, and returns what the app was told.
     */
    protected List<String> loadAndShow(BaseAdPlatform adapter, AdConstants.AdType adType, Platform position) {
        // idle() lets the posted load results arrive before showAd runs.
        adapter.loadAd(adType, position, callback, 0);
        idle();
        adapter.showAd(adType, listener, position.posId, position.posName);
        idle();
        // The log is emptied, so the next step of a test starts clean.
        return takeLog();
    }

    /**
     * Runs what is posted on the main looper, up to ms from now.
     */
    protected static void idleFor(long ms) {
        // Moves the looper clock forward and runs the delayed posts that fall due. idle() runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the log so far and empties it.
     */
    protected List<String> takeLog() {
        List<String> taken = new ArrayList<>(log);
        log.clear();
        return taken;
    }
}
