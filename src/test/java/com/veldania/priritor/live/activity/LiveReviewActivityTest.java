package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.veldania.priritor.live.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** My replays, opened from the "my live" menu: the stand-in's replays are listed and a tap plays one. */
@RunWith(RobolectricTestRunner.class)
public class LiveReviewActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theRepliesAreListedAndATapPlaysOne() throws Exception {
        MineLiveActivity menu = Robolectric.buildActivity(MineLiveActivity.class).create().get();
        menu.onItemClick(null, null, 6, 6);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        LiveReviewActivity activity = Robolectric.buildActivity(LiveReviewActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("2026 年度开发者大会", activity.reviewAdapter.getAdapter().getItem(0));
        activity.onItemClick(null, null, 1, 0);
        assertEquals(LiveReViewPlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
