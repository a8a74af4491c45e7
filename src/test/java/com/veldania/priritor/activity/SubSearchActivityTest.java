package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivityTest;
import com.veldania.priritor.circle.activity.CircleIndexActivityNew;
import com.veldania.priritor.circle.fragment.EssencePostFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** Subscription search: the answered results, and subscribing one of them. */
@RunWith(RobolectricTestRunner.class)
public class SubSearchActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static ListAdapter results(SubSearchActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.sub_search_grid)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void searchesAndSubscribesAResult() throws Exception {
        SubSearchActivity activity = Robolectric.buildActivity(SubSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubSearchActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.sub_search_edit)).setText("跑步");
        activity.findViewById(R.id.sub_search_button).performClick();
        for (int i = 0; i < 150 && results(activity) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ListAdapter adapter = results(activity);
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("跑步", ((TextView) row.findViewById(R.id.tv_theme)).getText().toString());

        SuberedItemInfo item = (SuberedItemInfo) adapter.getItem(0);
        row.findViewById(R.id.iv_add).performClick();
        for (int i = 0; i < 150 && item.getId() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(9001, item.getId());
        assertEquals("0", item.getStatus());
    }

    /** a circle that the search offers (城南跑步团) opens its page with its posts */
    @Test
    public void anOfferedCircleOpensWithItsPosts() throws Exception {
        InCommunityActivityTest.unpackTemplate();
        SubSearchActivity activity = Robolectric.buildActivity(SubSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubSearchActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.sub_search_edit)).setText("跑步");
        activity.findViewById(R.id.sub_search_button).performClick();
        StandInServer.idleUntil(() -> results(activity) != null);
        assertEquals("interest", ((SuberedItemInfo) results(activity).getItem(1)).getCategory());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.sub_search_grid)).getRefreshableView();
        list.performItemClick(null, 2, 2);
        CircleIndexActivityNew circle = Robolectric.buildActivity(CircleIndexActivityNew.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StandInServer.idleUntil(() -> firstPost(circle) != null);
        assertEquals("湿地公园十公里路线图", firstPost(circle));
    }

    private static String firstPost(CircleIndexActivityNew circle) {
        for (Fragment f : circle.getSupportFragmentManager().getFragments()) {
            if (f instanceof EssencePostFragment && ((EssencePostFragment) f).getPullToRefreshListView() != null) {
                ListView list = (ListView) ((EssencePostFragment) f).getPullToRefreshListView().getRefreshableView();
                return list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                        ? ((BaseListData) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle() : null;
            }
        }
        return null;
    }
}
