package com.veldania.priritor.circle.activity;

import static com.veldania.priritor.circle.activity.DetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/** The reading history: the stand-in's list, then cleared after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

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
    public void showsTheHistoryAndClearsItAfterTheConfirm() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        idleUntil(() -> activity.adapter.getCount() == 2);
        assertEquals("香山红叶进入最佳观赏期", ((BaseListData) activity.adapter.getItem(0)).getTitle());

        activity.findViewById(R.id.tv_clear).performClick();
        activity.confirmButton.performClick();
        idleUntil(() -> activity.adapter.getCount() == 0);
        assertEquals(0, activity.adapter.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_clear).getVisibility());
    }
}
