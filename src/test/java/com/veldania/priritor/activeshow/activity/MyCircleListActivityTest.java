package com.veldania.priritor.activeshow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** The my-circles screen opened with invoke(): 张三's joined and recommended circles, 'more' switching to the categories tab, quitting a circle. */
@RunWith(RobolectricTestRunner.class)
public class MyCircleListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        // The title bars take their colours from the template the start chain unpacks.
        InCommunityActivityTest.unpackTemplate();
    }

    /** 张三, whose joined circles the stand-in holds */
    public static void signIn() {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
    }

    private MyCircleListActivity open(String target) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyCircleListActivity.invoke(caller, target);
        return Robolectric.buildActivity(MyCircleListActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.circle_child_title)).getText().toString();
    }

    @Test
    public void showsJoinedCirclesAndRecommendations() throws Exception {
        signIn();
        MyCircleListActivity activity = open(MyCircleListActivity.TARGET_MY);
        final ListView joined = (ListView) activity.findViewById(R.id.com_list_view);
        StandInServer.idleUntil(() -> joined.getAdapter() != null);
        assertEquals(2, joined.getAdapter().getCount());
        assertEquals("夜跑打卡", title(joined.getAdapter().getView(0, null, joined)));
        ViewGroup recommended = (ViewGroup) activity.findViewById(R.id.recommend_circle_container);
        assertEquals(1, recommended.getChildCount());
        assertEquals("城南跑步团", title(recommended.getChildAt(0)));
        assertEquals(View.GONE, activity.findViewById(R.id.big_loading).getVisibility());
        activity.findViewById(R.id.sub_more_circle).performClick();
        assertEquals(R.id.add_circle, ((RadioGroup) activity.findViewById(R.id.my_circle_group)).getCheckedRadioButtonId());
    }

    @Test
    public void aJoinedRecommendationReadsJoined() throws Exception {
        signIn();
        MyCircleListActivity activity = open(MyCircleListActivity.TARGET_MY);
        ViewGroup recommended = (ViewGroup) activity.findViewById(R.id.recommend_circle_container);
        StandInServer.idleUntil(() -> recommended.getChildCount() > 0);
        recommended.getChildAt(0).findViewById(R.id.circle_child_sub).performClick();
        StandInServer.idleUntil(() -> "已加入".equals(sub(recommended)));
        assertEquals("已加入", sub(recommended));
    }

    @Test
    public void aGuestHasJoinedNone() throws Exception {
        MyCircleListActivity activity = open(MyCircleListActivity.TARGET_MY);
        ViewGroup recommended = (ViewGroup) activity.findViewById(R.id.recommend_circle_container);
        StandInServer.idleUntil(() -> recommended.getChildCount() > 0);
        // 张三's joined circles are among the recommendations, none joined
        assertEquals(3, recommended.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("加入", ((TextView) recommended.getChildAt(i).findViewById(R.id.circle_child_sub)).getText().toString());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.com_list_view).getVisibility());
    }

    private static String sub(ViewGroup recommended) {
        return ((TextView) recommended.getChildAt(0).findViewById(R.id.circle_child_sub)).getText().toString();
    }

    @Test
    public void quitFromTheSwipeMenuRemovesTheRow() throws Exception {
        signIn();
        MyCircleListActivity activity = open(MyCircleListActivity.TARGET_MY);
        final ListView joined = (ListView) activity.findViewById(R.id.com_list_view);
        StandInServer.idleUntil(() -> joined.getAdapter() != null);
        WrestleHomeFragmentTest.layOut(joined);
        ViewGroup row = (ViewGroup) joined.getChildAt(0);
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        assertEquals("退出本圈", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        StandInServer.idleUntil(() -> joined.getAdapter().getCount() == 1);
        assertEquals(1, joined.getAdapter().getCount());
        assertEquals("老城区美食", title(joined.getAdapter().getView(0, null, joined)));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_bar).getVisibility());
        // reopened, the circle left stays out
        ListView reopened = (ListView) open(MyCircleListActivity.TARGET_MY).findViewById(R.id.com_list_view);
        StandInServer.idleUntil(() -> reopened.getAdapter() != null);
        assertEquals(1, reopened.getAdapter().getCount());
    }

    @Test
    public void addTabListsCategoriesAndOpensTheChildList() throws Exception {
        MyCircleListActivity activity = open(MyCircleListActivity.TARGET_ADD);
        final ListView categories = (ListView) activity.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.com_list_view);
        StandInServer.idleUntil(() -> categories.getAdapter() != null);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("运动", title(categories.getAdapter().getView(0, null, categories)));
        categories.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleChildListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra(CircleChildListActivity.EXTRA_CATE_ID));
        assertEquals("运动", next.getStringExtra(CircleChildListActivity.EXTRA_CATE_NAME));
    }
}
