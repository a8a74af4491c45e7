package com.veldania.priritor.GCTV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.GCTV.fragment.GCTVNewsFragment;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.live.fragment.LiveStarValueFragment;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.StandInServer;

/** A star's page as the star search opens it: the star's info, its tabs, and its value lives. */
@RunWith(RobolectricTestRunner.class)
public class GCTVHomeActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsTheStarAndItsValueLives() throws Exception {
        com.veldania.priritor.activeshow.activity.InCommunityActivityTest.unpackTemplate();
        // as GCTVHomeActivity.invoke(activity, starId, starUid, 1001) builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCTVHomeActivity.class);
        intent.putExtra("starId", "4101");
        intent.putExtra("starUserId", "88001");
        GCTVHomeActivity activity = Robolectric.buildActivity(GCTVHomeActivity.class, intent).setup().get();
        LiveStarValueFragment valuePage = null;
        for (int i = 0; i < 300 && valuePage == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LiveStarValueFragment && fragment.getView() != null) {
                    valuePage = (LiveStarValueFragment) fragment;
                }
            }
        }
        assertEquals("林晓", ((TextView) activity.findViewById(R.id.tv_gctv_index_name)).getText().toString());
        View page = valuePage.getView();
        assertEquals(1, WrestleHomeFragmentTest.idle(page));
        WrestleHomeFragmentTest.layOut(page);
        assertTrue(WrestleHomeFragmentTest.shows(page, "林晓新剧发布会直播"));
        // the next page is asked after the last item's sort info
        assertEquals(1797296400000L, valuePage.getLastSortInfo().getCreateTime());
    }

    /** 林晓 (the star 4101) signs in by the login screen from her page: its post button; her post shows first. */
    @Test
    public void theStarSignedInPostsFromHerPage() throws Exception {
        com.veldania.priritor.activeshow.activity.InCommunityActivityTest.unpackTemplate();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCTVHomeActivity.class)
                .putExtra("starId", "4101").putExtra("starUserId", "88001");
        ActivityController<GCTVHomeActivity> page = Robolectric.buildActivity(GCTVHomeActivity.class, intent).setup();
        StandInServer.idleUntil(() -> false);
        page.get().findViewById(R.id.btn_gctv_index_follow).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("linxiao");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("lx123456");
        login.findViewById(R.id.btn_login).performClick();
        StandInServer.idleUntil(login::isFinishing);
        page.pause().resume();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.btn_new).getVisibility());

        page.get().findViewById(R.id.btn_new).performClick();
        ShadowActivity.IntentForResult form = shadowOf(page.get()).getNextStartedActivityForResult();
        GCTVPublishActivity publish = Robolectric.buildActivity(GCTVPublishActivity.class, form.intent).setup().get();
        ((EditText) publish.findViewById(R.id.post_content)).setText("今晚八点见");
        publish.findViewById(R.id.post_send).performClick();
        StandInServer.idleUntil(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        shadowOf(page.get()).receiveResult(form.intent, Activity.RESULT_CANCELED, null);
        StandInServer.idleUntil(() -> "今晚八点见".equals(firstNews(page.get())));
        assertEquals("今晚八点见", firstNews(page.get()));
    }

    private static String firstNews(GCTVHomeActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof GCTVNewsFragment && f.getView() != null) {
                ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.essence_post_list)).getRefreshableView();
                return list.getCount() > list.getHeaderViewsCount()
                        ? ((BaseListData) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle() : null;
            }
        }
        return null;
    }
}
