package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.DragEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.activity.CircleMemberSelectActivity;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.SearchResultItem;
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
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** Writing a post in a circle, opened as CircleNavigator.toPost opens it: sent, then its page opens. */
@RunWith(RobolectricTestRunner.class)
public class Toc_PostActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
        UserManager.getInstance().saveUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":10001,\"name\":\"张三\",\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\"}", User.class));
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout(null);
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    private Toc_PostActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.toPost(caller, null, 3101L, "a31f", "城南跑步团", 1, "张三");
        return Robolectric.buildActivity(Toc_PostActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aSentPostWithItsCirclesTagOpensItsPage() throws Exception {
        Toc_PostActivity activity = open();
        idle(30);
        ((EditText) activity.findViewById(R.id.post_title)).setText("周六湿地公园十公里");
        ((EditText) activity.findViewById(R.id.post_content)).setText("七点南门集合，配速六分。");
        activity.findViewById(R.id.post_send).performClick();
        // the circle's tags are offered first; 装备 chosen
        Dialog tags = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) tags.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        tags.findViewById(R.id.ent_confirm_dialog_ok).performClick();
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            idle(1);
        }
        assertTrue(activity.isFinishing());
        // its page opens with the id the server gave it; the circle's post list holds it first, with the tag
        Intent detail = shadowOf(activity).getNextStartedActivity();
        long blogId = ((SearchResultItem) detail.getSerializableExtra("SearchResultItem")).getBlog_id();
        try (InputStream in = new URL(UrlConfig.HOST + "community/community.homepage.groovy?srpId=a31f").openStream()) {
            String posts = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(posts, posts.contains("\"id\": " + blogId + ", \"blog_id\": " + blogId + ", \"interest_id\": \"3101\", \"tag_id\": \"32\", "
                    + "\"title\": \"周六湿地公园十公里\"") && posts.indexOf("周六湿地公园十公里") < posts.indexOf("6301"));
        }
    }

    /** 提到 opens the circle's members; the two ticked show in the form's member row and go with the post */
    @Test
    public void theMembersTickedInThePickerAreSentWithThePost() throws Exception {
        Toc_PostActivity activity = open();
        activity.findViewById(R.id.post_attr).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        CircleMemberSelectActivity picker = Robolectric.buildActivity(CircleMemberSelectActivity.class, asked.intent).setup().get();
        GridView members = picker.findViewById(R.id.gridview);
        idle(30);
        assertEquals(4, members.getAdapter().getCount());   // 城南跑步团's members, 李四 first
        members.performItemClick(null, 0, 0);
        members.performItemClick(null, 1, 1);
        picker.findViewById(R.id.right).performClick();
        shadowOf(activity).callOnActivityResult(asked.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("2", ((TextView) activity.findViewById(R.id.post_attr_count)).getText().toString());
        assertEquals(2, ((android.widget.AdapterView<?>) activity.findViewById(R.id.friend_list_view)).getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.post_title)).setText("周六湿地公园十公里");
        ((EditText) activity.findViewById(R.id.post_content)).setText("七点南门集合。");
        activity.findViewById(R.id.post_send).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ((GridView) tags.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        tags.findViewById(R.id.ent_confirm_dialog_ok).performClick();
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            idle(1);
        }
        try (InputStream in = new URL(UrlConfig.HOST + "interest/mblog.published.groovy").openStream()) {
            String kept = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(kept, kept.contains("\"memberIds\":\"10002,10003\""));
        }
    }

    /** two pictures picked and compressed, the second dragged before the first: the files the upload walks follow */
    @Test
    public void aDraggedPicturesFileMovesWithItForTheUpload() throws Exception {
        Toc_PostActivity activity = open();
        idle(5);
        shadowOf(activity).callOnActivityResult(0, 512, new Intent().putStringArrayListExtra("imgseldata",
                new ArrayList<String>(Arrays.asList(picture("wide.png", 40), picture("narrow.png", 20)))));
        for (int i = 0; i < 150 && activity.imageFiles.size() < 2; i++) {
            idle(1);
        }
        ViewGroup pictures = activity.findViewById(R.id.ll_main_pic);
        pictures.getChildAt(0).findViewById(R.id.imgBtn_bolg_image).dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(pictures.getChildAt(1)).build());
        assertEquals(20, BitmapFactory.decodeFile(activity.imageFiles.get(0).getPath()).getWidth());
        assertEquals(40, BitmapFactory.decodeFile(activity.imageFiles.get(1).getPath()).getWidth());
    }

    /** a camera photo taken upright (40 x 10 stored, Exif: turn 90°): the file the upload sends is upright, 10 wide */
    @Test
    public void aCameraPhotoIsSentTurnedAsItsExifSays() throws Exception {
        Toc_PostActivity activity = open();
        idle(5);
        String photo = picture("photo.jpg", 40);
        ExifInterface exif = new ExifInterface(photo);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        activity.cameraImageUri = Uri.fromFile(new File(photo));   // where the camera app wrote it
        shadowOf(activity).callOnActivityResult(2, Activity.RESULT_OK, null);
        for (int i = 0; i < 150 && activity.imageFiles.isEmpty(); i++) {
            idle(1);
        }
        assertEquals(10, BitmapFactory.decodeFile(activity.imageFiles.get(0).getPath()).getWidth());
    }

    private static String picture(String name, int width) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(name.endsWith(".jpg")
                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void aTitleOverThirtyTwoCharactersIsNotSent() {
        Toc_PostActivity activity = open();
        ((EditText) activity.findViewById(R.id.post_title)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三");
        ((EditText) activity.findViewById(R.id.post_content)).setText("内容");
        activity.findViewById(R.id.post_send).performClick();
        assertEquals(activity.getString(R.string.self_bolg_title_count_long), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyPostIsAnsweredByTheDialogAndItsWord() {
        Toc_PostActivity activity = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.findViewById(R.id.post_title).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.post_content).getHeight() > 0);
        activity.findViewById(R.id.post_send).performClick();
        Button ok = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn);
        assertEquals(activity.getString(R.string.post_empty_ok), ok.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
