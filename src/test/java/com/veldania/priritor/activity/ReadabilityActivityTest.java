package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.service.PushMessageHandler;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import start.StandInServer;

/** A pushed news item (outside any srp) opens in the reading screen under its keyword; a list's items open one a page. */
@RunWith(RobolectricTestRunner.class)
public class ReadabilityActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** a pushed news item of 城南新区, opened as PushMessageHandler opens it */
    private ReadabilityActivity openPushedItem() {
        SearchResultItem item = new SearchResultItem();
        item.setTitle("城南新区地铁三号线开工");
        item.setUrl("http://127.0.0.1:" + server.getPort() + "/news/120.html");
        item.keyword_$eq("城南新区");
        item.setImages(new java.util.ArrayList<String>());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushMessageHandler.handle(item, caller);
        ReadabilityActivity activity = Robolectric.buildActivity(ReadabilityActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        return activity;
    }

    @Test
    public void opensThePushedItem() throws Exception {
        ReadabilityActivity activity = openPushedItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("城南新区", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void anUnsubscribeBroadcastLeavesTheScreenOpen() throws Exception {
        ReadabilityActivity activity = openPushedItem();
        // what WebViewFragment.subscribeDeleteSuccess sends: no rssId
        activity.sendBroadcast(new Intent("changeText").putExtra("changeText", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("城南新区", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }

    /** a favourite that the server refused: the toast says it failed, not 收藏成功 */
    @Test
    public void aFailedFavoriteIsToldAsFailed() throws Exception {
        ReadabilityActivity activity = openPushedItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.onRequestFailed("favoriteAdd", new RequestStatus(null, null));
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextArticleSwipedToShowsItsContentAndTabs() throws Exception {
        SRPActivity srp = SRPActivityTest.open("登山", "srp88");
        assertEquals(2, WrestleHomeFragmentTest.idle(srp.getWindow().getDecorView()));
        ListView list = ((PullToRefreshListView) srp.findViewById(R.id.list)).getRefreshableView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        ReadabilityActivity activity = Robolectric.buildActivity(ReadabilityActivity.class,
                shadowOf(srp).getNextStartedActivity()).setup().get();
        // the next page is made off screen beside the first, before it is chosen
        StandInServer.idleUntil(() -> activity.getCurrentFragment().getView() != null);
        activity.viewPager.setCurrentItem(1);
        View page = activity.getCurrentFragment().getView();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.readability_webview));
        StandInServer.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertNotNull(web.getLastLoadDataWithBaseURL());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tabIndicator).getVisibility());
    }
}
