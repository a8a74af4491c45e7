package com.veldania.priritor.circle.activity;

import static start.StandInServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;

import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.view.CommentDialog;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.share.ShareDialog;
import com.veldania.priritor.utils.UserManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import template.TemplateFileUtil;

import start.StandInServer;

/** The web source page of a circle post: the page, its comments and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class CDSBWebSrcActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        UserManager.getInstance().logout(null);
        // the template the start chain would have unpacked
        Application app = RuntimeEnvironment.getApplication();
        Path source = Paths.get("stubs/server/data/template/1/source");
        for (File f : source.toFile().listFiles()) {
            Files.copy(f.toPath(), Paths.get(TemplateFileUtil.getTemplateDir(app), f.getName()),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        CloudingConfigBean.getInstance(app, "test");
    }

    /** the page as opened with its address, once the stand-in's counts have come */
    private CDSBWebSrcActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CDSBWebSrcActivity.class);
        intent.putExtra(CDSBWebSrcActivity.PAGE_URL, UrlConfig.HOST_SHARE() + "blog/detail?blogId=5001");
        intent.putExtra("keyword", "登山");
        CDSBWebSrcActivity activity = Robolectric.buildActivity(CDSBWebSrcActivity.class, intent).setup().get();
        TextView ding = (TextView) activity.findViewById(R.id.ding_count);
        idleUntil(() -> "12".equals(ding.getText().toString()));
        return activity;
    }

    /** the article 5002 as opened with its address, once its first page of comments (one hot, five latest) has come */
    private ActivityController<CDSBWebSrcActivity> openCommented() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CDSBWebSrcActivity.class);
        intent.putExtra(CDSBWebSrcActivity.PAGE_URL, UrlConfig.HOST_SHARE() + "blog/detail?blogId=5002");
        intent.putExtra("keyword", "登山");
        ActivityController<CDSBWebSrcActivity> page = Robolectric.buildActivity(CDSBWebSrcActivity.class, intent).setup();
        ListAdapter comments = ((ListView) page.get().findViewById(R.id.listView)).getAdapter();
        idleUntil(() -> comments.getCount() == 6);
        return page;
    }

    @Test
    public void opensWithTheStandInsCounts() throws Exception {
        CDSBWebSrcActivity activity = open();
        assertEquals("12", ((TextView) activity.findViewById(R.id.ding_count)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.follow_post_count)).getText().toString());
    }

    @Test
    public void aDingReachesTheStandInAndCounts() throws Exception {
        CDSBWebSrcActivity activity = open();
        TextView ding = (TextView) activity.findViewById(R.id.ding_count);
        activity.findViewById(R.id.ding_layout).performClick();
        idleUntil(() -> "13".equals(ding.getText().toString()));
        assertEquals("13", ding.getText().toString());

        // a second click is refused: the page has been dinged already
        activity.findViewById(R.id.ding_layout).performClick();
        assertEquals(activity.getString(R.string.detail_have_ding), ShadowToast.getTextOfLatestToast());
        assertEquals("13", ding.getText().toString());
    }

    @Test
    public void theCircleItOpensGetsTheSrpIdAndChannelItReads() throws Exception {
        CDSBWebSrcActivity activity = open();
        activity.showCircleIndex(activity, "srp88", "登山", "登山圈", "", "精华", "c1e55e", 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleIndexActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("srp88", next.getStringExtra("srp_id"));
        assertEquals("c1e55e", next.getStringExtra("md5"));
    }

    /** a page asking for the location is answered only by the user: here 取消 refuses it */
    @Test
    public void thePageGetsTheLocationOnlyWhenTheUserAllows() throws Exception {
        CDSBWebSrcActivity activity = open();
        WebView web = ReflectionHelpers.getField(activity, "webView");
        Boolean[] granted = new Boolean[1];
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1",
                (origin, allow, retain) -> granted[0] = allow);
        assertEquals(null, granted[0]);
        assertEquals(activity.getString(R.string.geolocation_prompt, "http://127.0.0.1"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(false, granted[0]);
    }

    /** the page's priritor.login() and isLogin() reach the app (only annotated methods are open to a page) */
    @Test
    public void thePagesLoginBridgeIsOpenToIt() throws Exception {
        CDSBWebSrcActivity activity = open();
        Object bridge = shadowOf((WebView) ReflectionHelpers.getField(activity, "webView")).getJavascriptInterface("priritor");
        assertTrue(bridge.getClass().getMethod("login").isAnnotationPresent(JavascriptInterface.class));
        assertTrue(bridge.getClass().getMethod("isLogin").isAnnotationPresent(JavascriptInterface.class));
    }

    /** a file chooser the user closes without a pick answers the page's file input (with none), so it opens again */
    @Test
    public void aCancelledFileChooserAnswersThePage() throws Exception {
        CDSBWebSrcActivity activity = open();
        WebView web = ReflectionHelpers.getField(activity, "webView");
        boolean[] answered = new boolean[1];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answered[0] = uris == null, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
    }

    /** share on a page that gave no title opens the menu, and a channel (微信) shares its address */
    @Test
    public void aPageWithoutATitleCanBeShared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CDSBWebSrcActivity activity = open();
        activity.findViewById(R.id.share_imagebutton).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ShareDialog && menu.isShowing());
        ((GridView) menu.findViewById(R.id.share_gridview)).performItemClick(null, 1, 2);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UrlConfig.HOST_SHARE() + "blog/detail?blogId=5001", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** a signed-in user's share to friends (the page's loadData(0)) on a page opened by its address is logged */
    @Test
    public void aPageOpenedByItsAddressCanBeSharedToFriends() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
        CDSBWebSrcActivity activity = open();
        WebView web = ReflectionHelpers.getField(activity, "webView");
        ((com.veldania.priritor.ui.webview.JavascriptInterface) shadowOf(web).getJavascriptInterface("JavascriptInterface"))
                .loadData(0);
        idleUntil(() -> activity.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    /** back on the page, its comments loaded again: the one hot comment is listed once, the latest section after it */
    @Test
    public void aPageResumedListsItsHotCommentsOnce() throws Exception {
        ActivityController<CDSBWebSrcActivity> page = openCommented();
        ListAdapter comments = ((ListView) page.get().findViewById(R.id.listView)).getAdapter();
        page.pause().stop().restart().start().resume();
        idleUntil(() -> comments.getCount() == 6);
        View firstLatest = comments.getView(1, null, null);
        assertEquals(View.VISIBLE, firstLatest.findViewById(R.id.remen_tips).getVisibility());
        assertEquals("最新评论", ((TextView) firstLatest.findViewById(R.id.remen_tips)).getText().toString());
    }

    /** the user scrolls to the last comment of the first page: the next page comes */
    @Test
    public void scrollingToTheLastCommentLoadsTheNextPage() throws Exception {
        ActivityController<CDSBWebSrcActivity> page = openCommented();
        ListView list = (ListView) page.get().findViewById(R.id.listView);
        ListAdapter comments = list.getAdapter();
        idleUntil(() -> list.getChildCount() > 0);
        list.smoothScrollToPosition(comments.getCount() - 1);
        idleUntil(() -> comments.getCount() == 7);
        assertEquals(7, comments.getCount());
        assertEquals("第一次来，沙发", ((CommentsForCircleAndNews) comments.getItem(6)).getContent());
    }

    /** a comment left unsent on one article is offered again on it, and not on another */
    @Test
    public void aDraftStaysWithItsArticle() throws Exception {
        commentBoxOf(open()).setText("山顶风大");
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) ReflectionHelpers.getField(commentBoxOf(openCommented().get()), "input")).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("山顶风大", ((EditText) ReflectionHelpers.getField(commentBoxOf(open()), "input")).getText().toString());
    }

    /** the comment box as 写评论 opens it on the page */
    private static CommentDialog commentBoxOf(CDSBWebSrcActivity activity) throws Exception {
        activity.findViewById(R.id.follow_post_layout).performClick();
        idleUntil(() -> ReflectionHelpers.getField(activity, "commentDialog") != null);
        return ReflectionHelpers.getField(activity, "commentDialog");
    }
}
