package com.veldania.priritor.ydypt.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SubscribeListActivity;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** The main screen's subscribe tab: its entries (subscribe/subscribe.guide), a search of the hot-recommend panel, a tap that subscribes, all subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class MySubscribeListFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theHotRecommendSearchListsAWordAndATapAddsIt() throws Exception {
        MainActivity activity = WrestleHomeFragmentTest.openTab("subscribe");
        TextView hot = (TextView) activity.findViewById(R.id.tv_hotrecommed);
        StandInServer.idleUntil(() -> hot.getVisibility() == View.VISIBLE);
        assertEquals("热门推荐", hot.getText().toString());

        // the panel opens on the user's subscriptions (subscribe/subscribe.my), then searches what is typed
        hot.performClick();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        StandInServer.idleUntil(() -> list.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.et_seach)).setText("跑步");
        int first = list.getHeaderViewsCount();
        StandInServer.idleUntil(() -> list.getAdapter().getCount() > first && "跑步".equals(((SuberedItemInfo) list.getAdapter().getItem(first)).getTitle()));
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        SuberedItemInfo item = (SuberedItemInfo) list.getAdapter().getItem(first);

        list.performItemClick(null, first, 0);
        StandInServer.idleUntil(() -> item.getId() != 0);
        assertEquals(9001, item.getId());
        assertEquals("0", item.getStatus());
    }

    @Test
    public void allSubscriptionsOpensTheSubscribeList() throws Exception {
        MainActivity activity = WrestleHomeFragmentTest.openTab("subscribe");
        View all = activity.findViewById(R.id.rl_right);
        // the button acts on the page on show: its grid is laid out first
        StandInServer.idleUntil(() -> all.getVisibility() == View.VISIBLE && activity.findViewById(R.id.gridView) != null);
        all.performClick();
        assertEquals(SubscribeListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
