package com.veldania.priritor.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshGridView;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import java.time.Duration;

import start.StandInServer;

/** A star's lives (林晓, 88001) in a grid, the page the GCTV star page builds for its "GCTV明星颜值直播" tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveStarAppearanceFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsTheStarsLivesInAGrid() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveStarAppearanceFragment fragment = LiveStarAppearanceFragment.newInstance(88001L);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GridView grid = ((PullToRefreshGridView) fragment.getView().findViewById(R.id.live_content_gv)).getRefreshableView();
        for (int i = 0; i < 300 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, grid.getAdapter().getCount());
        View root = activity.getWindow().getDecorView();
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "林晓的片场直播"));
    }
}
