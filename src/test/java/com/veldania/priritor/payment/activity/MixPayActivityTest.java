package com.veldania.priritor.payment.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivityTest;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.StandInServer;

/** Mixed pay: the user's balance and points (pay/pay.info), the order (pay/order.submit by pay mode), the refusal. */
@RunWith(RobolectricTestRunner.class)
public class MixPayActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void alipayEndsInTheRefusal() throws Exception {
        InCommunityActivityTest.unpackTemplate();
        Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\",\"userName\":\"zhangsan\"}", User.class));
        MixPayActivity activity = Robolectric.buildActivity(MixPayActivity.class,
                new Intent(app, MixPayActivity.class).putExtra("total_fee", "12.5")).setup().get();
        View form = activity.findViewById(R.id.ydy_scroll);
        StandInServer.idleUntil(() -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_intel_num)).getText().toString());
        assertEquals("还需支付 ¥12.5", ((TextView) activity.findViewById(R.id.confirm_pay_btn)).getText().toString());

        activity.findViewById(R.id.rl_mode_zfb).performClick();
        activity.findViewById(R.id.confirm_pay_btn).performClick();
        StandInServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
