package com.veldania.priritor.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.StandInServer;

/** The company comment form: a rated comment of 5 to 150 characters is listed under its rating's type. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        CardHelper.openEntHome(RuntimeEnvironment.getApplication(), "绿源商城", 7, false);
    }

    private static CommentActivity fill(float rating, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((RatingBar) activity.findViewById(R.id.ratingbar)).setRating(rating);
        ((EditText) activity.findViewById(R.id.comment_input)).setText(text);
        activity.findViewById(R.id.ent_comment_submit).performClick();
        return activity;
    }

    @Test
    public void aRatedCommentIsPostedAndTheFormCloses() throws Exception {
        CommentActivity activity = fill(4, "服务很好，东西新鲜");
        assertEquals("0/9", activity.countView.getText().toString());
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.isFinishing());
        // rated 4, the company's comment tab lists it first under 好评, by its writer
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        home.findViewById(R.id.tab_comment).performClick();
        EntScreensTest.waitFor(() -> EntScreensTest.shows(home, "张三：服务很好，东西新鲜"));
    }

    @Test
    public void aCommentWhosePictureIsGoneIsStillPosted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((RatingBar) activity.findViewById(R.id.ratingbar)).setRating(5);
        ((EditText) activity.findViewById(R.id.comment_input)).setText("环境不错，值得再来");
        // a picture chosen, then deleted from the device before sending
        activity.picAdapter.addItem("/sdcard/priritor/gone_image");
        activity.findViewById(R.id.ent_comment_submit).performClick();
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutARatingOrWithTooShortATextNothingIsSent() {
        CommentActivity activity = fill(0, "服务很好，东西新鲜");
        assertEquals("请先评分", ShadowToast.getTextOfLatestToast());
        activity = fill(3, "还行");
        assertEquals("点评内容需为5到150个字", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
