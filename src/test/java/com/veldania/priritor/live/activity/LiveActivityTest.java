package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veldania.priritor.live.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The live room, entered as LiveSkipActivity enters it: the host and the audience of the stand-in's room show. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theRoomShowsItsHostAndAudience() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveActivity.start(app, 0, false, "20001", "会议主持人", "", 40001, 356, "", "2026 年度开发者大会", "30001", 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("会议主持人", ((TextView) activity.findViewById(R.id.broadcasting_time)).getText().toString());
        assertEquals("356人", ((TextView) activity.findViewById(R.id.heart_counts)).getText().toString());
    }
}
