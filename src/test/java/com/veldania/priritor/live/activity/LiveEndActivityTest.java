package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.live.R;

import com.veldania.priritor.activeshow.activity.MyCircleListActivityTest;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MySelfInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The end screen, opened by the live room when its show ends: a viewer sees the audience, a follow button and the replay. */
@RunWith(RobolectricTestRunner.class)
public class LiveEndActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static LiveEndActivity open() throws Exception {
        // a viewer's (an earlier test's room may have left the host's status in the live module)
        MySelfInfo.getInstance().setIdStatus(0);
        Activity room = Robolectric.buildActivity(Activity.class).create().get();
        LiveEndActivity.start(room, "2026 年度开发者大会");
        Intent intent = shadowOf(room).getNextStartedActivity();
        LiveEndActivity activity = Robolectric.buildActivity(LiveEndActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void aViewerSeesTheAudienceAndTheReplay() throws Exception {
        LiveEndActivity activity = open();
        assertEquals("512人", ((TextView) activity.findViewById(R.id.live_user_num)).getText().toString());
        assertEquals("关注主播", ((TextView) activity.findViewById(R.id.live_follow_btn)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_user_review).getVisibility());
    }

    @Test
    public void aFollowedHostReadsFollowedWhenReopened() throws Exception {
        MyCircleListActivityTest.signIn();
        CurLiveInfo.setHostID("20001");
        TextView follow = (TextView) open().findViewById(R.id.live_follow_btn);
        follow.performClick();
        StandInServer.idleUntil(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("已关注", ((TextView) open().findViewById(R.id.live_follow_btn)).getText().toString());
    }
}
