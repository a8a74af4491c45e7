package com.veldania.priritor.huiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veldania.priritor.R;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import template.TemplateFileUtil;

import start.StandInServer;

/** Joining with Alipay: the order the stand-in keeps (its number from pay/huiai/order.groovy.posted.json), then the billing stand-in's answer. */
@RunWith(RobolectricTestRunner.class)
public class HuiaiJoinHuzhuActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (File f : new File("stubs/server/data/template/1/source").listFiles()) {
            Files.copy(f.toPath(), new File(TemplateFileUtil.getTemplateDir(app), f.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean.getInstance(app, "test");
        CheckPayActivity.out_trade_no = "";
    }

    private HuiaiJoinHuzhuActivity pay(int mode, boolean agreed) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuiaiJoinHuzhuActivity.class);
        intent.putExtra("servicePrice", "99");
        intent.putExtra("rechargePrice", "10");
        intent.putExtra("projectId", "7");
        HuiaiJoinHuzhuActivity activity = Robolectric.buildActivity(HuiaiJoinHuzhuActivity.class, intent).setup().get();
        activity.findViewById(mode).performClick();
        ((EditText) activity.findViewById(R.id.dp_name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.dp_card)).setText("110101199001011234");
        ((CheckBox) activity.findViewById(R.id.huiai_checkbox_xieyi)).setChecked(agreed);
        activity.findViewById(R.id.confirm_pay_btn).performClick();
        for (int i = 0; i < 150 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void theOrderIsMadeButAlipayLeavesItUnpaid() throws Exception {
        HuiaiJoinHuzhuActivity activity = pay(R.id.rl_mode_zfb, true);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // the stand-in numbers what it keeps in order (a statistics post may come first)
        assertTrue(CheckPayActivity.out_trade_no.matches("HA\\d+"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWeChatOrderIsMadeButWithoutWeChatNothingIsPaid() throws Exception {
        pay(R.id.rl_mode_wx, true);
        assertEquals("支付失败，您还没有安装微信！", ShadowToast.getTextOfLatestToast());
        assertEquals("", CheckPayActivity.out_trade_no);
    }

    @Test
    public void withoutTheAgreementNoOrderIsSent() throws Exception {
        pay(R.id.rl_mode_zfb, false);
        assertEquals("请先同意《健康要求》及《会员公约》《计划条款》", ShadowToast.getTextOfLatestToast());
        assertEquals("", CheckPayActivity.out_trade_no);
    }
}
