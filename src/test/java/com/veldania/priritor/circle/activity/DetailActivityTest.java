package com.veldania.priritor.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import start.StandInServer;

/** The circle post detail: the stand-in's post, its replies, a reply sent, the channel tabs. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        UserManager.getInstance().logout(null);
    }

    static void signIn() {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the screen as DetailActivity.invoke opens it, once the post has come */
    private ActivityController<DetailActivity> start() throws Exception {
        return start(5001, 88, "srp88", "登山");
    }

    private ActivityController<DetailActivity> start(long blogId, long interestId, String srpId, String keyword) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DetailActivity.invoke(from, blogId, interestId, srpId, keyword);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity activity = controller.get();
        TextView title = (TextView) activity.contentView.findViewById(R.id.detail_title);
        StandInServer.idleUntil(() -> title.length() > 0 && !activity.pendingReload);
        return controller;
    }

    private DetailActivity open() throws Exception {
        return start().get();
    }

    @Test
    public void opensOnTheStandInsPostWithNoRepliesYet() throws Exception {
        DetailActivity activity = open();
        assertEquals("周末一起去爬香山", ((TextView) activity.contentView.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("这周六早上八点东门集合，路线走北线，下午两点前下山。",
                ((TextView) activity.contentView.findViewById(R.id.detail_body)).getText().toString());
        StandInServer.idleUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals("0", activity.countView.getText().toString());
    }

    @Test
    public void eachPostOpensOnItsOwnText() throws Exception {
        DetailActivity activity = start(5101, 3101, "a31f", "城南跑步团").get();
        assertEquals("湿地公园十公里路线图", ((TextView) activity.contentView.findViewById(R.id.detail_title)).getText().toString());
    }

    @Test
    public void aReplyReachesTheStandInAndIsListed() throws Exception {
        signIn();
        DetailActivity activity = open();
        activity.findViewById(R.id.detail_reply).performClick();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(box, EditText.class, null).setText("我报名，带两个人");
        find(box, Button.class, "发送").performClick();
        StandInServer.idleUntil(() -> activity.adapter.getCount() == 1);

        assertEquals("我报名，带两个人", ((CommentsForCircleAndNews) activity.adapter.getItem(0)).getContent());
        assertEquals("1", activity.countView.getText().toString());
    }

    @Test
    public void aGuestsReplyOpensTheLoginFirstThenTheBoxOnReturn() throws Exception {
        ActivityController<DetailActivity> controller = start();
        DetailActivity activity = controller.get();
        activity.findViewById(R.id.detail_reply).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.replyBox.isShowing());

        signIn();
        controller.pause().resume();
        assertTrue(activity.replyBox.isShowing());
    }

    @Test
    public void reselectingAChannelTabOpensTheCircleOnThatChannel() throws Exception {
        DetailActivity activity = open();
        new DetailTabReselectListener(activity).onTabReselected(0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        new DetailTabReselectListener(activity).onTabReselected(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("srp88", next.getStringExtra("srp_id"));
        assertEquals("c1e55e", next.getStringExtra("md5"));
        assertEquals("精华", next.getStringExtra("title"));
    }
}
