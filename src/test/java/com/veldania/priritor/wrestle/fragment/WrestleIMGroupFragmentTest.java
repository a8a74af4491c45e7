package com.veldania.priritor.wrestle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.veldania.priritor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** A player's IM groups, the page the player page builds for a "wrestleGroup" navigation. */
@RunWith(RobolectricTestRunner.class)
public class WrestleIMGroupFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsThePlayersGroupsAndSendsAGuestToSignIn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WrestleIMGroupFragment fragment = new WrestleIMGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("playerId", "" + 2001);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        assertEquals(2, WrestleHomeFragmentTest.idle(root));
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "张伟拳迷一群"));
        assertTrue(WrestleHomeFragmentTest.shows(root, "128人"));
        // a first page under 20 groups is the whole list: no "load more" footer
        assertFalse(root.findViewById(R.id.pull_to_refresh_text).isShown());

        ListView list = (ListView) root.findViewById(R.id.group_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
