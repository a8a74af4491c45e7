package com.veldania.priritor.ydypt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** Recharge amounts: a preset or a typed amount goes on to the pay screen once the stand-in's pay check allows a method. */
@RunWith(RobolectricTestRunner.class)
public class My_PaySelectActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static Intent next(My_PaySelectActivity activity) throws Exception {
        activity.findViewById(R.id.pay_next).performClick();
        for (int i = 0; i < 150 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPresetAndATypedAmountGoToThePayScreen() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        My_PaySelectActivity activity = Robolectric.buildActivity(My_PaySelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), My_PaySelectActivity.class)).setup().get();
        activity.findViewById(R.id.radio_count_50).performClick();
        Intent pay = next(activity);
        assertEquals(CheckPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("50", pay.getStringExtra("PayMoney"));
        assertEquals(true, pay.getBooleanExtra("isAli", false));

        activity.findViewById(R.id.custom_count).performClick();
        ((EditText) activity.findViewById(R.id.custom_count)).setText("66");
        assertEquals("66", next(activity).getStringExtra("PayMoney"));
    }
}
