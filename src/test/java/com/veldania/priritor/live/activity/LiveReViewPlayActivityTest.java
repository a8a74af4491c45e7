package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import com.veldania.priritor.live.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import start.StandInServer;

/** A replay, opened from my replays: the stand-in's replay status shows its audience. */
@RunWith(RobolectricTestRunner.class)
public class LiveReViewPlayActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** the replay screen, opened from my replays as the list opens it */
    private static LiveReViewPlayActivity open(LiveReviewInfo info) {
        Activity replays = Robolectric.buildActivity(Activity.class).create().get();
        LiveReViewPlayActivity.launch(replays, info);
        return Robolectric.buildActivity(LiveReViewPlayActivity.class, shadowOf(replays).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theReplayShowsItsAudience() throws Exception {
        LiveReviewInfo info = new LiveReviewInfo();
        info.setLiveId("30001");
        info.setTitle("2026 年度开发者大会");
        LiveReViewPlayActivity activity = open(info);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("1024", ((TextView) activity.findViewById(R.id.heart_counts)).getText().toString());
    }

    @Test
    public void myReplayOpensMyCardFromTheHeader() throws Exception {
        // 李四 signed in, his own replay: no anchor info comes with it
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10002,\"token\":\"5b7e0d94c2a1f386\",\"userType\":\"1\",\"name\":\"李四\"}", User.class));
        LiveReviewInfo info = new LiveReviewInfo();
        info.setLiveId("30001");
        LiveReViewPlayActivity activity = open(info);
        activity.findViewById(R.id.head_icon).performClick();
        assertEquals("李四", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
