package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.StandInServer;

/** Registering: the form is checked, sent, and the user the server registers is kept; then the account screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        UserManager.getInstance().logout(null);
    }

    /** RegisterActivity with wangwu / 王五's form, confirm as the repeated password, sent */
    public static RegisterActivity fill(String confirm) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.registerUsername)).setText("wangwu");
        ((EditText) activity.findViewById(R.id.registerNick)).setText("王五");
        ((EditText) activity.findViewById(R.id.registerEmail)).setText("wangwu@example.com");
        ((EditText) activity.findViewById(R.id.registerPassword)).setText("ww123456");
        ((EditText) activity.findViewById(R.id.registerConfirm)).setText(confirm);
        activity.findViewById(R.id.register).performClick();
        return activity;
    }

    @Test
    public void theSentFormRegistersTheUserWhoSignsInLaterAndTakesTheName() throws Exception {
        RegisterActivity activity = fill("ww123456");
        StandInServer.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("王五", UserManager.getInstance().getUser().getName());
        assertEquals("1", UserManager.getInstance().getUser().getUserType());
        assertEquals("wangwu", UserManager.getInstance().getUser().userName());
        String token = UserManager.getInstance().getToken();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), next.getComponent().getClassName());

        // the name is taken now: registering it again is refused, with the server's message
        UserManager.getInstance().logout(null);
        RegisterActivity again = fill("ww123456");
        StandInServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
        assertEquals("用户名已被注册", ShadowToast.getTextOfLatestToast());
        assertEquals("0", UserManager.getInstance().getUserType());

        // and the registered name and password sign that user in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("wangwu");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("ww123456");
        login.findViewById(R.id.btn_login).performClick();
        StandInServer.idleUntil(login::isFinishing);
        assertEquals(token, UserManager.getInstance().getToken());
        assertEquals("王五", UserManager.getInstance().getUser().getName());
    }

    @Test
    public void differentPasswordsSendNothing() {
        RegisterActivity activity = fill("ww654321");
        assertEquals(activity.getString(R.string.sy_cas_reg_alert_title_passwordNotMatch),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
