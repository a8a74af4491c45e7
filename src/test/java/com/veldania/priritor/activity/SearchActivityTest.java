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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The search screen as the home screen opens it: no keyword, the general engine. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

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

    /** a suggestion of the general engine (no srpId, no version) asks the word's version, then loads the engine's page */
    @Test
    public void aGeneralSuggestionLoadsTheEnginesPageOfItsWord() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.search_box)).setText("登山");
        ListView list = (ListView) activity.findViewById(R.id.suggestion_list);
        for (int i = 0; i < 150 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("登山鞋怎么选", ((KeywordItem) list.getAdapter().getItem(1)).getKeyword());
        list.performItemClick(null, 1, 1);
        WebView web = (WebView) activity.findViewById(R.id.web_view_sy);
        for (int i = 0; i < 150 && !shadowOf(web).getLastLoadedUrl().contains("w=%E7%99%BB"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("http://search.example/s?w=%E7%99%BB%E5%B1%B1%E9%9E%8B%E6%80%8E%E4%B9%88%E9%80%89", shadowOf(web).getLastLoadedUrl());
    }
}
