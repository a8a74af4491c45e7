package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.veldania.priritor.circle.activity.DetailModuleActivity;

import com.veldania.priritor.live.model.LiveListInfo;

import com.veldania.priritor.live.R;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The live list, as the community tab opens it: the first page lists the stand-in's live shows. */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theFirstPageListsTheLiveShows() throws Exception {
        Activity community = Robolectric.buildActivity(Activity.class).create().get();
        LiveListActivity.start(community);
        Intent intent = shadowOf(community).getNextStartedActivity();
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(android.R.id.list);
        // after the meeting under way, which the list puts first
        LiveListInfo live = (LiveListInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
        assertEquals("2026 年度开发者大会", live.getTitle());
        assertTrue(WrestleHomeFragmentTest.onScreen(activity.getWindow().getDecorView(), list));
    }

    @Test
    public void aPostAmongTheReplaysOpensThePost() throws Exception {
        Activity community = Robolectric.buildActivity(Activity.class).create().get();
        LiveListActivity.start(community);
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class,
                shadowOf(community).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.live_review_tab).performClick();
        Fragment replays = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(2);
        StandInServer.idleUntil(() -> replays.getView() != null
                && ((ListView) replays.getView().findViewById(android.R.id.list)).getAdapter().getCount() > 2);
        ListView list = (ListView) replays.getView().findViewById(android.R.id.list);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailModuleActivity.class.getName(), post.getComponent().getClassName());
    }
}
