package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The child circles of a category, opened with start() as the add-circle list does: the answered circles, 张三's joined. */
@RunWith(RobolectricTestRunner.class)
public class CircleChildListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsTheAnsweredCirclesUnderTheCategoryName() throws Exception {
        com.veldania.priritor.activeshow.activity.MyCircleListActivityTest.signIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CircleChildListActivity.start(caller, "31", "运动");
        CircleChildListActivity activity = Robolectric.buildActivity(CircleChildListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.com_list_view);
        for (int i = 0; i < 150 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("运动", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("夜跑打卡", ((TextView) row.findViewById(R.id.circle_child_title)).getText().toString());
        assertEquals("圈成员 56 帖子数 97", ((TextView) row.findViewById(R.id.circle_child_info)).getText().toString());
        assertEquals("已加入", ((TextView) row.findViewById(R.id.circle_child_sub)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.big_loading).getVisibility());
    }
}
