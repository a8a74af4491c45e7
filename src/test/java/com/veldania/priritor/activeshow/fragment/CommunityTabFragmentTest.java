package com.veldania.priritor.activeshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.CommunityActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** The main screen's community tab: the community home's posts under its title. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsTheTab() throws Exception {
        MainActivity activity = WrestleHomeFragmentTest.openTab("community");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0") instanceof CommunityTabFragment);
        View root = activity.getWindow().getDecorView();
        assertEquals(3, WrestleHomeFragmentTest.idle(root));
        assertTrue(WrestleHomeFragmentTest.shows(root, "社群"));
    }

    /** The same tab on a screen of its own, under its back button: its posts show on the screen. */
    @Test
    public void onItsOwnScreenThePostsShow() throws Exception {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals(3, WrestleHomeFragmentTest.idle(root));
        assertTrue(WrestleHomeFragmentTest.rowsOnScreen(root));
        activity.findViewById(R.id.goBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
