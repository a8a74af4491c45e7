package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.PraiseItem;
import com.veldania.priritor.module.ReadableItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;

import start.StandInServer;

/**
 * The plaza: the answered entries and ads (iOS-only ads left out); an entry opens its list: 吐槽 and 分享 by type,
 * the hot event's news, the subscription ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class PlazaHomeActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void settle(ListView list) throws Exception {
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getCount() - list.getHeaderViewsCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // a frame, to lay the rows out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static PlazaHomeActivity openPlaza() throws Exception {
        PlazaHomeActivity activity = Robolectric.buildActivity(PlazaHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlazaHomeActivity.class)).setup().get();
        settle((ListView) activity.findViewById(R.id.list_view));
        return activity;
    }

    private static String figure(PlazaHomeActivity activity, int row) {
        return ((TextView) activity.adapter.getView(row, null, (ListView) activity.findViewById(R.id.list_view))
                .findViewById(R.id.sycommond_plaza_homeitem_count)).getText().toString();
    }

    /** the screen that the plaza's entry at position (the ads are the list's header) opens */
    private static Intent entry(PlazaHomeActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.list_view)).performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheEntriesAndOpensOne() throws Exception {
        PlazaHomeActivity activity = openPlaza();
        assertEquals(6, activity.adapter.getCount());
        // 原创's figure is the time of its newest, where 最多顶 shows its count
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1796990400000L), figure(activity, 0));
        assertEquals("356", figure(activity, 1));
        assertEquals(1, activity.adBanner.viewPager.getAdapter().getCount());
        assertEquals("签到领积分", ((TextView) activity.findViewById(R.id.score_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.score).getVisibility());
        assertTrue(activity.findViewById(R.id.list_view).getHeight() > 0);

        assertEquals(PlazaSelfCreateActivity.class.getName(), entry(activity, 1).getComponent().getClassName());
    }

    @Test
    public void theMostUpVotedListsItsOwnRows() throws Exception {
        PlazaPraiseActivity praise = Robolectric.buildActivity(PlazaPraiseActivity.class, entry(openPlaza(), 2)).setup().get();
        ListView list = (ListView) ((com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView)
                praise.findViewById(R.id.plaza_praise_lstview)).getRefreshableView();
        settle(list);
        assertEquals("香山红叶进入最佳观赏期", ((PraiseItem) list.getItemAtPosition(list.getHeaderViewsCount())).title);
    }

    @Test
    public void theTucaoAndShareEntriesListTheirRows() throws Exception {
        PlazaHomeActivity plaza = openPlaza();
        PlazaTucaoActivity tucao = Robolectric.buildActivity(PlazaTucaoActivity.class, entry(plaza, 3)).setup().get();
        ListView list = (ListView) ((com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView)
                tucao.findViewById(R.id.plaza_tucao_lstview)).getRefreshableView();
        settle(list);
        assertEquals("城南新区地铁三号线开工", ((ReadableItem) list.getItemAtPosition(list.getHeaderViewsCount())).title);
        PlazaHotShareActivity share = Robolectric.buildActivity(PlazaHotShareActivity.class, entry(plaza, 4)).setup().get();
        list = (ListView) ((com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView)
                share.findViewById(R.id.plaza_lstview)).getRefreshableView();
        settle(list);
        assertEquals("秋季自驾游热门路线发布", ((ReadableItem) list.getItemAtPosition(list.getHeaderViewsCount())).title);
    }

    @Test
    public void theHotEventHeadsItsNews() throws Exception {
        PlazaHotEventsActivity events = Robolectric.buildActivity(PlazaHotEventsActivity.class,
                entry(openPlaza(), 5)).setup().get();
        ListView list = (ListView) events.findViewById(android.R.id.list);
        settle(list);
        // the first item heads the list, the other two are its rows
        assertEquals("城南书展开幕，三百家书店参展",
                ((TextView) events.findViewById(R.id.plaza_hotevents_header_text)).getText().toString());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals(View.GONE, events.findViewById(R.id.dim_view).getVisibility());
    }

    @Test
    public void theRankingShowsTheSrpsThenTheNewsSources() throws Exception {
        PlazaSubscribeRankActivity rank = Robolectric.buildActivity(PlazaSubscribeRankActivity.class,
                entry(openPlaza(), 6)).setup().get();
        ListView srps = (ListView) rank.findViewById(R.id.left_lst);
        settle(srps);
        assertEquals(3, srps.getAdapter().getCount());
        assertTrue(srps.getHeight() > 0);

        rank.findViewById(R.id.right_tab).performClick();
        ListView sources = (ListView) rank.findViewById(R.id.right_lst);
        settle(sources);
        assertEquals(2, sources.getAdapter().getCount());
        assertEquals(View.VISIBLE, rank.findViewById(R.id.right_panel).getVisibility());
    }
}
