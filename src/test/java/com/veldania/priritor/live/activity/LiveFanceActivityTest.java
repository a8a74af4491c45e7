package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veldania.priritor.live.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** My fans and follows, opened from the "my live" menu: each page lists the users the stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class LiveFanceActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theFansPageListsTheFans() throws Exception {
        MineLiveActivity menu = Robolectric.buildActivity(MineLiveActivity.class).create().get();
        menu.onItemClick(null, null, 1, 1);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        LiveFanceActivity activity = Robolectric.buildActivity(LiveFanceActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ListView fans = (ListView) activity.findViewById(R.id.live_fance_list);
        assertEquals(2, fans.getAdapter().getCount());
        assertEquals("小雨", fans.getAdapter().getItem(0));
    }
}
