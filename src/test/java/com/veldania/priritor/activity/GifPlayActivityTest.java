package com.veldania.priritor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The GIF player: a GIF that is neither cached nor on the server shows the network error. */
@RunWith(RobolectricTestRunner.class)
public class GifPlayActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private GifPlayActivity play(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifPlayActivity.class);
        intent.putExtra("gif_url", "http://127.0.0.1:" + server.getPort() + "/gif/" + name);
        return Robolectric.buildActivity(GifPlayActivity.class, intent).setup().get();
    }

    @Test
    public void aMissingGifShowsTheNetworkError() throws Exception {
        GifPlayActivity activity = play("missing.gif");
        for (int i = 0; i < 150 && !activity.loadingHelper.isLoadFailed; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.loadingHelper.isLoadFailed);
    }
}
