package com.veldania.priritor.ydypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import start.StandInServer;
import template.TemplateFileUtil;

/** The messages page (Type 3): the user's messages from the stand-in (push/msg.list). */
@RunWith(RobolectricTestRunner.class)
public class MixedModuleActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsTheMessages() throws Exception {
        MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MixedModuleActivity.class).putExtra("Type", 3)).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        assertEquals(2, WrestleHomeFragmentTest.idle(root));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(WrestleHomeFragmentTest.shows(root, "订阅更新：跑步"));
    }

    /** the 我的 page (Type 1) keeps its title bar when it is recreated, as after a rotation */
    @Test
    public void theMinePageKeepsItsTitleBarWhenRecreated() throws Exception {
        // the template the start chain unpacks colours the title bar
        Application app = RuntimeEnvironment.getApplication();
        for (File f : new File("stubs/server/data/template/1/source").listFiles()) {
            Files.copy(f.toPath(), new File(TemplateFileUtil.getTemplateDir(app), f.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean.getInstance(app, "test");
        Intent intent = new Intent(app, MixedModuleActivity.class).putExtra("Type", 1);
        Bundle saved = new Bundle();
        Robolectric.buildActivity(MixedModuleActivity.class, intent).setup().saveInstanceState(saved).pause().stop().destroy();
        MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class, intent).setup(saved).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titlebar_tab_ac).getVisibility());
        assertEquals("我的", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
    }
}
