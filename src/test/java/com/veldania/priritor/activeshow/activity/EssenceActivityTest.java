package com.veldania.priritor.activeshow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** A circle's essence posts, opened with invoke() as the interest tab does: the answered posts; the first opens. */
@RunWith(RobolectricTestRunner.class)
public class EssenceActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        InCommunityActivityTest.unpackTemplate();
    }

    @Test
    public void listsTheAnsweredPosts() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EssenceActivity.invoke(caller, "srp88", 0, 88L);
        EssenceActivity activity = Robolectric.buildActivity(EssenceActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.essence_content)).getRefreshableView();
        ListAdapter wrapped = list.getAdapter();
        ListDataAdapter adapter = (ListDataAdapter) (wrapped instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) wrapped).getWrappedAdapter() : wrapped);
        for (int i = 0; i < 150 && adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("精华区", ((TextView) activity.findViewById(R.id.tv_essence_name)).getText().toString());
        assertEquals(2, adapter.getCount());
        assertEquals("北线路况：台阶已修好", adapter.getItems().get(1).getTitle());

        // the first row on screen, tapped where it stands in the list, opens the first post
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(list.getHeaderViewsCount());
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertEquals("周末一起去爬香山", ((SearchResultItem) shadowOf(activity)
                .getNextStartedActivity().getSerializableExtra("SearchResultItem")).getTitle());
    }
}
