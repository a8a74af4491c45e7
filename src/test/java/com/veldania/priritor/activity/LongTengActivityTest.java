package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The promotion list for a keyword: the ads the server answers. */
@RunWith(RobolectricTestRunner.class)
public class LongTengActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsTheAnsweredAds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongTengActivity.class);
        intent.putExtra("keyword", "家具");
        intent.putExtra("srpId", "c0a1");
        LongTengActivity activity = Robolectric.buildActivity(LongTengActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.adListView)).getRefreshableView();
        ListAdapter wrapped = list.getAdapter();
        ListAdapter ads = wrapped instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) wrapped).getWrappedAdapter() : wrapped;
        for (int i = 0; i < 150 && ads.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, ads.getCount());
        View row = ads.getView(0, null, list);
        assertEquals("城南家具城年终特卖", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_item_img).getVisibility());
    }
}
