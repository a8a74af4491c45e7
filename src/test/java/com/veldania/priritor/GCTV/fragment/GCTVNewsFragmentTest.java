package com.veldania.priritor.GCTV.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** A star's news, the page the GCTV star page builds for its "GCTV动态" tab. */
@RunWith(RobolectricTestRunner.class)
public class GCTVNewsFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsTheStarsNews() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GCTVNewsFragment fragment = new GCTVNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("starId", "4101");
        bundle.putString("starUid", "88001");
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        assertEquals(3, WrestleHomeFragmentTest.idle(root));
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "林晓新剧今晚开播"));
        // the next page is asked after the last item's display order
        assertEquals("10", fragment.getLastItemId());
    }
}
