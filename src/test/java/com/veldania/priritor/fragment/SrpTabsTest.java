package com.veldania.priritor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veldania.priritor.circle.fragment.CircleBarFragment;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The list tabs of the search results page, as the circle pages create them from a nav and show them. */
@RunWith(RobolectricTestRunner.class)
public class SrpTabsTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private ListView show(CommonFragment tab) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setKeyword("手机");
        tab.loadData();
        ListView list = tab.listView.getRefreshableView();
        for (int i = 0; i < 150 && ((CommonFragment) tab).adapter.getResultCount() == 0
                && tab.srpLoadingView.isLoading; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return list;
    }

    @Test
    public void aTabShowsTheResultsOfItsNavsAddress() throws Exception {
        NavigationBar nav = new Gson().fromJson("{\"title\": \"新闻\", \"category\": \"新闻搜索\", \"url\": \""
                + UrlConfig.HOST + "webdata/search.result.groovy\"}", NavigationBar.class);
        CommonFragment tab = new CommonFragment(null, nav);
        show(tab);
        // the address names no keyword: every result
        assertEquals(9, tab.adapter.getResultCount());
        assertEquals("新款手机发布，续航翻倍", ((SearchResultItem) tab.adapter.getItem(0)).getTitle());
    }

    @Test
    public void theCircleBarTabListsTheCirclesPosts() throws Exception {
        CircleBarFragment tab = new CircleBarFragment();
        Bundle args = new Bundle();
        args.putString("srp_id", "301");
        args.putString("keyword", "骑行");
        args.putString("tag_id", "");
        tab.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListAdapter adapter = tab.getPullListView().getRefreshableView().getAdapter();
        for (int i = 0; i < 150 && adapter.getCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("新手选车求推荐", ((BaseListData) adapter.getItem(2)).getTitle());
    }

    @Test
    public void theWebTabOpensItsNavsPage() throws Exception {
        NavigationBar nav = new Gson().fromJson("{\"title\": \"官网\", \"category\": \"web\", \"url\": \"http://example.org/circle\"}",
                NavigationBar.class);
        KunlunJueFragment tab = new KunlunJueFragment(null, nav);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.loadData();
        assertEquals("http://example.org/circle", shadowOf(tab.webView).getLastLoadedUrl());
    }

    @Test
    public void aFirstPageThatFailsShowsTheNetworkError() throws Exception {
        // an address the stand-in holds no answer for
        NavigationBar nav = new Gson().fromJson("{\"title\": \"论坛\", \"category\": \"论坛搜索\", \"url\": \"webdata/forum.search.groovy\"}",
                NavigationBar.class);
        CommonFragment tab = new CommonFragment(null, nav);
        show(tab);
        assertEquals(0, tab.adapter.getResultCount());
        assertTrue(tab.srpLoadingView.isLoadFailed);
    }
}
