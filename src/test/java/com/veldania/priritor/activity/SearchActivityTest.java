package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.KeywordItem;
import com.veldania.priritor.net.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.StubServer;

/** The search screen as the home screen opens it: no keyword, the general engine. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void typingAKeywordListsTheServersSuggestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.web_view_sy)).getLastLoadedUrl()
                .startsWith("http://search.example/s?w="));
        ((EditText) activity.findViewById(R.id.search_box)).setText("手机");
        ListView list = (ListView) activity.findViewById(R.id.suggestion_list);
        for (int i = 0; i < 150 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("手机评测", ((KeywordItem) list.getAdapter().getItem(1)).getKeyword());
    }
}
