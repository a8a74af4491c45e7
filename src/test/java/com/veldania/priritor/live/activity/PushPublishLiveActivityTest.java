package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.net.UrlConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import start.StandInServer;

/**
 * Publishing a live show, opened by "我要直播": a circle chosen in the chooser goes, by its id and name, with
 * the title to the stand-in, and the created room opens the push screen; the form stays until it is published.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPublishLiveActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theFormWithTheChosenCircleIsSentAndThePushScreenOpens() throws Exception {
        // 李四 signed in: his circles are offered
        com.veldania.priritor.utils.UserManager.getInstance().saveUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":10002,\"token\":\"5b7e0d94c2a1f386\",\"userType\":\"1\",\"name\":\"李四\"}", com.veldania.priritor.module.User.class));
        // On wifi: Robolectric's default network is a 2G one, where publishing is refused
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity fans = Robolectric.buildActivity(Activity.class).create().get();
        PushPublishLiveActivity.invoke(fans, "");
        PushPublishLiveActivity publish = Robolectric.buildActivity(PushPublishLiveActivity.class,
                shadowOf(fans).getNextStartedActivity()).setup().get();
        idle(); // the IM login answered: the form stays, nothing is created
        assertFalse(publish.isFinishing());

        publish.findViewById(R.id.live_publish_circle).performClick();
        Intent choose = shadowOf(publish).getNextStartedActivity();
        LiveChooseCircleActivity chooser = Robolectric.buildActivity(LiveChooseCircleActivity.class, choose).setup().get();
        idle();
        ListView circles = (ListView) chooser.findViewById(R.id.circle_list_view);
        circles.getChildAt(0).performClick();
        chooser.findViewById(R.id.choose_finish).performClick();
        assertEquals("川菜", shadowOf(chooser).getResultIntent().getStringExtra("keywords"));
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        ((TextView) publish.findViewById(R.id.live_title)).setText("周末开发者聚会");
        publish.findViewById(R.id.btn_publish).performClick();
        idle();
        Intent started;
        do {
            started = shadowOf(publish).getNextStartedActivity(); // after the permission request
        } while (started.getComponent() == null);
        assertEquals(LivePushActivity.class.getName(), started.getComponent().getClassName());
        try (InputStream in = new URL(UrlConfig.SERVER + "live/created.groovy").openStream()) {
            String created = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\\\"", "\""); // the form is kept as lv_c json
            assertTrue(created, !created.contains("\"title\":\"\"") && created.contains("\"title\":\"周末开发者聚会\"") && created.contains("\"srpIds\":\"srp-7001\"")
                    && created.contains("\"keywords\":\"川菜\""));
        }
    }
}
