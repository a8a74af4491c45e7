package com.veldania.priritor.ydypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StandInServer;

/** The messages page (Type 3): the user's messages from the stand-in (push/msg.list). */
@RunWith(RobolectricTestRunner.class)
public class MixedModuleActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsTheMessages() throws Exception {
        MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MixedModuleActivity.class).putExtra("Type", 3)).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        assertEquals(2, WrestleHomeFragmentTest.idle(root));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(WrestleHomeFragmentTest.shows(root, "订阅更新：跑步"));
    }
}
