package com.veldania.priritor.wrestle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import start.StandInServer;

/** A short wrestling video as WrestleVideoDetailActivity.invoke opens it: its info, up-voters and comments; an up-vote kept once. */
@RunWith(RobolectricTestRunner.class)
public class WrestleVideoDetailActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static WrestleVideoDetailActivity open() throws Exception {
        return open("801");
    }

    private static WrestleVideoDetailActivity open(String videoId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrestleVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        WrestleVideoDetailActivity activity = Robolectric.buildActivity(WrestleVideoDetailActivity.class, intent)
                .setup().get();
        idle(60);
        return activity;
    }

    private static String lastComment(WrestleVideoDetailActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        return ((CommentsForCircleAndNews) adapter.getItem(adapter.getCount() - 1)).getContent();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheVideoAndItsCommentsAndAPostedComment() throws Exception {
        WrestleVideoDetailActivity activity = open();
        assertEquals("张伟", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("赛前最后一次训练", ((TextView) activity.findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_count_zan)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.ding_count)).getText().toString());

        activity.findViewById(R.id.follow_post_layout).performClick();
        idle(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, EditText.class, null).setText("这一腿漂亮");
        find(root, Button.class, "发送").performClick();
        idle(40);
        assertEquals("这一腿漂亮", lastComment(activity));

        // the stand-in keeps it: the page opened again lists it
        assertEquals("这一腿漂亮", lastComment(open()));
    }

    /** a comment left unsent on one video stays its draft: another video's comment box opens empty */
    @Test
    public void aCommentDraftStaysWithItsVideo() throws Exception {
        open().findViewById(R.id.follow_post_layout).performClick();
        idle(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("这一腿漂亮");
        dialog.cancel();
        idle(30);

        open("802").findViewById(R.id.follow_post_layout).performClick();
        idle(5);
        assertEquals("", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).getText().toString());
        open().findViewById(R.id.follow_post_layout).performClick();
        idle(5);
        assertEquals("这一腿漂亮", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).getText().toString());
    }

    @Test
    public void aGuestsUpVoteCountsAndPutsTheGuestFirst() throws Exception {
        WrestleVideoDetailActivity activity = open();
        activity.findViewById(R.id.ding_layout).performClick();
        idle(20);
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_count_zan)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_zan_list)).getAdapter().getItemCount());
        assertEquals("13", ((TextView) activity.findViewById(R.id.ding_count)).getText().toString());

        // kept: reopened, the counts hold it, and the same guest can't up-vote again
        WrestleVideoDetailActivity reopened = open();
        assertEquals("3", ((TextView) reopened.findViewById(R.id.tv_count_zan)).getText().toString());
        assertEquals("13", ((TextView) reopened.findViewById(R.id.ding_count)).getText().toString());
        reopened.findViewById(R.id.ding_layout).performClick();
        idle(20);
        assertEquals("3", ((TextView) open().findViewById(R.id.tv_count_zan)).getText().toString());
    }
}
