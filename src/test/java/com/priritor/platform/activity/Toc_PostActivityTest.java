package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.DragEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.circle.activity.DetailModuleActivity;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import start.StandInServer;

/** Replying to a post: the reply goes to interest/mblog.publish.groovy and comes back to the post screen. */
@RunWith(RobolectricTestRunner.class)
public class Toc_PostActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        UserManager.getInstance().logout(null);
    }

    private static void signIn() {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
    }

    /** the screen as a circle or a post's page opens it, the text typed (when given) and sent */
    private Toc_PostActivity send(int publishType, Posts post, String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Toc_PostActivity.class);
        intent.putExtra("posts", post);
        intent.putExtra("interest_id", 143L);
        intent.putExtra("publish_type", publishType);
        Toc_PostActivity activity = Robolectric.buildActivity(Toc_PostActivity.class, intent).setup().get();
        if (text != null) {
            ((EditText) activity.findViewById(R.id.post_content)).setText(text);
        }
        activity.findViewById(R.id.post_send).performClick();
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    private Toc_PostActivity reply(String text) throws Exception {
        Posts post = new Posts();
        post.setMblog_id(300L);
        post.setBlog_id(301L);
        return send(Toc_PostActivity.PUBLISH_TYPE_C_NEW, post, text);
    }

    /** the server keeps the post under the id it answered */
    private static void assertKept(long id, String content) throws Exception {
        try (InputStream in = new URL(UrlConfig.HOST + "interest/mblog.published.groovy").openStream()) {
            String kept = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(kept, kept.contains("\"content\":\"" + content + "\"") && kept.contains("\"id\":\"" + id + "\""));
        }
    }

    @Test
    public void aReplyIsSentAndReturnsWithTheNewFloorId() throws Exception {
        signIn();
        Toc_PostActivity activity = reply("说得对");

        assertTrue(activity.isFinishing());
        assertEquals(1792, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Posts sent = (Posts) result.getSerializableExtra("publishPosts");
        assertKept(sent.getBlog_id(), "说得对");
        assertEquals(300L, sent.getMblog_id());
        assertEquals("说得对", sent.getContent());
        assertEquals(10001L, sent.getUser_id());
    }

    @Test
    public void aNewPostOpensItsDetailPageUnderTheAnsweredId() throws Exception {
        signIn();
        Toc_PostActivity activity = send(Toc_PostActivity.PUBLISH_TYPE_M_NEW, null, "今天的比赛");

        assertTrue(activity.isFinishing());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailModuleActivity.class.getName(), detail.getComponent().getClassName());
        assertKept(((SearchResultItem) detail.getSerializableExtra("SearchResultItem")).getBlog_id(), "今天的比赛");
    }

    @Test
    public void anEditedPostKeepsItsIdAndShowsItsOldTextFirst() throws Exception {
        signIn();
        Posts post = new Posts();
        post.setMblog_id(300L);
        post.setBlog_id(300L);
        post.setUser_id(10001L);
        post.setContent("旧的内容");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Toc_PostActivity.class);
        intent.putExtra("posts", post);
        intent.putExtra("publish_type", Toc_PostActivity.PUBLISH_TYPE_M_EDIT);
        Toc_PostActivity shown = Robolectric.buildActivity(Toc_PostActivity.class, intent).setup().get();
        assertEquals("旧的内容", ((EditText) shown.findViewById(R.id.post_content)).getText().toString());

        Toc_PostActivity activity = send(Toc_PostActivity.PUBLISH_TYPE_M_EDIT, post, "新的内容");
        assertEquals(1792, shadowOf(activity).getResultCode());
        Posts sent = (Posts) shadowOf(activity).getResultIntent().getSerializableExtra("publishPosts");
        assertEquals(300L, sent.getBlog_id());
        assertEquals("新的内容", sent.getContent());
    }

    /** two pictures picked, the second dragged before the first while they are being compressed: their files follow the new order */
    @Test
    public void picturesReorderedWhileCompressedHaveTheirFilesInTheNewOrder() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Toc_PostActivity.class);
        intent.putExtra("interest_id", 143L);
        intent.putExtra("publish_type", Toc_PostActivity.PUBLISH_TYPE_M_NEW);
        Toc_PostActivity activity = Robolectric.buildActivity(Toc_PostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.addImagePath(Arrays.asList(picture("wide.png", 40), picture("narrow.png", 20)));
        Thread.sleep(500);
        ViewGroup pictures = activity.findViewById(R.id.ll_main_pic);
        pictures.getChildAt(0).findViewById(R.id.imgBtn_bolg_image).dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(pictures.getChildAt(1)).build());
        List<File> files = ReflectionHelpers.getField(activity, "imageFiles");
        StandInServer.idleUntil(() -> files.size() == 2);
        assertEquals(20, BitmapFactory.decodeFile(files.get(0).getPath()).getWidth());
        assertEquals(40, BitmapFactory.decodeFile(files.get(1).getPath()).getWidth());
    }

    private static String picture(String name, int width) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void withoutSignInSendingOpensTheLoginScreenInstead() throws Exception {
        Toc_PostActivity activity = reply("说得对");

        assertFalse(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
