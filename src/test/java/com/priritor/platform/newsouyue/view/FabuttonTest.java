package com.priritor.platform.newsouyue.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The button bar widens to fill its parent when its button is clicked, and narrows back on the next click. */
@RunWith(RobolectricTestRunner.class)
public class FabuttonTest {

    @Test
    public void theButtonExpandsToTheParentsRestAndCollapsesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        Fabutton bar = new Fabutton(activity);
        parent.addView(bar, new FrameLayout.LayoutParams(100, 60));
        activity.setContentView(parent, new FrameLayout.LayoutParams(1000, 60));
        bar.setMode(0);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 60);

        bar.getChildAt(bar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(900, bar.getLayoutParams().width);
        assertEquals(3, bar.getChildCount());

        bar.getChildAt(bar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100, bar.getLayoutParams().width);
    }
}
