package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/** A forecast's live show, entered as the live lists enter it: the room is live, so the room opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveSkipActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void aLiveRoomOpensTheLiveScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveSkipActivity.class);
        intent.putExtra("foreshowId", "77");
        LiveSkipActivity activity = Robolectric.buildActivity(LiveSkipActivity.class, intent).setup().get();
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.isFinishing());
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("2026 年度开发者大会", live.getStringExtra("title"));
    }
}
