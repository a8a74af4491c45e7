package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** Subscription groups: the answered groups; a group opens its settings with its subscriptions (read-only ones left out). */
@RunWith(RobolectricTestRunner.class)
public class SettingSubListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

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
