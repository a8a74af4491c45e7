package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import start.StandInServer;
import stubserver.StubServer;

/**
 * My comments, opened from the mine tab by a signed-in user: the page the server answers, no more pages; and
 * ICommentaryActivity (UserAccountActivity's 我的评论), whose tabs read the same address.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
        UserManager.getInstance().saveUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":10001,\"name\":\"张三\",\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\"}", UserInfo.class));
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout(null);
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    @Test
    public void showsTheAnsweredCommentsAndTheEndOfTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCommentsActivity.class);
        intent.putExtra("title", "我的评论");
        MyCommentsActivity activity = Robolectric.buildActivity(MyCommentsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.my_cmt_list);
        for (int i = 0; i < 150 && list.getAdapter().getCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // two comments and the footer
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("城南新区地铁三号线开工", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(activity.getString(R.string.cmt_footer_label_empty),
                ((TextView) activity.findViewById(R.id.footer_text)).getText().toString());
    }

    @Test
    public void aGuestHasNoComments() throws Exception {
        UserManager.getInstance().saveUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":10000,\"token\":\"guest4c2e9a71\",\"userType\":\"0\"}", UserInfo.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCommentsActivity.class);
        MyCommentsActivity activity = Robolectric.buildActivity(MyCommentsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.my_cmt_list);
        StandInServer.idleUntil(() -> list.getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theCommentaryTabsListMyCommentsAndTheRepliesToMe() throws Exception {
        ICommentaryActivity activity = Robolectric.buildActivity(ICommentaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICommentaryActivity.class)).setup().get();
        ListView[] lists = new ListView[2];
        for (int i = 0; i < 150 && (lists[1] == null || lists[1].getAdapter().getCount() < 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int tab = 0;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                lists[tab++] = (ListView) f.getView().findViewById(R.id.content_list);
            }
        }
        assertEquals(2, lists[0].getAdapter().getCount());
        assertEquals("终于等到了，上班能省半小时。",
                ((TextView) lists[0].getAdapter().getView(0, null, lists[0]).findViewById(R.id.desc)).getText().toString());
        assertEquals(1, lists[1].getAdapter().getCount());
        assertEquals("回复张三：听说明年底就能通车。",
                ((TextView) lists[1].getAdapter().getView(0, null, lists[1]).findViewById(R.id.desc)).getText().toString());
    }
}
