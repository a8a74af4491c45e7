package com.veldania.priritor.ydypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import template.TemplateFileUtil;

import start.StandInServer;

/** A paid page opened from a pushed item: its detail and counts come from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayWebviewActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        // the template the start chain would have unpacked
        Application app = RuntimeEnvironment.getApplication();
        Path source = Paths.get("stubs/server/data/template/1/source");
        for (File f : source.toFile().listFiles()) {
            Files.copy(f.toPath(), Paths.get(TemplateFileUtil.getTemplateDir(app), f.getName()),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean.getInstance(app, "test");
    }

    /** the screen as its own readIntent expects it: the item under ITEM_INFO, pushed (pushId set) */
    private PayWebviewActivity open() throws Exception {
        return start().get();
    }

    private ActivityController<PayWebviewActivity> start() throws Exception {
        SearchResultItem item = new Gson().fromJson(
                "{\"pushId\":77,\"keyword\":\"出行\",\"srpId\":\"srp77\"}", SearchResultItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebviewActivity.class);
        intent.putExtra(PayWebviewActivity.ITEM_INFO, item);
        ActivityController<PayWebviewActivity> controller = Robolectric.buildActivity(PayWebviewActivity.class, intent).setup();
        waitFor(controller.get(), R.id.tv_read_commentcount, "12");
        return controller;
    }

    private void waitFor(PayWebviewActivity activity, int id, String text) throws Exception {
        for (int i = 0; i < 150 && !text.equals(((TextView) activity.findViewById(id)).getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void loadsTheOriginalPageAndItsCounts() throws Exception {
        PayWebviewActivity activity = open();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/pay/page/77", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_read_commentcount)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.up_count)).getText().toString());
    }

    /** collecting asks first; once the server answers, the result carries hasFavorited */
    @Test
    public void aConfirmedFavouriteIsReportedBack() throws Exception {
        PayWebviewActivity activity = open();
        activity.findViewById(R.id.ib_read_collect).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 150 && shadowOf(activity).getResultIntent() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(PayWebviewActivity.RESULT_HASFAVORITED, false));
    }

    /** leaving for the gallery or a file chooser and coming back keeps the page: it is paused, not loaded again */
    @Test
    public void aPauseKeepsThePage() throws Exception {
        ActivityController<PayWebviewActivity> controller = start();
        WebView web = (WebView) controller.get().findViewById(R.id.webView);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.resume();
        assertEquals(0, shadowOf(web).getReloadInvocations());
    }
}
