package com.veldania.priritor.activeshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.juli.factory.JuliConnect;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import template.TemplateFileUtil;

import start.StandInServer;

/** A circle's community, opened with invoke() as the circle page's "enter the bar" does: its head and its posts. */
@RunWith(RobolectricTestRunner.class)
public class InCommunityActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        unpackTemplate();
    }

    /** The template the start chain would have unpacked, and the ad SDK it connects. */
    public static void unpackTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (File f : Paths.get("stubs/server/data/template/1/source").toFile().listFiles()) {
            Files.copy(f.toPath(), Paths.get(TemplateFileUtil.getTemplateDir(app), f.getName()),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean config = CloudingConfigBean.getInstance(app, "test");
        JuliConnect.getInstance().connectJuli(app, config.getPriritorConfig().getJuli_app_id(),
                config.getPriritorConfig().getJuli_app_secret(), 1);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheCircleAndItsPosts() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InCommunityActivity.invoke(caller, "3101", "登山", "登山", "", "", "", 0L);
        InCommunityActivity activity = Robolectric.buildActivity(InCommunityActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 200 && !shows(root, "周末一起去骑行吗"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("登山社区", ((TextView) activity.findViewById(R.id.tv_community_name)).getText().toString());
        assertTrue(shows(root, "周末一起去骑行吗"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content_view).getVisibility());
    }
}
