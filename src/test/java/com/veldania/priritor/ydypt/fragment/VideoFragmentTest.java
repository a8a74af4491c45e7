package com.veldania.priritor.ydypt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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

    @Test
    public void listsTheChannelAndItsAdsButNotTheIosOnes() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sysUrl", "webdata/video.list.groovy");
        bundle.putString("syschannel", "视频");
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        assertEquals(2, WrestleHomeFragmentTest.idle(root));
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "十分钟看懂冰壶比赛规则"));
        assertEquals(1, ((ViewFlipper) root.findViewById(R.id.home_ad_flipper)).getChildCount());
        assertEquals("5101", fragment.getLastId());
    }
}
