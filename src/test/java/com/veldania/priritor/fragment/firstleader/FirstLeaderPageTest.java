package com.veldania.priritor.fragment.firstleader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.FirstInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The first-run guide's pages: each shows the layout it was made with, also after the system recreates the screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstLeaderPageTest {

    private static List<Integer> shownLayouts(FirstInActivity activity) {
        List<Integer> ids = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstLeaderPage && f.getView() != null) {
                // each layout has one button: 下一步 on the first two pages, 开始体验 on the last
                ids.add(f.getView().findViewById(R.id.guide_finish) != null ? R.id.guide_finish : R.id.guide_next);
            }
        }
        return ids;
    }

    @Test
    public void aRecreatedGuideShowsTheSamePages() {
        ActivityController<FirstInActivity> controller = Robolectric.buildActivity(FirstInActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Integer> before = shownLayouts(controller.get());
        assertEquals(3, before.size());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        FirstInActivity again = controller.get();
        assertNotNull(again.getCurrentPage());
        assertEquals(before, shownLayouts(again));
    }
}
