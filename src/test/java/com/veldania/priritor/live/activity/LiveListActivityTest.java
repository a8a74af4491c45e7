package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veldania.priritor.live.model.LiveListInfo;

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

/** The live list, as the community tab opens it: the first page lists the stand-in's live shows. */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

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
    public void theFirstPageListsTheLiveShows() throws Exception {
        Activity community = Robolectric.buildActivity(Activity.class).create().get();
        LiveListActivity.start(community);
        Intent intent = shadowOf(community).getNextStartedActivity();
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(android.R.id.list);
        LiveListInfo live = (LiveListInfo) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("2026 年度开发者大会", live.getTitle());
    }
}
