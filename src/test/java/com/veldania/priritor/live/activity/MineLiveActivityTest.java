package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "My live" menu (nothing in the program opens it): its group rows and its content rows, laid out again as a list reuses its rows. */
@RunWith(RobolectricTestRunner.class)
public class MineLiveActivityTest {

    @Test
    public void theMenuShowsItsRowsUnderTheirGroups() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        MineLiveActivity.start(host);
        MineLiveActivity activity = Robolectric.buildActivity(MineLiveActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mine_live_listview);
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.requestLayout();
            list.layout(0, 0, 480, 800);
        }
        assertEquals(9, list.getChildCount());
        assertEquals(null, list.getChildAt(3).findViewById(R.id.mine_listview_item_txtTitle));
        assertEquals("充值", ((TextView) list.getChildAt(4).findViewById(R.id.mine_listview_item_txtTitle)).getText().toString());
    }
}
