package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.net.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.StubServer;

/** My fans and follows, opened from the "my live" menu: each page lists the users the stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class LiveFanceActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    @Test
    public void theFansPageListsTheFans() throws Exception {
        MineLiveActivity menu = Robolectric.buildActivity(MineLiveActivity.class).create().get();
        menu.onItemClick(null, null, 1, 1);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        LiveFanceActivity activity = Robolectric.buildActivity(LiveFanceActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ListView fans = (ListView) activity.findViewById(R.id.live_fance_list);
        assertEquals(2, fans.getAdapter().getCount());
        assertEquals("小雨", fans.getAdapter().getItem(0));
    }
}
