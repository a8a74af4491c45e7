package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import start.StandInServer;

/** The search results page of a keyword, as the search screens open it. */
@RunWith(RobolectricTestRunner.class)
public class SRPActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** the page of keyword, as the search screens open it */
    static SRPActivity open(String keyword, String srpId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SRPActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("srpId", srpId);
        return Robolectric.buildActivity(SRPActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheResultsOfTheKeywordUnderItsTitle() throws Exception {
        SRPActivity activity = open("手机", "123");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("手机", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());
        ListAdapter adapter = list.getAdapter();
        assertEquals("新款手机发布，续航翻倍", ((SearchResultItem) adapter.getItem(1)).getTitle());
        assertEquals("手机以旧换新补贴开始申领", ((SearchResultItem) adapter.getItem(2)).getTitle());
    }

    @Test
    public void itsTabsShowTheirTitlesAndTheWeiboTabListsItsWeibos() throws Exception {
        SRPActivity activity = open("登山", "srp88");
        View root = activity.getWindow().getDecorView();
        // the first tab's news of the word, on screen
        assertEquals(2, WrestleHomeFragmentTest.idle(root));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_indicator)).getChildAt(0);
        assertEquals("名言", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(3).performClick();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
        // the blogger, the hot topics and the two weibos, each on its row
        for (int i = 0; i < 150 && list.getAdapter().getCount() < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("#秋季登山#", text(list.getAdapter().getView(2, null, list), R.id.tv_item));
        assertEquals("北线台阶已修好，周末可以登山了", text(list.getAdapter().getView(4, null, list), R.id.tv_replyContent));
    }

    /** 要闻's keyword row 国内 (b101): its own news, which opens with its article */
    @Test
    public void aGroupsKeywordListsNewsOfItsOwnWhichOpens() throws Exception {
        SRPActivity srp = open("国内", "b101");
        assertEquals(1, WrestleHomeFragmentTest.idle(srp.getWindow().getDecorView()));
        ListView list = ((PullToRefreshListView) srp.findViewById(R.id.list)).getRefreshableView();
        assertEquals("国内成品油价格今晚下调", ((SearchResultItem) list.getAdapter().getItem(1)).getTitle());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        ReadabilityActivity article = Robolectric.buildActivity(ReadabilityActivity.class,
                shadowOf(srp).getNextStartedActivity()).setup().get();
        StandInServer.idleUntil(() -> article.getCurrentFragment().getView() != null);
        ShadowWebView web = shadowOf((WebView) article.getCurrentFragment().getView().findViewById(R.id.readability_webview));
        StandInServer.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("每吨下调一百一十元"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
