package com.veldania.priritor.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.ReadabilityActivity;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import start.StandInServer;

/** An article page as the plaza opens it: the article's text, as the server's reader answers it, in the web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theArticleIsReadThroughTheServerAndShown() throws Exception {
        SearchResultItem item = new SearchResultItem();
        item.setUrl("http://news.example.org/sport/902.html");
        item.setKeyword("体育");
        item.setSrpId("a3f9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadabilityActivity.class);
        intent.putExtra("searchResultItem", item);
        ReadabilityActivity activity = Robolectric.buildActivity(ReadabilityActivity.class, intent).setup().get();
        WebView web = null;
        ShadowWebView.LoadDataWithBaseURL loaded = null;
        for (int i = 0; i < 150 && loaded == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            web = (WebView) activity.findViewById(R.id.readability_webview);
            loaded = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
        }
        assertTrue(loaded.data.contains("主队在主场以二比一取胜。"));
        assertTrue(loaded.baseUrl.startsWith(UrlConfig.HOST));
    }
}
