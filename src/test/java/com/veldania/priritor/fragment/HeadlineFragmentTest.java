package com.veldania.priritor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;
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
import java.nio.file.StandardCopyOption;

import readstatus.HomepageDbHelper;
import start.StandInServer;
import template.TemplateFileUtil;

/** The headline news list ("我的头条"); nothing in the program hosts it, so a plain screen does, with the arguments it reads. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        // the cache is kept per user; UserManager, the database helper and the refresh times outlive a test
        UserManager.getInstance().logout(null);
        DeviceUtils.clearRefreshRecords();
        // the template the start chain unpacks colours the title bar
        Application app = RuntimeEnvironment.getApplication();
        for (File f : new File("stubs/server/data/template/1/source").listFiles()) {
            Files.copy(f.toPath(), new File(TemplateFileUtil.getTemplateDir(app), f.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean.getInstance(app, "test");
    }

    private static HeadlineFragment open(boolean needLoad) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HeadlineFragment fragment = new HeadlineFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", false);
        bundle.putBoolean("needLoad", needLoad);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        assertEquals(2, WrestleHomeFragmentTest.idle(root));
        WrestleHomeFragmentTest.layOut(root);
        assertTrue(WrestleHomeFragmentTest.shows(root, "香山红叶进入最佳观赏期"));
        return fragment;
    }

    @Test
    public void listsTheHeadlineNews() throws Exception {
        // the next page is asked after the last item
        assertEquals("3001", open(true).getLastItemId());
    }

    @Test
    public void openedAgainWithoutLoadingItShowsTheCachedNewsNewestFirst() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":8,\"token\":\"t8\"}", User.class));
        open(true);
        // the news is cached on a thread of its own (the headline ball has channel 0)
        for (int i = 0; i < 100 && HomepageDbHelper.getInstance()
                .queryItems("8", "headline", "0", "9223372036854775807", 20).size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals("3001", open(false).getLastItemId());
    }
}
