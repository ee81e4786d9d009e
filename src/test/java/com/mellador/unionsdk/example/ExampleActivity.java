/*
 * Shows how an app uses the union SDK. onCreate builds a Config with a Klein app id and a
 * Mintegral app id and key, registers this activity for events, calls init, and then asks each
 * adapter to load one position. The activity is its own AdCallback and AdListener, so load results
 * come back to onLoaded, which chooses the next step by position id. The reward position is shown
 * as a reward video and any other as a banner. Every other callback and event is only printed.
 */
package com.mellador.unionsdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ad.AdConstants.AdType;
import com.mellador.unionsdk.ad.BaseAdPlatform;
import com.mellador.unionsdk.callback.AdCallback;
import com.mellador.unionsdk.callback.AdListener;
import com.mellador.unionsdk.model.Config;
import com.mellador.unionsdk.model.Platform;

/**
 * An app's part: starts Klein and Mintegral, loads a Klein reward video and shows it once loaded,
 * shows a Mintegral banner, and prints every callback and event it is told of.
 */
public class ExampleActivity extends Activity implements AdCallback, AdListener, UnionSdkUtils.EventListener {
    private static final String REWARD_POS_ID = "1001";
    private static final String BANNER_POS_ID = "banner-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config config = new Config();
        config.klein = new Config.AppConfig();
        config.klein.appId = "example-klein-app";
        config.mtg = new Config.AppConfig();
        config.mtg.appId = "example-mtg-app";
        config.mtg.appKey = "example-mtg-key";
        // The event listener is set before init, so any event init reports already reaches this
        // activity.
        UnionSdkUtils.getInstance().setEventListener(this);
        UnionSdkUtils.getInstance().init(this, config);

        // getPlatform gives null for a network that has no config section, so both calls rely on
        // the Klein and Mintegral sections set above.
        platform(BaseAdPlatform.KLEIN_KEY).loadAd(AdType.rewardVideo, position(REWARD_POS_ID, "reward"), this, 0);
        platform(BaseAdPlatform.MTG_KEY).loadAd(AdType.banner, position(BANNER_POS_ID, "banner"), this, 0);
    }

    private static BaseAdPlatform platform(String key) {
        return UnionSdkUtils.getInstance().getPlatform(key);
    }

    private static Platform position(String posId, String posName) {
        Platform position = new Platform();
        position.posId = posId;
        position.posName = posName;
        return position;
    }

    private static void print(String line) {
        System.out.println("example: " + line);
    }

    @Override
    public void onLoaded(Platform position, boolean cached) {
        print("onLoaded " + position.posName);
        // 1001 goes to Klein as a reward video; anything else, here banner-1, goes to Mintegral's
        // showBanner.
        if (REWARD_POS_ID.equals(position.posId)) {
            platform(BaseAdPlatform.KLEIN_KEY).showAd(AdType.rewardVideo, this, position.posId, position.posName);
        } else {
            platform(BaseAdPlatform.MTG_KEY).showBanner(this, position.posId, position.posName);
        }
    }

    @Override
    public void onLoadFailed(Platform position) {
        print("onLoadFailed " + position.posName);
    }

    @Override
    public void onClosed() {
        print("onClosed");
    }

    @Override
    public void onAdShow(String posId, String posName) {
        print("onAdShow " + posName);
    }

    @Override
    public void onAdClose(String posId, String posName) {
        print("onAdClose " + posName);
    }

    @Override
    public void onAdShowFailed(String posId, String posName) {
        print("onAdShowFailed " + posName);
    }

    @Override
    public void onEvent(String event) {
        print("event " + event);
    }
}
