/*
 * Checks that UnionSdkUtils.init starts each network that has a config section with that section's
 * app id, and that getPlatform then returns the adapter for that network. A network with no
 * section gets no adapter. A later init whose sections have empty app ids leaves the earlier
 * started ids in place.
 */
package com.mellador.unionsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.model.Config;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.klevin.KlevinManager;

import org.junit.Test;

public class StartTest extends AdTestBase {
    @Test
    public void initStartsEachConfiguredNetworkAndKeepsItsAdapter() {
        Config config = new Config();
        config.klein = app("klein-app", null, null);
        config.gdt = app("gdt-app", null, null);
        UnionSdkUtils.getInstance().init(activity, config);

        assertEquals("klein-app", KlevinManager.getStartedAppId());
        assertEquals("gdt-app", GDTAdSdk.getStartedAppId());
        assertTrue(UnionSdkUtils.getInstance().getPlatform(BaseAdPlatform.KLEIN_KEY) instanceof KleinAdPlatform);
        assertTrue(UnionSdkUtils.getInstance().getPlatform(BaseAdPlatform.GDT_KEY) instanceof GdtAdAdapter);
        // Baidu has no section in this config, so getPlatform gives null for it.
        assertNull(UnionSdkUtils.getInstance().getPlatform(BaseAdPlatform.BAIDU_KEY));
    }

    @Test
    public void sectionWithEmptyAppIdStartsNothing() {
        Config config = new Config();
        config.baidu = app("baidu-app", null, null);
        config.gdt = app("gdt-first", null, null);
        UnionSdkUtils.getInstance().init(activity, config);
        // The second init gives both sections empty app ids; the assertions expect the first ids
        // to remain, so an empty id must not start either SDK again.
        config.baidu = app("", null, null);
        config.gdt = app("", null, null);
        UnionSdkUtils.getInstance().init(activity, config);

        assertEquals("baidu-app", BDAdConfig.getStartedAppsid());
        assertEquals("gdt-first", GDTAdSdk.getStartedAppId());
    }
}
