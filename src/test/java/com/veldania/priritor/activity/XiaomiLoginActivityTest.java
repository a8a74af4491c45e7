package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Xiaomi sign-in: the account page sits in the screen; unreachable here, it shows the network error and signs no one in. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiLoginActivityTest {

    @Test
    public void showsTheErrorAndSignsNoOneIn() {
        XiaomiLoginActivity activity = Robolectric.buildActivity(XiaomiLoginActivity.class).setup().get();
        assertEquals(activity.getString(R.string.loginActivity_login),
                ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.fl_login)).getChildAt(0) instanceof WebView);
        assertEquals(View.GONE, activity.findViewById(R.id.login_loadProgress).getVisibility());
        assertTrue(((ViewGroup) activity.findViewById(R.id.webLoadingView)).getChildCount() > 0);

        activity.onBackPressClick(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
