package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

/** My info, opened from the mine tab: the user's (masked) name and the balances the server answers. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
        UserManager.getInstance().saveUser(new com.google.gson.Gson().fromJson("{\"userId\":10001,"
                + "\"name\":\"13812345678\",\"userName\":\"zhangsan\",\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\"}", User.class));
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout(null);
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    @Test
    public void showsTheMaskedNameAndTheAnsweredBalances() throws Exception {
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup().get();
        TextView points = (TextView) activity.findViewById(R.id.tv_info_jf);
        for (int i = 0; i < 150 && points.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.tv_my_info_username)).getText().toString());
        assertEquals("2.6万分", points.getText().toString());
        assertEquals("128个", ((TextView) activity.findViewById(R.id.tv_info_zsb)).getText().toString());

        activity.findViewById(R.id.rv_my_info_update_signatrue).performClick();
        assertEquals(SignatureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
