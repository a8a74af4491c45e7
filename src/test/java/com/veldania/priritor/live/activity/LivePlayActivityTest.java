package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live play screen: a live address goes to the player; the stand-in player can't play, so the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {

    @Test
    public void aLiveAddressThatFailsToPlayClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("PlayUrl", "rtmp://127.0.0.1/live/40001");
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoFileAddressIsRefusedForLivePlay() {
        // live play runs in low-latency mode, which takes only rtmp and flv addresses
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("PlayUrl", "http://127.0.0.1/vod/40001.mp4");
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().pause().resume().get();
        assertFalse(activity.isFinishing());
        assertEquals("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", ShadowToast.getTextOfLatestToast());
    }
}
