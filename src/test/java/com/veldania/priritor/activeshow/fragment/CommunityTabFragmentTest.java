package com.veldania.priritor.activeshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.MyCircleListActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.activity.CircleIndexActivityNew;
import com.veldania.priritor.live.activity.LiveListActivity;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** The main screen's community tab: the community home's posts under its title; its shortcut to more circles and its live entry. */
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

    /** the nearest clickable view that shows text */
    private static View clickable(View view, String text) {
        if (view.isClickable() && WrestleHomeFragmentTest.shows(view, text)) {
            View inner = null;
            for (int i = 0; view instanceof ViewGroup && inner == null && i < ((ViewGroup) view).getChildCount(); i++) {
                inner = clickable(((ViewGroup) view).getChildAt(i), text);
            }
            return inner != null ? inner : view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the community tab opened, once it shows text: a click on the view showing it */
    private static MainActivity tap(String text) throws Exception {
        MainActivity activity = WrestleHomeFragmentTest.openTab("community");
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 150 && clickable(root, text) == null; i++) {
            Thread.sleep(20);
            WrestleHomeFragmentTest.onScreen(root, root);
        }
        clickable(root, text).performClick();
        return activity;
    }

    @Test
    public void theMoreCirclesShortcutOpensTheAddTabAndLiveTheLiveList() throws Exception {
        MainActivity activity = tap("更多圈子");
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCircleListActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(MyCircleListActivity.TARGET_ADD, add.getStringExtra("target"));
        activity.findViewById(R.id.community_live).performClick();
        assertEquals(LiveListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** my circle 登山 (a circle row, type 21) opens its circle's home, srp88 */
    @Test
    public void myCircleDengshanOpensItsCircleHome() throws Exception {
        MainActivity activity = tap("登山 36");
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleIndexActivityNew.class.getName(), circle.getComponent().getClassName());
        assertEquals("srp88", circle.getStringExtra("srp_id"));
    }
}
