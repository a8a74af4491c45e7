package com.veldania.priritor.GreenChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.league.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Picking a time range: the wheels start on the given start date; an end before the start is refused. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTimeActivityTest {

    private static MyAccountTimeActivity open(String start, String end) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountTimeActivity.class);
        intent.putExtra("startTimeFlag", start);
        intent.putExtra("endTimeFlag", end);
        return Robolectric.buildActivity(MyAccountTimeActivity.class, intent).setup().get();
    }

    @Test
    public void aRangeInOrderIsAnswered() {
        MyAccountTimeActivity activity = open("2016-03-01", "2016-03-15");
        assertEquals(2, ((WheelView) activity.findViewById(R.id.month)).getCurrentItem());
        assertEquals("2016-03-01", ((TextView) activity.findViewById(R.id.startTime)).getText().toString());
        activity.findViewById(R.id.submit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2016-03-15", shadowOf(activity).getResultIntent().getStringExtra("ENDTIMETEXT"));
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        MyAccountTimeActivity activity = open("2016-03-01", "2016-02-01");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("结束时间不能小于开始时间！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
