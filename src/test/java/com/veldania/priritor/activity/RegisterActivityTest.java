package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.StandInServer;

/** Registering: the form is checked, sent, and the user the server answers is kept; then the account screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        UserManager.getInstance().logout(null);
    }

    private RegisterActivity fill(String confirm) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.registerUsername)).setText("lisi");
        ((EditText) activity.findViewById(R.id.registerNick)).setText("lisi2024");
        ((EditText) activity.findViewById(R.id.registerEmail)).setText("lisi@example.com");
        ((EditText) activity.findViewById(R.id.registerPassword)).setText("ls123456");
        ((EditText) activity.findViewById(R.id.registerConfirm)).setText(confirm);
        activity.findViewById(R.id.register).performClick();
        return activity;
    }

    @Test
    public void theSentFormSavesTheAnsweredUserAndOpensTheAccount() throws Exception {
        RegisterActivity activity = fill("ls123456");
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.isFinishing());
        assertEquals("5b7e0d94c2a1f386", UserManager.getInstance().getToken());
        assertEquals("1", UserManager.getInstance().getUser().getUserType());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void differentPasswordsSendNothing() {
        RegisterActivity activity = fill("ls654321");
        assertEquals(activity.getString(R.string.sy_cas_reg_alert_title_passwordNotMatch),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
