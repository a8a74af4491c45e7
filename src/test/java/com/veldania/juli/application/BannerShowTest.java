package com.veldania.juli.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.veldania.juli.advert.BannerView;
import com.veldania.priritor.R;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.UrlConfig;
import com.veldania.juli.factory.JuliConnect;
import com.veldania.juli.ui.activity.JuliWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.StubServer;

/** A banner requested as the circle screen requests it: the stand-in's ad shows and a click opens its page. */
@RunWith(RobolectricTestRunner.class)
public class BannerShowTest {

    private StubServer server;
    private Activity activity;
    private final BannerView[] banner = new BannerView[1];

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        com.veldania.priritor.net.UrlConfig.init();
        UrlConfig.setHOST(2);
        ShadowChoreographer.setPaused(true);
        JuliConnect.getInstance().connectJuli(RuntimeEnvironment.getApplication(), "priritor", "priritor-ad", 1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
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
    public void theStandInsBannerShowsAndItsClickOpensTheAdPage() throws Exception {
        MonitorParams params = new MonitorParams();
        params.setAdposition(1);
        params.setKey_id("1001");
        params.setKeyword("科技");
        params.setPfAppName("Priritor");
        params.setPlatform(1);
        new BannerShow().requestBannerView(activity, params, new BannerShow.BannerShowCallBack() {
            @Override
            public void requestBannerViewCallBack(BannerView view) {
                banner[0] = view;
                activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
        idleUntil(() -> banner[0] != null && banner[0].getChildCount() == 2);

        assertNotNull(banner[0]);
        assertEquals(2, banner[0].getChildCount());
        ViewPager pager = (ViewPager) banner[0].getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JuliWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/juli/page/1017",
                started.getStringExtra(JuliWebViewActivity.URL_EXTRA));
        JuliWebViewActivity page = Robolectric.buildActivity(JuliWebViewActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.juliwebview);
        assertEquals(started.getStringExtra(JuliWebViewActivity.URL_EXTRA), shadowOf(web).getLastLoadedUrl());
    }
}
