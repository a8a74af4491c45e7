package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.priritor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.StandInServer;

/** The two steps of a password reset: the email is checked, then the mail is asked for; the success screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private ForgetPwdActivity submit(String email) throws Exception {
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.forgot_email)).setText(email);
        activity.findViewById(R.id.submit_forgot).performClick();
        for (int i = 0; i < 150 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void aRegisteredEmailGetsTheMailAndTheSuccessScreenNamesIt() throws Exception {
        Intent next = shadowOf(submit(" li@example.com ")).getNextStartedActivity();
        assertEquals(ForgetPwdSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("li@example.com", next.getStringExtra("forgetEmail"));

        ForgetPwdSuccessActivity success = Robolectric.buildActivity(ForgetPwdSuccessActivity.class, next).setup().get();
        String message = ((TextView) success.findViewById(R.id.msg_text)).getText().toString();
        assertEquals("li@example.com 重置密码的邮件已发送，请查收", message);
        success.findViewById(R.id.backbtn).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void aMalformedEmailIsNotSent() throws Exception {
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.forgot_email)).setText("li.example.com");
        activity.findViewById(R.id.submit_forgot).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
