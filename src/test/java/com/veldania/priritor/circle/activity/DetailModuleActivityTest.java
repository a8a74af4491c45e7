package com.veldania.priritor.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.RegisterActivity;
import com.veldania.priritor.activity.RegisterActivityTest;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.User;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.feed.HomepageRequest;
import http.Request;
import http.RequestListener;
import http.RequestManager;
import request.PostRequests;
import start.StandInServer;

/** The detail screen opened as LoginUtils opens it, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailModuleActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** the intent LoginUtils builds for an item, and the screen started with it */
    private DetailModuleActivity open(SearchResultItem item) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtils.gotoDetail(caller, item, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(DetailModuleActivity.class, intent).setup().get();
    }

    private DetailModuleActivity openNews() throws Exception {
        SearchResultItem item = new SearchResultItem();
        item.setKeyword("城际铁路");
        item.setSrpId("8801");
        item.setTitle("京津冀城际铁路年底再开三条线");
        item.setUrl("http://news.example/rail.html");
        final DetailModuleActivity activity = open(item);
        idleUntil(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    @Test
    public void newsIsRenderedInTheDownloadedTemplateAndTheFootBringsTheCommentCount() throws Exception {
        final DetailModuleActivity activity = openNews();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(activity.webView).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("<h1 id=\"title\">京津冀城际铁路年底再开三条线</h1>"));
        assertTrue(page.data.contains("新华网 2026-12-15 08:20"));
        assertEquals("城际铁路", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
        assertEquals("相关新闻", activity.navItems.get(1).getTitle());

        // the page has loaded: the foot is asked for and its count shown
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, page.baseUrl);
        final TextView count = (TextView) activity.findViewById(R.id.follow_post_count);
        idleUntil(() -> String.valueOf(shadowOf(activity.webView).getLastLoadedUrl()).startsWith("javascript:render("));
        assertEquals("0", count.getText().toString());
    }

    /** a home row's news, as its list opens it */
    private DetailModuleActivity openHomeNews(String id) throws Exception {
        SearchResultItem item = new SearchResultItem();
        item.setUrl(com.veldania.priritor.net.UrlConfig.SERVER + "share/news/" + id);
        final DetailModuleActivity activity = open(item);
        idleUntil(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    @Test
    public void aHomeRowOpensItsOwnNews() throws Exception {
        final DetailModuleActivity activity = openHomeNews("3012");
        assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains(">地铁十号线北延段开通试运营</h1>"));
        assertEquals("地铁", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
    }

    @Test
    public void aNewsCommentIsCountedForEveryViewerOfItsOwnArticle() throws Exception {
        DetailActivityTest.signIn();
        final DetailModuleActivity mine = openHomeNews("3011");
        comment(mine, "周末去骑");

        // 李四, then a guest: the comment listed and counted on 3011, none on 3021
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":10002,\"token\":\"5b7e0d94c2a1f386\"}", User.class));
        for (int viewer = 0; viewer < 2; viewer++) {
            final DetailModuleActivity other = openHomeNews("3011");
            idleUntil(() -> other.commentAdapter.getCount() == 1);
            // the foot, once the page has loaded, counts them too
            shadowOf(other.webView).getWebViewClient().onPageFinished(other.webView, shadowOf(other.webView).getLastLoadDataWithBaseURL().baseUrl);
            idleUntil(() -> String.valueOf(shadowOf(other.webView).getLastLoadedUrl()).startsWith("javascript:render("));
            assertEquals("1", ((TextView) other.findViewById(R.id.follow_post_count)).getText().toString());
            UserManager.getInstance().logout(null);
        }
        assertEquals("0", ((TextView) openHomeNews("3021").findViewById(R.id.follow_post_count)).getText().toString());
    }

    /** text sent by the page's comment box, once the page lists it as its only comment */
    private static void comment(DetailModuleActivity activity, String text) throws Exception {
        activity.findViewById(R.id.follow_post_layout).performClick();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(box, EditText.class, null).setText(text);
        find(box, Button.class, "发送").performClick();
        idleUntil(() -> activity.commentAdapter.getCount() == 1);
    }

    /** the view of the comment box showing text, or of its class */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSentCommentIsCountedListedAndDeleted() throws Exception {
        final DetailModuleActivity activity = openNews();
        comment(activity, "希望早点通车");
        assertEquals("1", ((TextView) activity.findViewById(R.id.follow_post_count)).getText().toString());
        assertEquals("希望早点通车", activity.comments.get(0).getContent());
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // the listed (kept) comment deleted: it leaves the list and the count, also when the page is opened again
        activity.commentAdapter.getView(0, null, null).findViewById(R.id.comment_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> activity.commentAdapter.getCount() == 0);
        assertEquals("0", ((TextView) activity.findViewById(R.id.follow_post_count)).getText().toString());
        final DetailModuleActivity again = openNews();
        idleUntil(() -> again.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, again.commentAdapter.getCount());
    }

    @Test
    public void onlyAnEditablePostOpensTheEditorWithThePostsCircle() throws Exception {
        // a circle post (blog_id), as LoginUtils.toPostDetail builds it
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtils.toPostDetail(caller, "5001", "77", true);
        final DetailModuleActivity activity = Robolectric
                .buildActivity(DetailModuleActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        idleUntil(() -> activity.post != null);
        assertEquals("周末一起去爬香山", activity.post.getTitle());
        // the post's circle: its word in the title bar, its srpId and interest given to the editor
        assertEquals("登山", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());

        activity.editState = 0;
        activity.onJSClick(new Gson().fromJson("{\"category\":\"adminMoreOper\"}", JSClick.class));
        // the menu shows the words of the actions this post allows
        assertEquals("[编辑, 删除, 置顶, 加精, 取消]", shownWords(activity.actionDialog.getWindow().getDecorView()).toString());
        activity.actionDialog.findViewById(R.id.ll_admin_edit).performClick();
        assertEquals("该帖子不支持编辑", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.editState = 1;
        activity.onJSClick(new Gson().fromJson("{\"category\":\"adminMoreOper\"}", JSClick.class));
        activity.actionDialog.findViewById(R.id.ll_admin_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.veldania.priritor.activity.Toc_PostActivity", edit.getComponent().getClassName());
        assertEquals("山野", edit.getStringExtra("nickName"));
        assertEquals(88, edit.getLongExtra("interest_id", 0));
        assertEquals("srp88", edit.getStringExtra("srp_id"));
        assertEquals(2, edit.getIntExtra("publish_type", 0));
    }

    /** the screen a list's row opens (InvokeUtils, as the lists open their rows), once its content has come */
    private DetailModuleActivity openRow(BaseListData row) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InvokeUtils.invoke(caller, row.getInvoke());
        final DetailModuleActivity activity = Robolectric
                .buildActivity(DetailModuleActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        idleUntil(() -> activity.post != null);
        return activity;
    }

    /** asks for the posts that the circle srpId's homepage lists; they are added to rows when they arrive */
    private static void list(String srpId, final List<Object> rows) {
        HomepageRequest list = new HomepageRequest(0, new RequestListener() {
            @Override
            public void onSuccess(Request listed) {
                rows.addAll((List<?>) ((List<?>) listed.getResponse()).get(3));
            }
        });
        list.setParams(srpId, "0", 1, 10, "");
        RequestManager.getInstance().add(list);
    }

    /** the signed-in user's post to 骑行 (interest 301), sent as Toc_PostActivity sends it; then 骑行's rows, the post first */
    private static List<Object> publish(String title, String content) throws InterruptedException {
        final List<Object> rows = new ArrayList<Object>();
        PostRequests.send(19009, new RequestListener() {
            @Override
            public void onSuccess(Request sent) {
                list("301", rows);
            }
        }, 0, 0, 301, title, content, "[]", "", "", 0);
        idleUntil(() -> !rows.isEmpty());
        return rows;
    }

    @Test
    public void aPostPublishedToACircleOpensFromItsListWithItsCircleAndEveryViewerSeesItsComments() throws Exception {
        DetailActivityTest.signIn();
        // 张三 publishes to 骑行; its list offers the post first
        final List<Object> rows = publish("周日环湖骑行", "八点北门出发。");
        final DetailModuleActivity mine = openRow((BaseListData) rows.get(0));
        assertEquals("周日环湖骑行", mine.post.getTitle());
        assertEquals("八点北门出发。", mine.post.getContent());
        assertEquals("骑行", ((TextView) mine.findViewById(R.id.activity_bar_title)).getText().toString());
        assertEquals(301, mine.interestId);
        comment(mine, "我也去");

        // 李四 opens it (his token in its address): 张三's comment, counted
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":10002,\"token\":\"5b7e0d94c2a1f386\"}", User.class));
        final DetailModuleActivity his = openRow((BaseListData) rows.get(0));
        idleUntil(() -> his.commentAdapter.getCount() == 1);
        UserManager.getInstance().logout(null);
        assertEquals("1", ((TextView) his.findViewById(R.id.follow_post_count)).getText().toString());
        assertEquals("我也去", his.comments.get(0).getContent());
    }

    @Test
    public void aPostOfAUserRegisteredInTheRunOpensWithHisName() throws Exception {
        RegisterActivity registered = RegisterActivityTest.fill("ww123456");
        idleUntil(registered::isFinishing);
        List<Object> rows = publish("周六夜骑滨江", "七点江边集合。");
        DetailModuleActivity post = openRow((BaseListData) rows.get(0));
        assertEquals("周六夜骑滨江", post.post.getTitle());
        assertEquals("王五", post.post.getNickname());
    }

    @Test
    public void aCirclesListedPostOpensWithItsCircleTextAndKeptComments() throws Exception {
        // 夜跑打卡 (a320)'s 圈吧 lists its post, which opens by its blogId
        final List<Object> rows = new ArrayList<Object>();
        list("a320", rows);
        idleUntil(() -> !rows.isEmpty());
        DetailActivityTest.signIn();
        final DetailModuleActivity post = openRow((BaseListData) rows.get(0));
        assertEquals("今晚八点江边五公里", post.post.getTitle());
        assertTrue(post.post.getContent().startsWith("今晚八点在江边灯塔下集合"));
        assertEquals("夜跑打卡", ((TextView) post.findViewById(R.id.activity_bar_title)).getText().toString());
        assertEquals(3102, post.interestId);
        comment(post, "算我一个");
        assertEquals("1", ((TextView) openRow((BaseListData) rows.get(0)).findViewById(R.id.follow_post_count)).getText().toString());
    }

    /** the words of the shown text views under root, in order */
    private static java.util.List<String> shownWords(View root) {
        java.util.List<String> words = new java.util.ArrayList<String>();
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView) {
            words.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            words.addAll(shownWords(((ViewGroup) root).getChildAt(i)));
        }
        return words;
    }

    @Test
    public void brightnessNeverGoesBelowTenAndIsLeftAloneInAutoMode() throws Exception {
        DetailModuleActivity activity = openNews();
        activity.findViewById(R.id.btn_option).performClick();
        SeekBar bar = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar_light);

        bar.setProgress(3);
        assertEquals(10, Settings.System.getInt(activity.getContentResolver(), "screen_brightness", -1));

        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        bar.setProgress(200);
        assertEquals(10, Settings.System.getInt(activity.getContentResolver(), "screen_brightness", -1));
    }
}
