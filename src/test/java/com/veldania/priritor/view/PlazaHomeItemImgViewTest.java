package com.veldania.priritor.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.PlazaHomeActivity;
import com.veldania.priritor.activity.PlazaHotEventsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The plaza's hot event row (an entry of no list category) drawn as an image item; its content opens the event. */
@RunWith(RobolectricTestRunner.class)
public class PlazaHomeItemImgViewTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theHotEventRowShowsAndOpensItsEvent() throws Exception {
        PlazaHomeActivity activity = Robolectric.buildActivity(PlazaHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlazaHomeActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        for (int i = 0; i < 150 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        // the ads header, then ugc, up, comment, share and the event
        PlazaHomeItemImgView row = (PlazaHomeItemImgView) list.getChildAt(5);
        assertEquals("城南书展开幕",
                ((TextView) row.findViewById(R.id.sycommond_plaza_homeitem_img_title)).getText().toString());
        row.findViewById(R.id.sycommond_plaza_homeitem_content).performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlazaHotEventsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("城南书展开幕", event.getStringExtra("key"));
    }
}
