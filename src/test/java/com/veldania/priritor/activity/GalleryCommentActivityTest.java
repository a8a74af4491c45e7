package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.module.GalleryCommentDetailItem;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.StandInServer;

/** The comments of a picture gallery: listed from the server, a signed-in user's comment sent, read back and deleted. */
@RunWith(RobolectricTestRunner.class)
public class GalleryCommentActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @After
    public void logout() {
        UserManager.getInstance().logout(null);
    }

    private static GalleryCommentActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryCommentActivity.class);
        intent.putExtra("item", new Gson().fromJson("{\"url\":\"http://127.0.0.1/gallery/77.html\","
                + "\"title\":\"秋天的银杏\",\"srpId\":\"123\",\"keyword\":\"摄影\"}", GalleryCommentDetailItem.class));
        GalleryCommentActivity activity = Robolectric.buildActivity(GalleryCommentActivity.class, intent).setup().get();
        StandInServer.idleUntil(() -> activity.commitView.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theListShowsAndTheCommentBoxOpensAndASentCommentIsListedReadBackAndDeleted() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"name\":\"张三\",\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\"}", UserInfo.class));
        GalleryCommentActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(com.veldania.priritor.R.id.layout_option).getVisibility());
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        View root = box.getWindow().getDecorView();
        find(root, EditText.class, null).setText("这组银杏拍得真好");
        find(root, Button.class, "发送").performClick();
        ListView list = (ListView) activity.commitView.getChildAt(0);
        StandInServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("这组银杏拍得真好", ((CommentsForCircleAndNews) list.getAdapter().getItem(0)).getContent());
        assertTrue(!box.isShowing());
        // its time shown as the listed comments' times are, not in milliseconds
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(com.veldania.priritor.R.id.time)).getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        GalleryCommentActivity again = open();
        ListView listAgain = (ListView) again.commitView.getChildAt(0);
        StandInServer.idleUntil(() -> listAgain.getAdapter().getCount() == 1);
        assertEquals("这组银杏拍得真好", ((CommentsForCircleAndNews) listAgain.getAdapter().getItem(0)).getContent());
        // kept, it carries the time it was kept in the same form
        assertTrue(((CommentsForCircleAndNews) listAgain.getAdapter().getItem(0)).getCreate_time().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // deleting it where it was sent (by the id the answer gave) takes it off the list, and off the list reopened
        row.findViewById(com.veldania.priritor.R.id.comment_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.idleUntil(() -> list.getAdapter().getCount() == 0);
        ListView listThen = (ListView) open().commitView.getChildAt(0);
        assertEquals(0, listThen.getAdapter().getCount());
    }
}
