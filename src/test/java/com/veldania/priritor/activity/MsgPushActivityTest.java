package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.GroupInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.AppConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.StubServer;

/** Message push: the groups the server answers, each with its own switch; a failed change is turned back. */
@RunWith(RobolectricTestRunner.class)
public class MsgPushActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void showsTheGroupsAndTurnsBackAFailedChange() throws Exception {
        MsgPushActivity activity = Robolectric.buildActivity(MsgPushActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        for (int i = 0; i < 150 && list.getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("体育", ((TextView) row.findViewById(R.id.group_name)).getText().toString());
        CheckBox push = (CheckBox) row.findViewById(R.id.group_push);
        assertFalse(push.isChecked());

        server.stop();
        push.performClick();
        idle(50);
        assertFalse(((GroupInfo) list.getAdapter().getItem(1)).isPush());
    }

    @Test
    public void theSwitchTurnsPushOffAndOn() {
        MsgPushActivity activity = Robolectric.buildActivity(MsgPushActivity.class).setup().get();
        assertTrue(AppConfigManager.getInstance().getBoolean("pushSwitch", true));
        activity.findViewById(R.id.pushSwitch).performClick();
        assertFalse(AppConfigManager.getInstance().getBoolean("pushSwitch", true));
        activity.findViewById(R.id.pushSwitch).performClick();
        assertTrue(AppConfigManager.getInstance().getBoolean("pushSwitch", true));
    }
}
