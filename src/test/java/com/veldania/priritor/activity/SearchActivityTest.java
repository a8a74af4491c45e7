package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.veldania.priritor.R;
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

/** The vertical search: the chosen engine's page for the keyword, and the suggestions the server answers while typing. */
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
    public void loadsTheEnginePageAndSuggests() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("search_type", String.valueOf(R.id.engine_1));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view_sy);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://search.example/news?w="));

        ((EditText) activity.findViewById(R.id.search_box)).setText("地铁");
        for (int i = 0; i < 150 && activity.suggestionAdapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, activity.suggestionAdapter.getCount());
        assertEquals("地铁时刻表", activity.tooltipItems.get(1).getKeyword());
    }
}
