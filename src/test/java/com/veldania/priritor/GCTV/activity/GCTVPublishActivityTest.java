package com.veldania.priritor.GCTV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.veldania.priritor.GCTV.fragment.GCTVNewsFragment;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivityTest;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import start.StandInServer;

/** A signed-in user's post to a star, as CircleNavigator.startSendPost opens the form: the stand-in publishes and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class GCTVPublishActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** 张三 signed in, the form opened for 林晓 */
    private static GCTVPublishActivity openForm() {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startSendPost(caller, null, 0, "4101", "林晓", "");
        GCTVPublishActivity activity = Robolectric.buildActivity(GCTVPublishActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        return activity;
    }

    @Test
    public void aPostIsPublishedAndTheFormCloses() throws Exception {
        GCTVPublishActivity activity = openForm();
        ((EditText) activity.findViewById(R.id.post_content)).setText("林晓新剧很好看，期待第二季");
        activity.findViewById(R.id.post_send).performClick();
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.isFinishing());

        // kept: the star's page (its title bar coloured by the unpacked template) lists it in its news (动态)
        InCommunityActivityTest.unpackTemplate();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCTVHomeActivity.class).putExtra("starId", "4101");
        GCTVHomeActivity home = Robolectric.buildActivity(GCTVHomeActivity.class, intent).setup().get();
        StandInServer.idleUntil(() -> newsShows(home, "林晓新剧很好看，期待第二季"));
        assertTrue(newsShows(home, "林晓新剧很好看，期待第二季"));
    }

    /** send tapped while the picked picture is still being saved: told to wait, and a tap once it is saved sends */
    @Test
    public void aSendTappedBeforeThePictureIsSavedCanBeTappedAgain() throws Exception {
        GCTVPublishActivity activity = openForm();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stage.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture.getPath());
        shadowOf(activity).callOnActivityResult(0, 512, new Intent().putStringArrayListExtra("imgseldata", picked));
        ((EditText) activity.findViewById(R.id.post_content)).setText("林晓新剧剧照");
        activity.findViewById(R.id.post_send).performClick();
        assertEquals("图片还没上传完。请稍后", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        activity.findViewById(R.id.post_send).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // the upload can't reach its host here: its end, which closes the dialog, is awaited within this test
        StandInServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean newsShows(GCTVHomeActivity home, String text) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GCTVNewsFragment && f.getView() != null) {
                WrestleHomeFragmentTest.layOut(f.getView());
                return WrestleHomeFragmentTest.shows(f.getView(), text);
            }
        }
        return false;
    }
}
