package com.veldania.priritor.wrestle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.activeshow.activity.MyCircleListActivityTest;
import com.veldania.priritor.wrestle.activity.WrestlePersonMatchHomeActivityTest;
import com.veldania.priritor.wrestle.activity.WrestleVideoDetailActivity;

import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import template.TemplateFileUtil;

import start.StandInServer;

/** The short-video page: three tabs, opened on "hot", whose list pairs the dynamics two to a row; the follow tab lists the followed players'. */
@RunWith(RobolectricTestRunner.class)
public class WrestleDynamicFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** the page in activity, on the tab it opens on, once its list has rows */
    private static WrestleShortVedioFragment open(FragmentActivity activity) throws Exception {
        // the template the start chain would have unpacked (its title bar colours)
        Application app = RuntimeEnvironment.getApplication();
        for (File f : new File("stubs/server/data/template/1/source").listFiles()) {
            Files.copy(f.toPath(), new File(TemplateFileUtil.getTemplateDir(app), f.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean.getInstance(app, "test");
        WrestleDynamicFragment fragment = new WrestleDynamicFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WrestleShortVedioFragment hot = (WrestleShortVedioFragment) fragment.getCurrentFragment();
        // the pager makes its pages on its first layout
        for (int i = 0; i < 300 && (hot.getView() == null || WrestleHomeFragmentTest.rows(hot.getView()) == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return hot;
    }

    @Test
    public void opensOnTheHotTabWithItsDynamicsInPairs() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WrestleShortVedioFragment hot = open(activity);
        // three hot dynamics: a full row and a row with its left side only
        assertEquals(2, WrestleHomeFragmentTest.rows(hot.getView()));
        // the next page is asked from the last row's left dynamic
        assertEquals("1765760400000", hot.getLastCreateTime());

        // a row shows its two videos; a tap on the right one opens that video
        ListView list = ((PullToRefreshListView) hot.getView().findViewById(R.id.essence_post_list)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("昆仑决 72 精彩瞬间", ((TextView) row.findViewById(R.id.short_video_left_title)).getText().toString());
        row.findViewById(R.id.short_video_right).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(WrestleVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("801", video.getStringExtra("videoId"));
    }

    @Test
    public void theTabsShowTheirRowsAgainWhenThePageViewIsMadeAgain() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        open(activity);
        WrestleDynamicFragment page = (WrestleDynamicFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // the hot tab's rows in the new pager, on the page the pager reports as current
        StandInServer.idleUntil(() -> page.getCurrentFragment().getView() != null
                && WrestleHomeFragmentTest.rows(page.getCurrentFragment().getView()) > 0);
        assertEquals(2, WrestleHomeFragmentTest.rows(page.getCurrentFragment().getView()));
    }

    @Test
    public void theFollowTabListsTheDynamicsOfThePlayersFollowed() throws Exception {
        MyCircleListActivityTest.signIn();
        TextView bottom = (TextView) WrestlePersonMatchHomeActivityTest.open().findViewById(R.id.tv_bottom);
        bottom.getRootView().findViewById(R.id.iv_follow).performClick();
        StandInServer.idleUntil(() -> bottom.getText().toString().endsWith("13粉丝"));

        WrestleDynamicFragment.switchToFollowOnResume = true;
        WrestleShortVedioFragment follow = open(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // 张伟's two dynamics, one row
        assertEquals(1, WrestleHomeFragmentTest.rows(follow.getView()));
        ListView list = ((PullToRefreshListView) follow.getView().findViewById(R.id.essence_post_list)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("张伟赛前训练", ((TextView) row.findViewById(R.id.short_video_left_title)).getText().toString());
    }

    /** the new-post receivers of its lists take no broadcast from another app */
    @Test
    public void itsNewPostReceiversAreNotExported() throws Exception {
        open(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        int found = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(PublishActivity.ACTION_NEW_POST)) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertTrue(found > 0);
    }
}
