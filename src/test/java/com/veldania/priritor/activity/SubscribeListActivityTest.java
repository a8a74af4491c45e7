package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.MyCircleListActivityTest;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** My subscriptions in three pages (兴趣, 主题, 报刊), each listing 张三's of its category from the stand-in; a guest has none. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void eachPageListsItsCategory() throws Exception {
        MyCircleListActivityTest.signIn();
        SubscribeListActivity activity = Robolectric.buildActivity(SubscribeListActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, WrestleHomeFragmentTest.idle(pager));
        assertEquals(2, WrestleHomeFragmentTest.idle(pager.getChildAt(2)));
        ListView papers = (ListView) pager.getChildAt(2).findViewById(R.id.listView);
        assertEquals("科技日报", ((TextView) papers.getAdapter().getView(1, null, papers).findViewById(R.id.tv_theme)).getText().toString());
    }

    @Test
    public void aGuestHasNone() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":10000,\"token\":\"guest4c2e9a71\",\"userType\":\"0\"}", User.class));
        SubscribeListActivity activity = Robolectric.buildActivity(SubscribeListActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        StandInServer.idleUntil(() -> pager.getChildCount() > 0
                && ((ListView) pager.getChildAt(0).findViewById(R.id.listView)).getAdapter() != null);
        assertEquals(0, ((ListView) pager.getChildAt(0).findViewById(R.id.listView)).getAdapter().getCount());
    }
}
