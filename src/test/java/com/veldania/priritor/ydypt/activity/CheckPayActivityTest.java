package com.veldania.priritor.ydypt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import java.time.Duration;

import start.StandInServer;

/** The pay screen of a recharge: both methods, the stand-in's Alipay order (pay/alipay.pay), the payment stand-in's refusal. */
@RunWith(RobolectricTestRunner.class)
public class CheckPayActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static String label(View row) {
        return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    @Test
    public void showsBothMethodsAndAlipayLeavesTheOrderUnpaid() throws Exception {
        InCommunityActivityTest.unpackTemplate();
        Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        // as LoginUtils.toPay opens it for a recharge of 50
        Intent intent = new Intent(app, CheckPayActivity.class).putExtra("total_fee", "50").putExtra("PayMoney", "50")
                .putExtra("isAli", true).putExtra("isWx", true);
        CheckPayActivity activity = Robolectric.buildActivity(CheckPayActivity.class, intent).setup().get();
        View wx = activity.findViewById(R.id.rl_mode_wx), zfb = activity.findViewById(R.id.rl_mode_zfb);
        assertEquals(View.VISIBLE, wx.getVisibility());
        assertEquals(View.VISIBLE, zfb.getVisibility());
        assertEquals("微信支付", label(wx));
        assertEquals("支付宝支付", label(zfb));

        zfb.performClick();
        activity.findViewById(R.id.confirm_pay_btn).performClick();
        for (int i = 0; i < 150 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("AP1", CheckPayActivity.out_trade_no);
    }
}
