package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.StandInServer;

/** Signing in with the name and password of a user in stubs/server/data/users.properties. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        // UserManager is a singleton that outlives a test's preferences
        UserManager.getInstance().logout(null);
    }

    /** the screen as LoginUtils opens it, after typing name and password and clicking login */
    private LoginActivity login(String name, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("Only_Login", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // until it finishes (signed in) or shows the failure toast
        for (int i = 0; i < 150 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void theRightPasswordSavesTheUserAndAnswersOk() throws Exception {
        LoginActivity activity = login("zhangsan", "zs123456");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("8f3a2c61d94e4b07", UserManager.getInstance().getToken());
        assertEquals("10001", UserManager.getInstance().getUserId());
        assertTrue(LoginUtils.isLogin());
    }

    @Test
    public void aWrongPasswordSavesNoUser() throws Exception {
        LoginActivity activity = login("zhangsan", "wrong");
        assertEquals("登录失败，请检查用户名、密码和网络", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0", UserManager.getInstance().getUserType());
        assertFalse(LoginUtils.isLogin());
    }
}
