package com.veldania.priritor.ydypt.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritor.platform.activity.MainTempActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.activity.DetailModuleActivity;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import http.HttpRequestManager;
import start.StandInServer;

/** The main screen's home tab (MixedModuleFragment): one page of this view per ball the stand-in lists. */
@RunWith(RobolectricTestRunner.class)
public class CPriritorTabInnerTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * The requester's in-memory cache outlives a test's preferences: the home tab's (tab-home) cached ball list is read as merged with
     * subscriptions that, in fresh preferences, were never synced.
     */
    @Before
    public void dropCachedBalls() {
        HttpRequestManager.getInstance().clearCache(DeviceUtils.buildCacheKey(UserManager.getInstance().getToken(), "tab-home", 1));
    }

    private MixedModuleFragment home;

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private ViewPager openHomeTab() throws Exception {
        MainTempActivity temp = Robolectric.buildActivity(MainTempActivity.class).setup().get();
        for (int i = 0; i < 300 && !temp.isFinishing(); i++) {
            idle();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(temp).getNextStartedActivity()).setup().get();
        home = (MixedModuleFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
        for (int i = 0; i < 150 && pager.getChildCount() == 0; i++) {
            idle();
        }
        return pager;
    }

    @Test
    public void listBallsShowTheirListPage() throws Exception {
        ViewPager pager = openHomeTab();
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("头条", pager.getAdapter().getPageTitle(0));
        CPriritorTabInner page = (CPriritorTabInner) pager.getChildAt(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pull_to_refresh_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cover_webview).getVisibility());
    }

    /** the web ball made current, then the tab refreshed (MainActivity does it when its tab is tapped again) */
    @Test
    public void aWebBallLoadsItsAddressWithTheUserInTheWebView() throws Exception {
        ViewPager pager = openHomeTab();
        // the cached and the fresh ball list both arrive and each puts the pager on the home ball
        for (int i = 0; i < 50; i++) {
            idle();
        }
        assertEquals("活动", pager.getAdapter().getPageTitle(4));
        pager.setCurrentItem(4);
        idle();
        home.refreshPage();
        idle();
        String url = null;
        for (int c = 0; c < pager.getChildCount(); c++) {
            String loaded = shadowOf((WebView) pager.getChildAt(c).findViewById(R.id.cover_webview)).getLastLoadedUrl();
            if (loaded != null && loaded.contains("/share/event/15")) {
                url = loaded;
            }
        }
        // the address has no query: the user's parameters start one
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/share/event/15?userid="));
        assertTrue(url, url.contains("&appname="));
    }

    /** the web ball's page fails to load: the page-finished call that follows leaves the network error showing */
    @Test
    public void aWebBallThatFailsToLoadKeepsTheNetworkError() throws Exception {
        ViewPager pager = openHomeTab();
        for (int i = 0; i < 50; i++) {
            idle();
        }
        pager.setCurrentItem(4);
        idle();
        home.refreshPage();
        idle();
        for (int c = 0; c < pager.getChildCount(); c++) {
            WebView web = (WebView) pager.getChildAt(c).findViewById(R.id.cover_webview);
            String loaded = shadowOf(web).getLastLoadedUrl();
            if (loaded != null && loaded.contains("/share/event/15")) {
                shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", loaded);
                shadowOf(web).getWebViewClient().onPageFinished(web, loaded);
                assertEquals(View.GONE, web.getVisibility());
                assertEquals(View.VISIBLE, pager.getChildAt(c).findViewById(R.id.ll_data_loading).getVisibility());
                return;
            }
        }
        fail("the web ball loaded nothing");
    }

    /** the list of the pager's page that shows this news title (null while none does) */
    private static ListView listShowing(ViewPager pager, String title) {
        for (int c = 0; c < pager.getChildCount(); c++) {
            ListView list = (ListView) ((PullToRefreshListView) pager.getChildAt(c).findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof SearchResultItem && title.equals(((SearchResultItem) list.getItemAtPosition(i)).getTitle())) {
                    return list;
                }
            }
        }
        return null;
    }

    /** the home ball's channel lists its news; a channel swiped to lists its own, and a row opens its detail */
    @Test
    public void eachChannelListsItsOwnNewsAndARowOpensItsDetail() throws Exception {
        ViewPager pager = openHomeTab();
        for (int i = 0; i < 150 && listShowing(pager, "城市绿道新增三条骑行线路") == null; i++) {
            idle();
        }
        assertNotNull(listShowing(pager, "城市绿道新增三条骑行线路"));
        pager.setCurrentItem(2, false);
        home.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        for (int i = 0; i < 150 && listShowing(pager, "城市马拉松报名人数创新高") == null; i++) {
            idle();
        }
        ListView sport = listShowing(pager, "城市马拉松报名人数创新高");
        assertTrue(sport != listShowing(pager, "城市绿道新增三条骑行线路"));
        sport.performItemClick(null, 1, 0);
        Intent detail = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(DetailModuleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("城市马拉松报名人数创新高", ((SearchResultItem) detail.getSerializableExtra("SearchResultItem")).getTitle());
    }

    /** the ball row has room for each ball's picture and its whole label (text measured as on a device) */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachBallShowsItsWholeLabel() throws Exception {
        openHomeTab();
        WrestleHomeFragmentTest.layOut(home.getActivity().getWindow().getDecorView());
        ViewGroup row = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.pageCircleIndicator)).getChildAt(0);
        int labels = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView label = (TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(1);
            if (label.getText().length() > 0) {
                labels++;
                assertTrue(label.getText() + " cut", label.getHeight() >= label.getLayout().getHeight() && label.getBottom() <= row.getHeight());
            }
        }
        assertEquals(5, labels);
    }
}
