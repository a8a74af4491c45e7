package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.module.User;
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

import stubserver.StubServer;

/** Replying to a post: the reply goes to interest/mblog.publish.groovy and comes back to the post screen. */
@RunWith(RobolectricTestRunner.class)
public class Toc_PostActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
        UserManager.getInstance().logout(null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    /** the screen as a post's detail page opens it to reply, the reply typed and sent */
    private Toc_PostActivity reply(String text) throws Exception {
        Posts post = new Posts();
        post.setMblog_id(300L);
        post.setBlog_id(301L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Toc_PostActivity.class);
        intent.putExtra("posts", post);
        intent.putExtra("interest_id", 143L);
        intent.putExtra("publish_type", Toc_PostActivity.PUBLISH_TYPE_C_NEW);
        Toc_PostActivity activity = Robolectric.buildActivity(Toc_PostActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.post_content)).setText(text);
        activity.findViewById(R.id.post_send).performClick();
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void aReplyIsSentAndReturnsWithTheNewFloorId() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        Toc_PostActivity activity = reply("说得对");

        assertTrue(activity.isFinishing());
        assertEquals(1792, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Posts sent = (Posts) result.getSerializableExtra("publishPosts");
        assertEquals(5001L, sent.getBlog_id());
        assertEquals(300L, sent.getMblog_id());
        assertEquals("说得对", sent.getContent());
        assertEquals(10001L, sent.getUser_id());
    }

    @Test
    public void withoutSignInSendingOpensTheLoginScreenInstead() throws Exception {
        Toc_PostActivity activity = reply("说得对");

        assertFalse(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
