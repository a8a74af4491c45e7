package com.veldania.priritor.ydypt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivityTest;
import com.veldania.priritor.module.User;
import com.veldania.priritor.payment.RechargeActivity;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The wallet of a signed-in user: balance and points from the stand-in (pay/user.info), the recharge row (pay/pay.check). */
@RunWith(RobolectricTestRunner.class)
public class My_PurseActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void signIn() throws Exception {
        InCommunityActivityTest.unpackTemplate();
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\",\"userName\":\"zhangsan\"}", User.class));
    }

    @Test
    public void showsTheBalanceAndOpensRecharge() throws Exception {
        // as the 我的 tab's 我的钱包 row opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), My_PurseActivity.class).putExtra("title", "我的钱包");
        My_PurseActivity activity = Robolectric.buildActivity(My_PurseActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.discover_list);
        TextView balance = (TextView) activity.findViewById(R.id.mine_purse_head_txtYyb);
        for (int i = 0; i < 150 && (list.getAdapter().getCount() < 2 || balance.getText().length() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("0.00", balance.getText().toString());
        assertEquals("120", ((TextView) activity.findViewById(R.id.mine_purse_head_txtJf)).getText().toString());

        list.performItemClick(null, 1, 1);
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
