package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.ChannelAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import start.StandInServer;

/** The channel home, opened as RecSubActivity opens it: the side menu's channels (names that read, the selected one shaded), the first channel's keywords in the pager, the title bar's search. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** opened as RecSubActivity opens it, 继续阅读 answered, once the first channel's keywords fill the pager */
    private static HomeActivity openTheChannels() throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // off wifi it asks about pictures first; 继续阅读 loads the channels
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.content_view);
        for (int i = 0; i < 150 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void theFirstChannelsKeywordsFillThePager() throws Exception {
        HomeActivity activity = openTheChannels();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.content_view);
        // six channels (a heading among them) and the footer
        ListView menu = (ListView) activity.findViewById(R.id.channelListView);
        assertEquals(7, menu.getAdapter().getCount());
        // on the light window the names are dark and the selected channel (要闻) is shaded
        TextView selected = (TextView) menu.getAdapter().getView(0, null, menu);
        TextView other = (TextView) menu.getAdapter().getView(1, null, menu);
        assertTrue(Color.luminance(other.getCurrentTextColor()) < 0.3f);
        assertTrue(Color.alpha(((ColorDrawable) selected.getBackground()).getColor()) > 0);
        assertTrue(Color.luminance(((ColorDrawable) selected.getBackground()).getColor()) < 0.3f);
        assertEquals(0, Color.alpha(((ColorDrawable) other.getBackground()).getColor()));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("手机", pager.getAdapter().getPageTitle(0));
        assertEquals("高铁", pager.getAdapter().getPageTitle(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(pager.getHeight() > 0);
    }

    @Test
    public void swipingOnPastTheLastChannelStaysThere() throws Exception {
        HomeActivity activity = openTheChannels();
        // the pager's end moves on through 财经, 城南跑步团 (past the heading), 热点 and 绿源商城, then stays
        for (int i = 0; i < 5; i++) {
            activity.showNextChannel();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ListView menu = (ListView) activity.findViewById(R.id.channelListView);
        assertEquals(5, ((ChannelAdapter) ((HeaderViewListAdapter) menu.getAdapter()).getWrappedAdapter()).selectedPosition);
    }

    @Test
    public void theTitleBarsSearchButtonOpensSearch() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.tabBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < bar.getChildCount(); i++) {
            View view = bar.getChildAt(i);
            if (view instanceof Button && "搜索".equals(((Button) view).getText().toString())) {
                assertTrue(view.getGlobalVisibleRect(new Rect()));
                view.performClick();
            }
        }
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
