package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.veldania.priritor.net.UrlConfig;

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

/** Subscription groups: the answered groups; a group opens its settings with its subscriptions (read-only ones left out). */
@RunWith(RobolectricTestRunner.class)
public class SettingSubListActivityTest {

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

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aGroupOpensItsSubscriptions() throws Exception {
        SettingSubListActivity list = Robolectric.buildActivity(SettingSubListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingSubListActivity.class)).setup().get();
        idleUntil(() -> list.adapter.groups.size() > 0);
        assertEquals(2, list.adapter.groups.size());
        assertEquals("运动", list.adapter.groups.get(1).getName());

        list.listView.performItemClick(null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(42L, next.getLongExtra("groupID", 0));
        SettingGroupActivity group = Robolectric.buildActivity(SettingGroupActivity.class, next).setup().get();
        idleUntil(() -> group.items.size() > 0);
        assertEquals(2, group.items.size());
        assertEquals("马拉松", group.items.get(1).name);
    }
}
