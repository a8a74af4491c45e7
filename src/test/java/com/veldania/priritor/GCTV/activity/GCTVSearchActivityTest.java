package com.veldania.priritor.GCTV.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The star search: the stand-in's stars filtered by the typed name, a row opening that star's page. */
@RunWith(RobolectricTestRunner.class)
public class GCTVSearchActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void aFoundStarsRowOpensItsPage() throws Exception {
        GCTVSearchActivity activity = Robolectric.buildActivity(GCTVSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCTVSearchActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.et_gctv_search)).setText("周");
        ListView list = (ListView) activity.findViewById(R.id.lv_gctv_search_result);
        assertEquals(1, WrestleHomeFragmentTest.idle(list));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(true, WrestleHomeFragmentTest.shows(list, "周航"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GCTVHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4102", started.getStringExtra("starId"));
        assertEquals("88002", started.getStringExtra("starUserId"));
    }
}
