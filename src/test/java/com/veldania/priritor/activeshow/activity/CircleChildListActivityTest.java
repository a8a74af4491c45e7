package com.veldania.priritor.activeshow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.activity.CircleIndexActivityNew;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The child circles of a category, opened with invoke() as the add-circle tab does; joining one, kept when reopened. */
@RunWith(RobolectricTestRunner.class)
public class CircleChildListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        // The title bars take their colours from the template the start chain unpacks.
        InCommunityActivityTest.unpackTemplate();
    }

    private static ListView open() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CircleChildListActivity.invoke(caller, "31", "运动");
        CircleChildListActivity activity = Robolectric.buildActivity(CircleChildListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.com_list_view);
        for (int i = 0; i < 150 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return list;
    }

    @Test
    public void listsTheCategoryCirclesAndJoinsOne() throws Exception {
        ListView list = open();
        CircleChildListActivity activity = (CircleChildListActivity) list.getContext();
        assertEquals("运动", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("城南跑步团", ((TextView) row.findViewById(R.id.circle_child_title)).getText().toString());
        TextView join = (TextView) row.findViewById(R.id.circle_child_sub);
        assertEquals("加入", join.getText().toString());
        join.performClick();
        for (int i = 0; i < 150 && activity.findViewById(R.id.loading_bar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        row = list.getAdapter().getView(0, null, list);
        assertEquals("已加入", ((TextView) row.findViewById(R.id.circle_child_sub)).getText().toString());
        ListView reopened = open();
        assertEquals("已加入", ((TextView) reopened.getAdapter().getView(0, null, reopened)
                .findViewById(R.id.circle_child_sub)).getText().toString());

        // a row opens its circle's home
        list.performItemClick(row, 0, 0);
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleIndexActivityNew.class.getName(), circle.getComponent().getClassName());
        assertEquals("a31f", circle.getStringExtra("srp_id"));
    }
}
