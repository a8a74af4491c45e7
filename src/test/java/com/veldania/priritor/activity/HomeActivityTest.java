package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.veldania.priritor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import start.StandInServer;

/** The channel home, opened as RecSubActivity opens it: the side menu's channels, the first channel's keywords in the pager, the title bar's search. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theFirstChannelsKeywordsFillThePager() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // off wifi it asks about pictures first; 继续阅读 loads the channels
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.content_view);
        for (int i = 0; i < 150 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // six channels (a heading among them) and the footer
        assertEquals(7, ((ListView) activity.findViewById(R.id.channelListView)).getAdapter().getCount());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("手机", pager.getAdapter().getPageTitle(0));
        assertEquals("高铁", pager.getAdapter().getPageTitle(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(pager.getHeight() > 0);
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
