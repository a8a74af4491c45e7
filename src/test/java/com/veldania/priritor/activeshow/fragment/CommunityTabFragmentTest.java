package com.veldania.priritor.activeshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/** The main screen's community tab: the community home's posts under its title. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabFragmentTest {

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
    public void showsTheTab() throws Exception {
        MainActivity activity = WrestleHomeFragmentTest.openTab("community");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0") instanceof CommunityTabFragment);
        View root = activity.getWindow().getDecorView();
        assertEquals(3, WrestleHomeFragmentTest.idle(root));
        assertTrue(WrestleHomeFragmentTest.shows(root, "社群"));
    }
}
