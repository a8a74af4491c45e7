package com.zs.zssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zs.zssdk.module.Event;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import statistics.EventTracker;
import stubserver.StubServer;

/** Events kept in sdk.db by EventTracker and sent by the SDK when the application starts it. */
@RunWith(RobolectricTestRunner.class)
public class SdkOperationTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the application's start sends on the SDK's thread (to no server here); then the
        // singletons, which keep the database of an earlier test's application, are dropped and
        // what an earlier test kept is cleared
        CountDownLatch idle = new CountDownLatch(1);
        SdkOperation.mSdkHandler.post(idle::countDown);
        idle.await(5, TimeUnit.SECONDS);
        Field instance = SdkDbOperation.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdkDBHelper.instance = null;
        instance = StorageManage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        while (!SdkDbOperation.getInstance(app).readEvent().isEmpty()) {
            SdkDbOperation.getInstance(app).clearSecondPartFromDb();
        }
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("priritor.server");
    }

    private String collected() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/zssdk/collected").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aKeptEventIsSentAndThenCleared() throws Exception {
        EventTracker.onEvent(app, "share_click", Collections.singletonMap("channel", "wechat"));
        EventTracker.onEvent(app, "app_open");
        assertEquals(2, SdkDbOperation.getInstance(app).readEvent().size());

        SdkOperation.init(app);
        for (int i = 0; i < 100 && !SdkDbOperation.getInstance(app).readEvent().isEmpty(); i++) {
            Thread.sleep(50);
        }
        JSONArray posts = new JSONObject(collected()).getJSONArray("body");
        assertEquals(1, posts.length());
        assertEquals(2, new JSONArray(new JSONArray(posts.getJSONObject(0).getString("data")).getJSONObject(0).getString("body")).length());
        JSONArray sent = new JSONArray(new JSONArray(posts.getJSONObject(0).getString("data")).getJSONObject(0).getString("body"));
        JSONObject event = sent.getJSONObject(0);
        assertEquals("share_click", event.getString("ct"));
        assertEquals("wechat", event.getJSONObject("cv").getString("channel"));
        assertEquals("app_open", sent.getJSONObject(1).getString("ct"));
        assertEquals("none", sent.getJSONObject(1).getString("cv"));
        assertTrue(SdkDbOperation.getInstance(app).readEvent().isEmpty());
    }

    @Test
    public void aBatchClearRemovesThirtyIdsFromTheFirst() {
        SdkDbOperation db = SdkDbOperation.getInstance(app);
        for (int i = 0; i < 35; i++) {
            EventTracker.onEvent(app, "e" + i);
        }
        db.clearDataFromDb("sdkevent");
        assertEquals(5, db.readEvent().size());
        assertEquals("e30", db.readEvent().get(0).getCounttag());
    }
}
