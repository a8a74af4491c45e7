package com.veldania.priritor.ydypt.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priritor.platform.activity.MainTempActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import http.RequestManager2;
import start.StandInServer;

/** The main screen's home tab (MixedModuleFragment): one page of this view per ball the stand-in lists. */
@RunWith(RobolectricTestRunner.class)
public class CPriritorTabInnerTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * The requester's in-memory cache outlives a test's preferences: a cached ball list is read as merged with
     * subscriptions that, in fresh preferences, were never synced.
     */
    @Before
    public void dropCachedBalls() {
        RequestManager2.getInstance().clearCache(DeviceUtils.buildCacheKey(UserManager.getInstance().getToken()));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void theHomeTabShowsAListPageForEachBall() throws Exception {
        MainTempActivity temp = Robolectric.buildActivity(MainTempActivity.class).setup().get();
        for (int i = 0; i < 300 && !temp.isFinishing(); i++) {
            idle();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(temp).getNextStartedActivity()).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("tab0");
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
        for (int i = 0; i < 150 && pager.getChildCount() == 0; i++) {
            idle();
        }
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("头条", pager.getAdapter().getPageTitle(0));
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            CPriritorTabInner page = (CPriritorTabInner) pager.getChildAt(i);
            // list balls show their list under the loading view, not the web view
            assertEquals(View.VISIBLE, page.findViewById(R.id.pull_to_refresh_list).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.cover_webview).getVisibility());
        }
    }
}
