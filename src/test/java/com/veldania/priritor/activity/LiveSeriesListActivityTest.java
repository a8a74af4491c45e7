package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.MineLiveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** "My live" menu, row "直播系列": the series list shows the stand-in's series and a tap opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class LiveSeriesListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theMenuOpensTheSeriesListWhichOpensASeries() throws Exception {
        MineLiveActivity menu = Robolectric.buildActivity(MineLiveActivity.class).create().get();
        menu.onItemClick(null, null, 8, 8);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        LiveSeriesListActivity activity = Robolectric.buildActivity(LiveSeriesListActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ListView list = (ListView) activity.findViewById(R.id.live_series_list_view);
        assertEquals("开发者大会系列（3 场）", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveSeriesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(50001L, detail.getLongExtra("liveSerieId", -1));
    }
}
