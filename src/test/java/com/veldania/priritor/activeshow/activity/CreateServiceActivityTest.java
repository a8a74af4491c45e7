package com.veldania.priritor.activeshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import start.StandInServer;
import template.TemplateFileUtil;

/** An organisation's page (type "0"): its cards from d3api2/org/org.list.groovy, its join button (kept when reopened). */
@RunWith(RobolectricTestRunner.class)
public class CreateServiceActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private CreateServiceActivity open() throws Exception {
        return open("加入组织");
    }

    private CreateServiceActivity open(String button) throws Exception {
        // the title bar's colours come from the cloud configuration in the template
        Application app = RuntimeEnvironment.getApplication();
        for (File f : new File("stubs/server/data/template/1/source").listFiles()) {
            Files.copy(f.toPath(), new File(TemplateFileUtil.getTemplateDir(app), f.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean.getInstance(app, "test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateServiceActivity.class);
        intent.putExtra("orgid", 7L);
        intent.putExtra("type", "0");
        CreateServiceActivity activity = Robolectric.buildActivity(CreateServiceActivity.class, intent).setup().get();
        waitFor(activity, button);
        return activity;
    }

    private static void waitFor(CreateServiceActivity activity, String button) throws Exception {
        TextView add = activity.findViewById(R.id.activeshow_addorg);
        for (int i = 0; i < 150 && !(button.contentEquals(add.getText()) && tabs(activity).getChildCount() > 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static ViewGroup tabs(CreateServiceActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    @Test
    public void theOrganisationsCardsFillTheTabsAndANonMemberIsOfferedToJoin() throws Exception {
        CreateServiceActivity activity = open();
        ViewGroup tabs = tabs(activity);
        assertEquals(3, tabs.getChildCount());
        assertEquals("组织简介", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("组织成员", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals("青年创业联盟", ((TextView) activity.findViewById(R.id.tv_head_name)).getText().toString());
        assertEquals("组织首页", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
        assertEquals("加入组织", ((TextView) activity.findViewById(R.id.activeshow_addorg)).getText().toString());
        // the pager adds its first card once laid out in its window (the stand-in server's rule pauses the frames)
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("组织简介", ((TextView) activity.findViewById(R.id.tv_org_card_title)).getText().toString());
        assertEquals("青年创业联盟", ((TextView) activity.findViewById(R.id.tv_org_card_name)).getText().toString());
    }

    @Test
    public void joiningPostsTheOrganisationAndTheButtonTurnsToQuit() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        CreateServiceActivity activity = open();
        activity.findViewById(R.id.activeshow_addorg).performClick();
        waitFor(activity, "退出组织");
        assertEquals("退出组织", ((TextView) activity.findViewById(R.id.activeshow_addorg)).getText().toString());
        String posted;
        try (InputStream in = new URL(UrlConfig.HOST + "org/joined.groovy").openStream()) {
            posted = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(posted, posted.contains("\"orgid\":\"7\""));
        assertTrue(posted, posted.contains("\"type\":\"1\""));
        // reopened, the join is read back by org/join.status
        assertEquals("退出组织", ((TextView) open("退出组织").findViewById(R.id.activeshow_addorg)).getText().toString());
    }
}
