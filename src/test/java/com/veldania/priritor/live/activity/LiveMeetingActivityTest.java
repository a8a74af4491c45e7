package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.Looper;

import com.veldania.priritor.live.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.StandInServer;

/** A meeting room, opened from the live tab with its forecast: with the IM stand-in never signed in, it says entering failed. */
@RunWith(RobolectricTestRunner.class)
public class LiveMeetingActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void withoutImTheRoomSaysEnteringFailed() throws Exception {
        Activity liveTab = Robolectric.buildActivity(Activity.class).create().get();
        LiveMeetingActivity.start(liveTab, "77", "");
        Intent intent = shadowOf(liveTab).getNextStartedActivity();
        LiveMeetingActivity activity = Robolectric.buildActivity(LiveMeetingActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("进入直播间失败", ShadowToast.getTextOfLatestToast());
    }
}
