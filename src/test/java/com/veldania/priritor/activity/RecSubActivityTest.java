package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchItem;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StandInServer;

/** Recommended subscriptions: the stand-in's groups (subscribe/recommend.group), each with its searched keywords, step by step to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RecSubActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void goesThroughTheGroupsToTheHomeScreen() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        RecSubActivity activity = Robolectric.buildActivity(RecSubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecSubActivity.class)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.setSubGrid);
        TextView title = (TextView) activity.findViewById(R.id.setSubText);
        StandInServer.idleUntil(() -> grid.getAdapter() != null);
        // the first group's first tab (户外) searched its keyword
        assertEquals("运动", title.getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("跑步", ((SearchItem) grid.getAdapter().getItem(0)).getKeyword());

        activity.findViewById(R.id.setSubNext).performClick();
        // the next group (an ent group, no tabs) searched its own keyword
        StandInServer.idleUntil(() -> "科技".equals(title.getText().toString()) && grid.getAdapter().getCount() > 0);
        assertEquals("手机", ((SearchItem) grid.getAdapter().getItem(0)).getKeyword());
        assertEquals("开始体验", ((TextView) activity.findViewById(R.id.setSubNext)).getText().toString());

        activity.findViewById(R.id.setSubNext).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePicksAreOnScreenAndATapTicksOne() throws Exception {
        RecSubActivity activity = Robolectric.buildActivity(RecSubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecSubActivity.class)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.setSubGrid);
        StandInServer.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        View root = activity.getWindow().getDecorView();
        WrestleHomeFragmentTest.layOut(root);
        View pick = grid.getChildAt(1);
        assertTrue(WrestleHomeFragmentTest.onScreen(root, pick));
        grid.performItemClick(pick, 1, 1);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.cp_select).getVisibility());
        // back's art gives it its height
        assertTrue(activity.findViewById(R.id.setSubBack).getHeight() > 0);
    }
}
