package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.PreferenceHelper;
import com.veldania.priritor.fragment.SearchDataFragment;
import com.veldania.priritor.module.HotSearchInfo;
import com.veldania.priritor.module.listmodule.BaseListData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The search screen: hot words and history first, then a search's results from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void showsHotWordsThenSearchesTheTypedWord() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAllActivity.class);
        SearchAllActivity activity = Robolectric.buildActivity(SearchAllActivity.class, intent).setup().get();
        settle(30);
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        assertEquals("大家都在搜:天气", edit.getHint().toString());
        GridView hot = (GridView) activity.findViewById(R.id.hot_search_grid);
        assertEquals(6, hot.getAdapter().getCount());
        activity.findViewById(R.id.hot_search_change).performClick();
        assertEquals("读书", ((HotSearchInfo) hot.getAdapter().getItem(4)).getTitle());

        edit.setText("体育");
        activity.findViewById(R.id.search_button).performClick();
        ListView rows = null;
        for (int i = 0; i < 150 && (rows == null || rows.getAdapter() == null || rows.getAdapter().getCount() == rows.getHeaderViewsCount()); i++) {
            settle(1);
            rows = (ListView) activity.findViewById(android.R.id.list);
        }
        assertEquals("体育", PreferenceHelper.getInstance().getString2(0L, "searchHistory", null));
        SearchDataFragment data = (SearchDataFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(!data.isHidden());
        assertEquals("置顶：搜索结果说明", ((BaseListData) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getTitle());
        ListView history = (ListView) activity.findViewById(R.id.search_history_list);
        assertEquals("体育", history.getAdapter().getItem(0));
    }

    @Test
    public void historyListsEachWordOnceNewestFirstAndItsFooterClearsIt() throws Exception {
        PreferenceHelper.getInstance().putString2(0L, "searchHistory", "足球,天气,足球");
        SearchAllActivity activity = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        settle(30);
        ListView history = (ListView) activity.findViewById(R.id.search_history_list);
        assertEquals(2, history.getAdapter().getCount() - history.getFooterViewsCount());
        assertEquals("足球", history.getAdapter().getItem(0));
        assertEquals("天气", history.getAdapter().getItem(1));

        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        history.getChildAt(history.getChildCount() - 1).performClick();
        assertEquals("", PreferenceHelper.getInstance().getString2(0L, "searchHistory", null));
        assertEquals(android.view.View.GONE, history.getVisibility());
    }
}
