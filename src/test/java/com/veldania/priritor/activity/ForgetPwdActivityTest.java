package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.veldania.priritor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.StandInServer;

/** The forgotten password: the mail goes only to a registered address. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void onlyARegisteredAddressIsSentTheMail() throws Exception {
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        EditText email = (EditText) activity.findViewById(R.id.forgot_email);
        email.setText("nobody@example.com");
        activity.findViewById(R.id.submit_forgot).performClick();
        StandInServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.email_is_not_reg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        email.setText("lisi@example.com");
        activity.findViewById(R.id.submit_forgot).performClick();
        Intent[] sent = new Intent[1];
        StandInServer.idleUntil(() -> (sent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ForgetPwdSuccessActivity.class.getName(), sent[0].getComponent().getClassName());
    }
}
