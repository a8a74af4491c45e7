package com.veldania.priritor.circle.activity;

import static start.StandInServer.idleUntil;
import static com.veldania.priritor.circle.activity.DetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.utils.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.StandInServer;

/** The post info page: the stand-in's post with its counts, a ding sent, a ding by a guest. */
@RunWith(RobolectricTestRunner.class)
public class TocPostsInfoActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        UserManager.getInstance().logout(null);
    }

    private TocPostsInfoActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TocPostsInfoActivity.invoke(from, 5001, "香山", 88, "srp88", "登山", 1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        TocPostsInfoActivity activity = Robolectric.buildActivity(TocPostsInfoActivity.class, intent).setup().get();
        idleUntil(() -> activity.followPostLayout.isEnabled());
        return activity;
    }

    @Test
    public void opensOnTheStandInsPostWithItsCounts() throws Exception {
        TocPostsInfoActivity activity = open();
        assertEquals("周末一起去爬香山",
                ((TextView) activity.contentLayout.findViewById(R.id.posts_info_title)).getText().toString());
        assertEquals("顶 3  回复 0", activity.statusView.getText().toString());
        assertEquals("0", activity.followPostCountView.getText().toString());
        assertTrue(activity.shareButton.isEnabled());
    }

    @Test
    public void aDingReachesTheStandInAndCounts() throws Exception {
        signIn();
        TocPostsInfoActivity activity = open();
        activity.menuDialog.findViewById(R.id.posts_info_menu_ding).performClick();
        idleUntil(() -> activity.statusView.getText().toString().startsWith("顶 4"));
        assertEquals("顶 4  回复 0", activity.bottomStatusView.getText().toString());
    }

    @Test
    public void aGuestsDingOpensTheLoginFirst() throws Exception {
        TocPostsInfoActivity activity = open();
        activity.menuDialog.findViewById(R.id.posts_info_menu_ding).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void subscribingSendsTheCircleThenTheSameItemOpensIt() throws Exception {
        signIn();
        TocPostsInfoActivity activity = open();
        activity.menuDialog.findViewById(R.id.posts_info_menu_subscribe).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> activity.subscribeState == 0);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // subscribed, and the circle can be entered ("1"): the same item now opens the circle
        activity.menuDialog.findViewById(R.id.posts_info_menu_subscribe).performClick();
        AlertDialog enter = (AlertDialog) ShadowDialog.getLatestDialog();
        enter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !enter.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(88, next.getLongExtra("interest_id", 0));
    }
}
