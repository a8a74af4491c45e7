package com.veldania.priritor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.CommenListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import stubserver.StubServer;

/** The search results page as SearchAllActivity uses it: a keyword, then the current page's results. */
@RunWith(RobolectricTestRunner.class)
public class SearchDataFragmentTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    @Test
    public void aKeywordShowsTheTopItemThenThePromotionsAndTheResults() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchDataFragment fragment = new SearchDataFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.search("体育");
        CommenListView list = null;
        ListView rows = null;
        for (int i = 0; i < 150 && (rows == null || rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list = find(fragment.getView());
            rows = list == null ? null : (ListView) list.findViewById(com.veldania.priritor.R.id.comment_pull_listview)
                    .findViewById(android.R.id.list);
        }
        // the 站内 page: top item, then the promotion, then the results
        assertEquals(4, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        assertEquals("置顶：搜索结果说明", ((BaseListData) rows.getAdapter().getItem(first)).getTitle());
        assertEquals("推广：体育用品", ((BaseListData) rows.getAdapter().getItem(first + 1)).getTitle());
        assertEquals("体育新闻二", ((BaseListData) rows.getAdapter().getItem(first + 3)).getTitle());

        // a click opens the result's page, marked as coming from search
        rows.performItemClick(null, first + 2, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlConfig.SERVER + "page/news-902.html", opened.getStringExtra("source_url"));
        assertEquals("search", ((BaseListData) rows.getAdapter().getItem(first + 2)).getInvoke().getClickFrom());
    }

    private static CommenListView find(android.view.View view) {
        if (view instanceof CommenListView) {
            return (CommenListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CommenListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFailedSearchShowsTheRetryViewWhichLoadsAgain() throws Exception {
        server.stop();
        Path data = Files.createTempDirectory("stub-data");
        Files.copy(StubServer.DEFAULT_DATA.resolve("stores.properties"), data.resolve("stores.properties"));
        Files.copy(StubServer.DEFAULT_DATA.resolve("searches.properties"), data.resolve("searches.properties"));
        server = StubServer.start(0, data);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchDataFragment fragment = new SearchDataFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.search("体育");
        TextView tip = null;
        for (int i = 0; i < 150 && (tip == null || !"加载失败，点击屏幕重试".equals(tip.getText().toString())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            CommenListView list = find(fragment.getView());
            tip = list == null ? null : (TextView) list.findViewById(com.veldania.priritor.R.id.fragment_loading_tip_txt);
        }
        assertEquals("加载失败，点击屏幕重试", tip.getText().toString());

        // the server has the results now: a tap on the failure view asks again
        Path results = data.resolve("d3api2/search/yunyue.search.content.groovy.json");
        Files.createDirectories(results.getParent());
        Files.copy(StubServer.DEFAULT_DATA.resolve("d3api2/search/yunyue.search.content.groovy.json"), results);
        ((android.view.ViewGroup) find(fragment.getView()).findViewById(com.veldania.priritor.R.id.ll_data_loading)).getChildAt(0).performClick();
        ListView rows = (ListView) find(fragment.getView()).findViewById(android.R.id.list);
        for (int i = 0; i < 150 && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(4, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
