package com.veldania.priritor.payment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import start.StandInServer;

/** Recharge: the stand-in's packages (describe/recharge.config), an Alipay order (pay/alipay.order.create), the refusal. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsThePackagesAndAlipayRefuses() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        StandInServer.idleUntil(() -> list.getAdapter() != null);
        ListAdapter packages = list.getAdapter();
        assertEquals(3, packages.getCount());
        View row = packages.getView(1, null, list);
        assertEquals("300搜悦币", ((TextView) row.findViewById(R.id.detail_pay_count)).getText().toString());

        activity.findViewById(R.id.zhifubao_zhifu).performClick();
        row.findViewById(R.id.detail_pay).performClick();
        StandInServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
