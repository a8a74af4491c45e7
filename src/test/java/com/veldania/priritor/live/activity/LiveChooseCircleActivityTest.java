package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import start.StandInServer;

/**
 * The circle chooser's rules: a circle where the user is silenced can't be chosen; the chosen circles are sent
 * newest first, their names joined.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChooseCircleActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** the chooser with nothing chosen yet, once the circles have had time to come */
    private static LiveChooseCircleActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChooseCircleActivity.class);
        intent.putStringArrayListExtra("hasBeenSelected", new ArrayList<String>());
        LiveChooseCircleActivity chooser = Robolectric.buildActivity(LiveChooseCircleActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return chooser;
    }

    @Test
    public void theChosenAreSentNewestFirstAndASilencedOneIsRefused() throws Exception {
        // 李四 signed in: his circles are offered
        com.veldania.priritor.utils.UserManager.getInstance().saveUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":10002,\"token\":\"5b7e0d94c2a1f386\",\"userType\":\"1\",\"name\":\"李四\"}", com.veldania.priritor.module.User.class));
        LiveChooseCircleActivity chooser = open();
        ListView circles = (ListView) chooser.findViewById(R.id.circle_list_view);
        for (int i = 0; i < 3; i++) {
            circles.getChildAt(i).performClick();
        }
        assertEquals("您在该圈子已被禁言", ShadowToast.getTextOfLatestToast());
        chooser.findViewById(R.id.choose_finish).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("srp-7002,srp-7001", result.getStringExtra("SrpIds"));
        assertEquals("烘焙、 川菜", result.getStringExtra("keywords"));
    }

    /** a guest has no circles: the screen says so under its bar, whose cancel still closes it when touched */
    @Test
    public void withNoCirclesTheCancelButtonStillClosesTheChooser() throws Exception {
        LiveChooseCircleActivity chooser = open();
        View root = chooser.getWindow().getDecorView();
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "暂无数据"));
        int[] at = new int[2];
        chooser.findViewById(R.id.cancel).getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(chooser.isFinishing());
    }
}
