package com.veldania.priritor.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import template.TemplateFileUtil;

import start.StandInServer;

/** The sign-in list with the stand-in's two items (stubs/server/data/d3api2/sign), which keeps the sign-ins, and an item's detail with its two lists. */
@RunWith(RobolectricTestRunner.class)
public class SignInListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        // the template the start chain would have unpacked
        Application app = RuntimeEnvironment.getApplication();
        for (File f : new File("stubs/server/data/template/1/source").listFiles()) {
            Files.copy(f.toPath(), new File(TemplateFileUtil.getTemplateDir(app), f.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean.getInstance(app, "test");
    }

    private static Adapter rows(SignInListActivity activity) {
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.ydy_sign_in_lv);
        return ((ListView) list.getRefreshableView()).getAdapter();
    }

    private SignInListActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInListActivity.class);
        SignInListActivity activity = Robolectric.buildActivity(SignInListActivity.class, intent).setup().get();
        StandInServer.idleUntil(() -> rows(activity).getCount() >= 3);
        return activity;
    }

    /** the button of a data row (the list's row 0 is its refresh header) */
    private static View button(SignInListActivity activity, int position) {
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.ydy_sign_in_lv)).getRefreshableView();
        return rows(activity).getView(position + 1, null, list).findViewById(R.id.sign_in_item_btn);
    }

    @Test
    public void signingInSaysDoneAndTheDetailCountsTheUserSigned() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        SignInListActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.ydy_sign_in_no_data_iv).getVisibility());
        button(activity, 0).performClick();
        StandInServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("签到完成", ShadowToast.getTextOfLatestToast());
        // the list read again marks the row signed in: its button now signs out
        StandInServer.idleUntil(() -> "签退".equals(((TextView) button(activity, 0)).getText().toString()));
        assertEquals("签退", ((TextView) button(activity, 0)).getText().toString());

        // the stand-in kept the sign-in: item 301's detail has 张三 among the signed, no longer among the unsigned
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.ydy_sign_in_lv)).getRefreshableView();
        list.performItemClick(null, 1, 0);
        SignInListDetailActivity detail = Robolectric.buildActivity(SignInListDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RadioButton signed = (RadioButton) detail.findViewById(R.id.sign_in_detail_list_left_btn);
        StandInServer.idleUntil(() -> signed.getText().length() > 0);
        assertEquals("已签到（2）人", signed.getText().toString());
        assertEquals("未签到（1）人", ((RadioButton) detail.findViewById(R.id.sign_in_detail_list_right_btn)).getText().toString());
    }

    @Test
    public void signingOutIsSentOnlyAfterTheConfirm() throws Exception {
        SignInListActivity activity = open();
        button(activity, 1).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        StandInServer.idleUntil(() -> false);
        assertNull(ShadowToast.getLatestToast());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        StandInServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("签退完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOpensItsDetailWithTheSignedAndUnsignedCounts() throws Exception {
        SignInListActivity activity = open();
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.ydy_sign_in_lv)).getRefreshableView();
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInListDetailActivity.class.getName(), next.getComponent().getClassName());
        SignInListDetailActivity detail = Robolectric.buildActivity(SignInListDetailActivity.class, next).setup().get();
        RadioButton unsigned = (RadioButton) detail.findViewById(R.id.sign_in_detail_list_right_btn);
        StandInServer.idleUntil(() -> unsigned.getText().length() > 0);
        assertEquals("已签到（1）人", ((RadioButton) detail.findViewById(R.id.sign_in_detail_list_left_btn)).getText().toString());
        assertEquals("未签到（2）人", unsigned.getText().toString());
        // only the checked tab's list shows: 已签到 from the start, then the other one's own
        View root = detail.getWindow().getDecorView();
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "赵敏") && !WrestleHomeFragmentTest.shows(root, "陈静"));
        unsigned.performClick();
        StandInServer.idleUntil(() -> false);
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "陈静") && !WrestleHomeFragmentTest.shows(root, "赵敏"));
    }
}
