package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The screens that list what the server keeps for an article or a user: comments, own posts. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        UserManager.getInstance().logout(null);
    }

    private static void waitFor(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 150 && list.getAdapter().getCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static SearchResultItem article() {
        SearchResultItem item = new SearchResultItem();
        item.setTitle("新款手机发布，续航翻倍");
        item.setUrl("http://127.0.0.1/news/501.html");
        item.setKeyword("手机");
        item.setSrpId("123");
        return item;
    }

    @Test
    public void aSignedInUsersCommentIsSentAndListedWhenTheArticleOpensAgain() throws Exception {
        // signed in as the stand-in's 张三 (users.properties)
        UserManager.getInstance().saveUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":10001,\"name\":\"张三\",\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\"}", User.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentaryActivity.class);
        intent.putExtra("searchResultItem", article());
        CommentaryActivity activity = Robolectric.buildActivity(CommentaryActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("续航真的翻倍了吗？");
        activity.findViewById(R.id.btn_publish).performClick();
        ListView list = (ListView) activity.findViewById(R.id.content_list);
        waitFor(list, 1);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("comment_count", 0));

        activity = Robolectric.buildActivity(CommentaryActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.content_list);
        waitFor(list, 1);
        // the stand-in keeps the form with the author that its token names
        assertEquals("张三: 续航真的翻倍了吗？", list.getAdapter().getItem(0));
    }

    @Test
    public void commentingWithoutSigningInOpensTheLoginScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentaryActivity.class);
        intent.putExtra("searchResultItem", article());
        CommentaryActivity activity = Robolectric.buildActivity(CommentaryActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("好");
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selfCreateListsThePlazasPostsAndOpensOne() throws Exception {
        SelfCreateActivity activity = Robolectric.buildActivity(SelfCreateActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.self_create_contents);
        waitFor(list, 2);
        assertEquals("自己做的手冲咖啡", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("咖啡", ((SearchResultItem) web.getSerializableExtra("searchResultItem")).getKeyword());
    }
}
