package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.StubServer;

/** My info's name row opens the nickname editor; a saved nickname is kept for the user. */
@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
        UserManager.getInstance().saveUser(new com.google.gson.Gson().fromJson("{\"userId\":10003,"
                + "\"name\":\"王五\",\"userName\":\"wangwu\",\"token\":\"c0ffee11\",\"userType\":\"1\"}", User.class));
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout(null);
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    @Test
    public void aSavedNicknameIsKept() throws Exception {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup().get();
        info.findViewById(R.id.rv_my_info_update_username).performClick();
        EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        EditText nick = (EditText) edit.findViewById(R.id.et_cricle_manage_edit_nikename);
        assertEquals("王五", nick.getText().toString());
        nick.setText("五哥");
        edit.findViewById(R.id.right_btn).performClick();
        for (int i = 0; i < 150 && !edit.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(edit.isFinishing());
        assertEquals("五哥", UserManager.getInstance().getUser().name());
    }
}
