package com.veldania.priritor.activeshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.fragment.CommunityFragment;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.Toc_PostActivity;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;
import com.veldania.juli.factory.JuliConnect;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import template.TemplateFileUtil;

import start.StandInServer;

/** A circle's community, opened with invoke() as the circle page's "enter the bar" does: its head and its posts. */
@RunWith(RobolectricTestRunner.class)
public class InCommunityActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        unpackTemplate();
    }

    /** The template the start chain would have unpacked, and the ad SDK it connects. */
    public static void unpackTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (File f : Paths.get("stubs/server/data/template/1/source").toFile().listFiles()) {
            Files.copy(f.toPath(), Paths.get(TemplateFileUtil.getTemplateDir(app), f.getName()),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean config = CloudingConfigBean.getInstance(app, "test");
        JuliConnect.getInstance().connectJuli(app, config.getPriritorConfig().getJuli_app_id(),
                config.getPriritorConfig().getJuli_app_secret(), 1);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheCircleAndItsPosts() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InCommunityActivity.invoke(caller, "a31f", "城南跑步团", "", "", "", "", 0L);
        InCommunityActivity activity = Robolectric.buildActivity(InCommunityActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 200 && !shows(root, "周日绿道晨跑集合"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("城南跑步团社区", ((TextView) activity.findViewById(R.id.tv_community_name)).getText().toString());
        assertTrue(shows(root, "周日绿道晨跑集合"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content_view).getVisibility());
    }

    /** 夜跑打卡 (posted right 2) lists its own post; a member's post there is answered by the admin-only dialog. */
    @Test
    public void aMemberIsToldOnlyAdminsPost() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InCommunityActivity.invoke(caller, "a320", "夜跑打卡", "夜跑打卡", "", "", "", 3102L);
        InCommunityActivity activity = Robolectric.buildActivity(InCommunityActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(shows(activity.getWindow().getDecorView(), "今晚八点江边五公里"));
        activity.findViewById(R.id.ib_detail_post).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "本圈子只有管理员可以发帖"));
    }

    /** The circle page as its callers open it (interest 0), for 张三 */
    private static ActivityController<InCommunityActivity> open(String srpId, String keyword) throws Exception {
        MyCircleListActivityTest.signIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InCommunityActivity.invoke(caller, srpId, keyword, "", "", "", "", 0L);
        ActivityController<InCommunityActivity> controller = Robolectric.buildActivity(InCommunityActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        StandInServer.idleUntil(() -> false);
        return controller;
    }

    /** 城南跑步团 joined and left from its page, after a return to it: my circles don't list it. */
    @Test
    public void leavingACircleLeavesIt() throws Exception {
        ActivityController<InCommunityActivity> controller = open("a31f", "城南跑步团");
        controller.get().findViewById(R.id.ib_detail_join).performClick();
        StandInServer.idleUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().resume();
        controller.get().findViewById(R.id.ib_detail_join).performClick();
        StandInServer.idleUntil(() -> "已退出圈子".equals(ShadowToast.getTextOfLatestToast()));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyCircleListActivity.invoke(caller, MyCircleListActivity.TARGET_MY);
        ListView joined = (ListView) Robolectric.buildActivity(MyCircleListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get().findViewById(R.id.com_list_view);
        StandInServer.idleUntil(() -> joined.getAdapter() != null);
        assertEquals(2, joined.getAdapter().getCount());
    }

    /** A member comes back to 骑行 (301), whose third tab's list is not made: the menu answer leaves the page open. */
    @Test
    public void aMemberComesBackToACircleOfThreeTabs() throws Exception {
        ActivityController<InCommunityActivity> controller = open("301", "骑行");
        controller.get().findViewById(R.id.ib_detail_join).performClick();
        StandInServer.idleUntil(() -> false);
        controller.pause().resume();
        StandInServer.idleUntil(() -> false);
        controller.get().findViewById(R.id.ib_detail_post).performClick();
        assertEquals(Toc_PostActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** 骑行 (301)'s tabs, each under its own tag: each lists its own posts. */
    @Test
    public void eachTabListsThePostsOfItsTag() throws Exception {
        ActivityController<InCommunityActivity> controller = open("301", "骑行");
        ((ViewPager) controller.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        Set<String> firsts = new HashSet<String>();
        StandInServer.idleUntil(() -> {
            firsts.clear();
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof CommunityFragment && f.getView() != null && ((CommunityFragment) f).getListAdapter().getCount() > 0) {
                    firsts.add(((BaseListData) ((CommunityFragment) f).getListAdapter().getItem(0)).getTitle());
                }
            }
            return firsts.size() == 3;
        });
        assertEquals(Set.of("骑行入门：车架尺寸怎么选", "今天通勤骑了十五公里", "爆胎了怎么自己补"), firsts);
    }

    /** 城南跑步团's page made again (a rotation): the list's post button still asks the page, which sends a guest to log in. */
    @Test
    public void theListMadeAgainStillPosts() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InCommunityActivity.invoke(caller, "a31f", "城南跑步团", "", "", "", "", 0L);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Bundle state = new Bundle();
        ActivityController<InCommunityActivity> first = Robolectric.buildActivity(InCommunityActivity.class, intent).setup();
        StandInServer.idleUntil(() -> false);
        first.saveInstanceState(state).pause().stop().destroy();
        ActivityController<InCommunityActivity> controller = Robolectric.buildActivity(InCommunityActivity.class, intent).setup(state);
        StandInServer.idleUntil(() -> false);
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment && f.getView() != null) {
                f.getView().findViewById(R.id.btn_new).performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
