package com.veldania.priritor.activeshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // the posts take room on screen under the title
        assertTrue(WrestleHomeFragmentTest.onScreen(root, root.findViewById(R.id.com_list_view)));
    }
}
