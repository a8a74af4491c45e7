package com.veldania.priritor.ydypt.fragment;

import static start.StandInServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ViewFlipper;

import com.veldania.priritor.R;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** A video channel's list (nothing in the program creates the page; hosted with the arguments it reads). */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** the channel's page hosted in an activity, as its arguments name it */
    private static VideoFragment host(String sysUrl) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sysUrl", sysUrl);
        bundle.putString("syschannel", "视频");
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsTheChannelAndItsAdsButNotTheIosOnes() throws Exception {
        VideoFragment fragment = host("webdata/video.list.groovy");
        View root = fragment.getActivity().getWindow().getDecorView();
        assertEquals(2, WrestleHomeFragmentTest.idle(root));
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "十分钟看懂冰壶比赛规则"));
        assertEquals(1, ((ViewFlipper) root.findViewById(R.id.home_ad_flipper)).getChildCount());
        assertEquals("5101", fragment.getLastId());
    }

    /** the answer's news list shows, and with more on the server the list's end loads the next page */
    @Test
    public void showsTheNewsAndLoadsTheNextPageWhenTheServerHasMore() throws Exception {
        VideoFragment fragment = host("webdata/video.page.groovy");
        View root = fragment.getActivity().getWindow().getDecorView();
        assertEquals(1, WrestleHomeFragmentTest.idle(root));
        WrestleHomeFragmentTest.layOut(root);
        fragment.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> WrestleHomeFragmentTest.rows(root) == 2);
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "雪橇赛道探访"));
        assertEquals("5112", fragment.getLastId());
    }
}
