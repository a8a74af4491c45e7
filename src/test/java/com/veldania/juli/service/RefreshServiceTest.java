package com.veldania.juli.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veldania.juli.advert.SplashAd;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.UrlConfig;
import com.veldania.juli.factory.AdvertFactory;
import com.veldania.juli.factory.JuliConnect;
import com.veldania.juli.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

/** A splash ad with nothing cached asks the stand-in for ads; RefreshService caches them and drops expired ones. */
@RunWith(RobolectricTestRunner.class)
public class RefreshServiceTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        com.veldania.priritor.net.UrlConfig.init();
        UrlConfig.setHOST(2);
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        JuliConnect.getInstance().connectJuli(app, "priritor", "priritor-ad", 1);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("priritor.server");
        com.veldania.priritor.net.UrlConfig.init();
        UrlConfig.setHOST(2);
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theFlushedSplashAdsAreCachedAndExpiredOnesDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SplashAd[] splash = new SplashAd[1];
        MonitorParams params = new MonitorParams();
        params.setPfAppName("Priritor");
        AdvertFactory.getInstance().setSplashAdCallBack(ad -> splash[0] = ad);
        AdvertFactory.getInstance().requestSplashAd(activity, params);
        idleUntil(() -> splash[0] != null);
        splash[0].show();
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent refresh = shadowOf(app).getNextStartedService();
        assertNotNull(refresh);

        RefreshService service = Robolectric.buildIntentService(RefreshService.class, refresh).create().get();
        service.onHandleIntent(refresh);
        assertTrue(PreferenceUtils.getCacheData(app).get("1017").contains("juli/img/banner.png"));

        Intent expired = new Intent(app, RefreshService.class);
        expired.putIntegerArrayListExtra("expired", new ArrayList<Integer>(Collections.singletonList(1017)));
        service.onHandleIntent(expired);
        assertEquals(0, PreferenceUtils.getCacheData(app).size());
    }
}
