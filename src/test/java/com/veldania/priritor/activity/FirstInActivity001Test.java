package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.firstleader.ChildGroupItem;
import com.veldania.priritor.module.firstleader.UserGuideInfo;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import start.StandInServer;

/** The first-run guide: groups, then the chosen groups' children, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstInActivity001Test {

    @Rule
    public final StandInServer server = new StandInServer();

    private FirstInActivity001 activity;

    @Before
    public void open() throws Exception {
        UserManager.getInstance().logout(null);
        UserGuideInfo.clearSavedInfo();
        // as InCommunityActivity opens it
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), FirstInActivity001.class);
        activity = Robolectric.buildActivity(FirstInActivity001.class, intent).setup().get();
        StandInServer.idleUntil(() -> grid(R.id.guide_page_one_grid).getCount() > 0);
    }

    private GridView grid(int id) {
        return (GridView) activity.findViewById(id);
    }

    @Test
    public void aChosenGroupsChildIsSavedForTheHomeTabAndTheMainScreenOpens() throws Exception {
        assertEquals(3, grid(R.id.guide_page_one_grid).getCount());
        // 体育 is a group: Next leads to its children
        grid(R.id.guide_page_one_grid).performItemClick(null, 0, 0);
        assertTrue(activity.findViewById(R.id.guide_next).isEnabled());
        activity.findViewById(R.id.guide_next).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_two_viewpager);
        StandInServer.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("体育", pager.getAdapter().getPageTitle(0));
        assertFalse(activity.findViewById(R.id.guide_finish).isEnabled());
        GridView children = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        children.performItemClick(null, 1, 1);
        assertTrue(activity.findViewById(R.id.guide_finish).isEnabled());

        activity.findViewById(R.id.guide_finish).performClick();
        StandInServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("guest4c2e9a71", UserManager.getInstance().getToken());
        List<String> saved = new ArrayList<String>();
        for (ChildGroupItem item : UserGuideInfo.getSavedInfo().getSubItems()) {
            saved.add(item.getSrpId());
        }
        // the group stands for its chosen child; 科技 came selected
        assertEquals(List.of("c1012", "s102"), saved);
    }

    @Test
    public void backOnTheSecondStepReturnsToTheFirstAndSkipSavesNothing() throws Exception {
        grid(R.id.guide_page_one_grid).performItemClick(null, 2, 2);
        activity.findViewById(R.id.guide_next).performClick();
        StandInServer.idleUntil(() -> ((ViewPager) activity.findViewById(R.id.guide_two_viewpager)).getAdapter() != null);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1).isHidden());

        activity.findViewById(R.id.tv_guide_skipe).performClick();
        StandInServer.idleUntil(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertNull(UserGuideInfo.getSavedInfo());
    }
}
