package com.veldania.priritor.GCTV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.live.fragment.LiveStarValueFragment;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** A star's page as the star search opens it: the star's info, its tabs, and its value lives. */
@RunWith(RobolectricTestRunner.class)
public class GCTVHomeActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsTheStarAndItsValueLives() throws Exception {
        com.veldania.priritor.activeshow.activity.InCommunityActivityTest.unpackTemplate();
        // as GCTVHomeActivity.invoke(activity, starId, starUid, 1001) builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCTVHomeActivity.class);
        intent.putExtra("starId", "4101");
        intent.putExtra("starUserId", "88001");
        GCTVHomeActivity activity = Robolectric.buildActivity(GCTVHomeActivity.class, intent).setup().get();
        LiveStarValueFragment valuePage = null;
        for (int i = 0; i < 300 && valuePage == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LiveStarValueFragment && fragment.getView() != null) {
                    valuePage = (LiveStarValueFragment) fragment;
                }
            }
        }
        assertEquals("林晓", ((TextView) activity.findViewById(R.id.tv_gctv_index_name)).getText().toString());
        View page = valuePage.getView();
        assertEquals(1, WrestleHomeFragmentTest.idle(page));
        WrestleHomeFragmentTest.layOut(page);
        assertTrue(WrestleHomeFragmentTest.shows(page, "林晓新剧发布会直播"));
        // the next page is asked after the last item's sort info
        assertEquals(1797296400000L, valuePage.getLastSortInfo().getCreateTime());
    }
}
