package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.StandInServer;

/** The linked accounts as stubs/server/data/d3api2/user/bind.list.groovy.json gives them. */
@RunWith(RobolectricTestRunner.class)
public class AccountBoundActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private AccountBoundActivity activity;

    private View row(int position) {
        ListView list = (ListView) activity.findViewById(R.id.lstContent);
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void open() {
        activity = Robolectric.buildActivity(AccountBoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountBoundActivity.class)).setup().get();
    }

    @Test
    public void showsTheServersAccountsAndKeepsAnUnbind() {
        open();
        View sina = row(0);
        assertEquals("新浪微博", text(sina, R.id.account_platform));
        assertEquals("微博网友小林", text(sina, R.id.account_nick));
        assertEquals("解除绑定", text(sina, R.id.account_action));
        assertEquals("绑定", text(row(1), R.id.account_action));
        assertEquals("解除绑定", text(row(2), R.id.account_action));

        row(2).findViewById(R.id.account_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("绑定", text(row(2), R.id.account_action));
        // the server kept the unbind: the screen opened again shows it
        open();
        assertEquals("绑定", text(row(2), R.id.account_action));
        assertEquals("解除绑定", text(row(0), R.id.account_action));
    }

    @Test
    public void bindingRenrenWithoutItsSessionFails() {
        open();
        row(1).findViewById(R.id.account_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("人人网登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("绑定", text(row(1), R.id.account_action));
    }
}
