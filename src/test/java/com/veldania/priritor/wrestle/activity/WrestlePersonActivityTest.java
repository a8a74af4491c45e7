package com.veldania.priritor.wrestle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivityTest;
import com.veldania.priritor.activeshow.activity.MyCircleListActivityTest;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** A person's page, opened by a guest: the stand-in's profile (120001) in the header and the dynamics (16005) paired in the list. */
@RunWith(RobolectricTestRunner.class)
public class WrestlePersonActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static WrestlePersonActivity open() throws Exception {
        InCommunityActivityTest.unpackTemplate();
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(10002);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrestlePersonActivity.class);
        intent.putExtra("USERID", "10002");
        intent.putExtra("param", param);
        WrestlePersonActivity activity = Robolectric.buildActivity(WrestlePersonActivity.class, intent).setup().get();
        TextView fans = (TextView) activity.findViewById(R.id.tv_gctv_index_fans);
        TextView count = (TextView) activity.findViewById(R.id.tv_wrestle_index_title);
        for (int i = 0; i < 150 && (fans.getText().length() == 0 || count.getText().length() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void showsAGuestThePersonAndTheDynamics() throws Exception {
        WrestlePersonActivity activity = open();
        TextView fans = (TextView) activity.findViewById(R.id.tv_gctv_index_fans);
        TextView count = (TextView) activity.findViewById(R.id.tv_wrestle_index_title);
        assertEquals("粉丝 12", fans.getText().toString());
        assertEquals("关注 25", ((TextView) activity.findViewById(R.id.tv_gctv_index_notice)).getText().toString());
        assertEquals("喜欢拍照，也喜欢走路。", ((TextView) activity.findViewById(R.id.tv_gctv_index_desc)).getText().toString());
        assertEquals("加好友", ((TextView) activity.findViewById(R.id.btn_gctv_index_chat)).getText().toString());
        // 李四 has posted no short videos (the player 2001's two are his own)
        assertEquals("0个动态", count.getText().toString());
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.wrestle_post_list)).getRefreshableView();
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aFollowIsKeptWhenReopened() throws Exception {
        MyCircleListActivityTest.signIn();
        TextView follow = (TextView) open().findViewById(R.id.btn_gctv_index_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        StandInServer.idleUntil(() -> "已关注".contentEquals(follow.getText()));
        WrestlePersonActivity reopened = open();
        assertEquals("已关注", ((TextView) reopened.findViewById(R.id.btn_gctv_index_follow)).getText().toString());
        assertEquals("粉丝 13", ((TextView) reopened.findViewById(R.id.tv_gctv_index_fans)).getText().toString());
    }
}
