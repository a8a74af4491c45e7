package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The plaza: the answered entries and ads (iOS-only ads left out); an entry opens its list. */
@RunWith(RobolectricTestRunner.class)
public class PlazaHomeActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsTheEntriesAndOpensOne() throws Exception {
        PlazaHomeActivity activity = Robolectric.buildActivity(PlazaHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlazaHomeActivity.class)).setup().get();
        for (int i = 0; i < 150 && activity.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(3, activity.adapter.getCount());
        assertEquals(1, activity.adBanner.viewPager.getAdapter().getCount());
        assertEquals("签到领积分", ((TextView) activity.findViewById(R.id.score_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.score).getVisibility());

        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // the ads are the list's header
        list.performItemClick(null, 1, 1);
        assertEquals(PlazaSelfCreateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
