package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.veldania.priritor.live.LiveManager;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.fragment.CommunityLiveFragment;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import start.StandInServer;

/** A circle's lives, opened by the circle page's live button: the lives and forecasts of that circle (srpId). */
@RunWith(RobolectricTestRunner.class)
public class CommunityListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theCirclesLivesAndForecastShow() throws Exception {
        Activity circle = Robolectric.buildActivity(Activity.class).create().get();
        LiveManager.getInstance().enterLive(circle, "srp88", "圈直播");
        CommunityListActivity activity = Robolectric.buildActivity(CommunityListActivity.class,
                shadowOf(circle).getNextStartedActivity()).setup().get();
        ListAdapter rows = ((HeaderViewListAdapter) ((PullToRefreshListView) activity.findViewById(R.id.content_list))
                .getRefreshableView().getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 150 && rows.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, rows.getCount());
        View live = rows.getView(0, null, null);
        assertEquals("香山红叶登山直播", ((TextView) live.findViewById(R.id.live_lbs)).getText().toString());
        assertEquals("山野老王", ((TextView) live.findViewById(R.id.host_name)).getText().toString());
        assertEquals("周日：八达岭长城徒步", ((TextView) activity.findViewById(R.id.tv_front)).getText().toString());
    }

    @Test
    public void aRecreatedPageKeepsOneListOfTheCircle() throws Exception {
        Activity circle = Robolectric.buildActivity(Activity.class).create().get();
        LiveManager.getInstance().enterLive(circle, "srp88", "圈直播");
        Intent intent = shadowOf(circle).getNextStartedActivity();
        ActivityController<CommunityListActivity> first = Robolectric.buildActivity(CommunityListActivity.class, intent)
                .setup();
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        CommunityListActivity activity = Robolectric.buildActivity(CommunityListActivity.class, intent)
                .setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityLiveFragment) {
                lists++;
                assertEquals("srp88", ((CommunityLiveFragment) fragment).getSrpId());
            }
        }
        assertEquals(1, lists);
    }
}
