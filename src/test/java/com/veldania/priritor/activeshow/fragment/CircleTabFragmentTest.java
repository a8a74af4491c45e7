package com.veldania.priritor.activeshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** The main screen's interest tab: the tab's circle, its head and its posts (as the community screen shows them). */
@RunWith(RobolectricTestRunner.class)
public class CircleTabFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsTheTab() throws Exception {
        MainActivity activity = WrestleHomeFragmentTest.openTab("interest");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0") instanceof CircleTabFragment);
        View root = activity.getWindow().getDecorView();
        assertEquals(2, WrestleHomeFragmentTest.idle(root));
        assertTrue(WrestleHomeFragmentTest.shows(root, "登山社区"));
    }
}
