package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.MySelfInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** My live collection: the stand-in's collected replays are listed, and a deleted one stays deleted. */
@RunWith(RobolectricTestRunner.class)
public class LiveCollectionActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static RecyclerView open(int rows) throws Exception {
        MySelfInfo.getInstance().setId("20001");
        LiveCollectionActivity.invoke(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveCollectionActivity activity = Robolectric.buildActivity(LiveCollectionActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.live_collection_list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
        assertEquals(View.GONE, activity.findViewById(R.id.ll_data_loading).getVisibility());
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.collection_title)).getText().toString();
    }

    /** a touch on the list at a point of the window */
    private static void touch(RecyclerView list, int action, float x, float y) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.offsetLocation(-at[0], -at[1]);
        list.dispatchTouchEvent(event);
    }

    @Test
    public void theCollectedReplaysAreListedAndADeletedOneStaysDeleted() throws Exception {
        RecyclerView list = open(2);
        assertEquals("城市夜跑回放", title(list, 0));
        // swipe the first row left, then tap its 删除
        Rect row = new Rect();
        list.getChildAt(0).getGlobalVisibleRect(row);
        touch(list, MotionEvent.ACTION_DOWN, row.right - 10, row.centerY());
        touch(list, MotionEvent.ACTION_MOVE, row.right - 200, row.centerY());
        touch(list, MotionEvent.ACTION_UP, row.right - 300, row.centerY());
        Rect delete = new Rect();
        list.getChildAt(0).findViewById(R.id.collection_delete).getGlobalVisibleRect(delete);
        touch(list, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY());
        touch(list, MotionEvent.ACTION_UP, delete.centerX(), delete.centerY());
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, list.getAdapter().getItemCount());

        list = open(1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("周末烘焙课回放", title(list, 0));
    }
}
