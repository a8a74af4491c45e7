package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.views.customviews.PushEndDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.StandInServer;

/**
 * The meeting push screen, started for a foreshow as LiveWebActivity starts it (the pusher's stand-in pushes nothing):
 * "结束直播" asks whether to pause or stop, and a stop ends the screen with it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMeetingPushActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void stoppingFromTheEndDialogEndsThePush() {
        Activity web = Robolectric.buildActivity(Activity.class).create().get();
        LiveMeetingPushActivity.start(web, 77);
        LiveMeetingPushActivity push = Robolectric.buildActivity(LiveMeetingPushActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        push.findViewById(R.id.btn_back).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end instanceof PushEndDialog && end.isShowing());
        end.findViewById(R.id.dialog_stop).performClick();
        end.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(push.isFinishing());
        assertEquals(3, shadowOf(push).getResultCode());
    }
}
