package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web screen shows the title it is given and loads the page it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebSrcViewActivityTest {

    private static WebSrcViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebSrcViewActivity.class, intent).setup().get();
    }

    private static void assertShows(WebSrcViewActivity activity, String title, String url) {
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aTabOpensItsPageUnderItsName() {
        // as MainActivity and DiscoverTabFragment open a web tab
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSrcViewActivity.class);
        intent.putExtra("source_url", "http://127.0.0.1/discover/tab.html");
        intent.putExtra("web_title", "发现");
        assertShows(open(intent), "发现", "http://127.0.0.1/discover/tab.html");
    }

    @Test
    public void aResultItemWithoutSourceUrlOpensTheItemsPageUnderItsTitle() {
        // as SelfCreateActivity and BaikeDetailClickListener open a result
        SearchResultItem item = new SearchResultItem();
        item.setUrl("http://127.0.0.1/news/42.html");
        item.setTitle("一条新闻");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSrcViewActivity.class);
        intent.putExtra("searchResultItem", item);
        assertShows(open(intent), "一条新闻", "http://127.0.0.1/news/42.html");
    }
}
