package com.veldania.priritor.activeshow.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The share shell: it shares once and closes. */
@RunWith(RobolectricTestRunner.class)
public class InkeShareActivityTest {

    private static Intent share(String platform) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InkeShareActivity.class);
        intent.putExtra("platform", platform);
        intent.putExtra("text", "香山红叶");
        intent.putExtra("content", "下周最好看");
        intent.putExtra("shareUrl", "http://127.0.0.1/post/6201.html");
        return intent;
    }

    @Test
    public void aWeChatShareClosesAtOnce() {
        InkeShareActivity activity = Robolectric.buildActivity(InkeShareActivity.class, share(InkeShareActivity.SHARE_TO_WEIX)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownPlatformClosesAfterHalfASecond() {
        InkeShareActivity activity = Robolectric.buildActivity(InkeShareActivity.class, share("renren")).setup().get();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }
}
