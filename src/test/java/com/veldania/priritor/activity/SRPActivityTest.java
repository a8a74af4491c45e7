package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The search results page of a keyword, as the search screens open it. */
@RunWith(RobolectricTestRunner.class)
public class SRPActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsTheResultsOfTheKeywordUnderItsTitle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SRPActivity.class);
        intent.putExtra("keyword", "手机");
        intent.putExtra("srpId", "123");
        SRPActivity activity = Robolectric.buildActivity(SRPActivity.class, intent).setup().get();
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
}
