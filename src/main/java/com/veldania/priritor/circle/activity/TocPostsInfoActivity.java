package com.veldania.priritor.circle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.PostStatusView;
import com.veldania.priritor.circle.view.RefreshLayout;
import com.veldania.priritor.circle.view.ReplyBox;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.service.download.DownloadService;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.utils.CountDownCounter;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.UrlBuilder;
import com.veldania.priritor.utils.UserManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import adapter.CommentListAdapter;
import app.content.BlogDetailMain;
import app.content.CommentListRequest;
import app.content.DoLike;
import http.HttpRequest;
import http.Request;
import http.RequestManager;
import network.ProgressListener;
import sharecontent.ChannelShareContent;
import template.TemplateFileUtil;

/**
 * 帖子信息页：正文 (标题、顶数与回复数、模板网页) 作为跟帖列表的头，底部跟帖栏。
 * 菜单里可顶帖、看我的评论、关注帖子、订阅圈子、编辑；页面里的安装包链接确认后交给下载服务。
 * 正文模板有新版本时下载模板压缩包，解压后重新显示。
 */
public class TocPostsInfoActivity extends BaseActivity {

	static final int REQUEST_DETAIL = 40020;
	static final int REQUEST_COMMENTS = 40021;
	static final int REQUEST_DING = 40030;
	static final int REQUEST_FOOT = 40024;
	static final int REQUEST_FOLLOW = 10020;
	static final int REQUEST_SUBSCRIBE = 10021;
	private static final String TEMPLATE_VERSION = "posts_info_template_version";

	Context context = this;
	long postId;
	String postTitle;
	String postType;
	// 圈子
	long interestId;
	private String srpId;
	private String keyword;
	// 0 已在圈内；subscribeFlag 为 "1" 时圈子可直接进入
	int subscribeState = 1;
	String subscribeFlag = "0";
	// 1 圈子帖子：另取正文、显示底部顶数
	int pageType;
	// 1 打开后直接分享
	int skip;
	StringBuilder pageUrl;
	boolean pageLoaded;
	// 跟帖还没取到 (或失败)
	boolean pendingLoad = true;
	boolean hasMore;
	int lastVisibleItem;
	int scrollOffset;
	private long lastCommentId;
	private Posts post;
	private List<String> images = new ArrayList<String>();

	CustomWebView webView;
	View contentLayout;
	View footerView;
	View followPostLayout;
	View bottomBar;
	View shareButton;
	TextView followPostCountView;
	private TextView titleView;
	private TextView bodyView;
	PostStatusView statusView;
	PostStatusView bottomStatusView;
	ListView listView;
	RefreshLayout pullRefreshView;
	private View topMenu;
	LoadingController pageLoader;
	LoadingController listLoader;
	CommentListAdapter commentAdapter;
	private final List<CommentsForCircleAndNews> comments = new ArrayList<CommentsForCircleAndNews>();
	ReplyBox replyBox;
	private CountDownCounter shareCounter;
	private CountDownCounter footCounter;
	Dialog menuDialog;
	Dialog shareDialog;

	/** 打开帖子信息页；pageType 1 为圈子帖子 */
	public static void invoke(Activity activity, long postId, String title, long interestId, String srpId,
			String keyword, int pageType) {
		Intent intent = new Intent(activity, TocPostsInfoActivity.class);
		intent.putExtra("post_id", postId);
		intent.putExtra("title", title);
		intent.putExtra("interest_id", interestId);
		intent.putExtra("srp_id", srpId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("page_type", pageType);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_posts_info);
		Intent intent = getIntent();
		postId = intent.getLongExtra("post_id", 0);
		postTitle = intent.getStringExtra("title");
		postType = intent.getStringExtra("type");
		interestId = intent.getLongExtra("interest_id", 0);
		srpId = intent.getStringExtra("srp_id");
		keyword = intent.getStringExtra("keyword");
		pageType = intent.getIntExtra("page_type", 1);
		skip = intent.getIntExtra("skip", 0);
		pageUrl = new StringBuilder(UrlConfig.HOST_SHARE()).append("blog/info?blogId=").append(postId);

		new Thread(new TocPostEmojiLoadRunnable(this)).start();
		topMenu = findViewById(R.id.posts_info_top);
		shareButton = findViewById(R.id.posts_info_share);
		shareButton.setEnabled(false);
		shareButton.setOnClickListener(v -> shareDialog.show());
		findViewById(R.id.posts_info_menu).setOnClickListener(v -> menuDialog.show());
		bottomBar = findViewById(R.id.posts_info_bottom);
		followPostLayout = findViewById(R.id.posts_info_follow);
		followPostLayout.setEnabled(false);
		followPostLayout.setOnClickListener(v -> setInputVisible(true));
		followPostCountView = (TextView) findViewById(R.id.posts_info_follow_count);
		bottomStatusView = (PostStatusView) findViewById(R.id.posts_info_bottom_status);
		pullRefreshView = (RefreshLayout) findViewById(R.id.posts_info_refresh);
		pullRefreshView.setPullEnabled(false);
		pullRefreshView.setOnRefreshListener(() -> loadContent());
		listView = (ListView) findViewById(R.id.posts_info_list);

		contentLayout = LayoutInflater.from(this).inflate(R.layout.circle_posts_info_head, listView, false);
		titleView = (TextView) contentLayout.findViewById(R.id.posts_info_title);
		bodyView = (TextView) contentLayout.findViewById(R.id.posts_info_body);
		bodyView.setOnClickListener(v -> {
			if (!images.isEmpty()) {
				IntentUtils.showImages(this, images);
			}
		});
		statusView = (PostStatusView) contentLayout.findViewById(R.id.posts_info_status);
		webView = (CustomWebView) contentLayout.findViewById(R.id.posts_info_webview);
		webView.getSettings().setBlockNetworkImage(true);
		webView.setWebViewClient(new TocPostWebViewClient(this));
		footerView = LayoutInflater.from(this).inflate(R.layout.circle_post_detail_footer, listView, false);
		listView.addHeaderView(contentLayout);
		listView.addFooterView(footerView);
		commentAdapter = new CommentListAdapter(this, comments, null, 0, interestId, 1);
		commentAdapter.setUrl(pageUrl.toString());
		commentAdapter.setSrpId(srpId);
		commentAdapter.setKeyword(keyword);
		commentAdapter.setContentMode(1);
		commentAdapter.setOnDeleteListener(ReplyBox.forward(new TocPostCommentDeletedCallback(this)));
		listView.setAdapter(commentAdapter);
		listView.setOnScrollListener(new TocPostCommentsScrollListener(this));

		pageLoader = new LoadingController(this, findViewById(R.id.posts_info_page));
		pageLoader.setRetryListener(new TocPostPageRetryListener(this));
		listLoader = new LoadingController(this, footerView);
		listLoader.setRetryListener(new TocPostCommentsRetryListener(this));
		shareCounter = new CountDownCounter(2, new TocPostShareReadyListener(this));
		footCounter = new CountDownCounter(1, new TocPostFootRequestListener(this));

		replyBox = new ReplyBox(this, pageUrl.toString(), srpId, keyword, null);
		replyBox.setInterestId(interestId);
		replyBox.setOnLoginNeeded(new TocPostLoginNeededCallback(this));
		replyBox.setOnSent(new TocPostReplySentCallback(this));
		replyBox.setOnCancelListener(new TocPostReplyCancelListener(this));
		replyBox.setOnDismissListener(new TocPostReplyDismissListener(this));
		initDialogs();

		pageLoader.showLoading();
		WebviewInstrumentation.loadUrl(webView, pageUrl.toString());
		pageLoaded = true;
		if (pageType == 1) {
			loadPostDetail();
		}
		listView.post(new TocPostFirstCommentsRunnable(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		replyBox.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		scrollOffset = webView.getScrollY();
		listView.post(new TocPostHideInputRunnable(this));
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		webView = null;
		super.onDestroy();
	}

	private void initDialogs() {
		View menu = LayoutInflater.from(this).inflate(R.layout.circle_posts_info_menu, null);
		menu.findViewById(R.id.posts_info_menu_ding).setOnClickListener(new TocPostMenuDingListener(this));
		menu.findViewById(R.id.posts_info_menu_comments).setOnClickListener(new TocPostMenuCommentsListener(this));
		menu.findViewById(R.id.posts_info_menu_follow).setOnClickListener(v -> {
			menuDialog.dismiss();
			new AlertDialog.Builder(this).setMessage("关注这篇帖子？")
					.setPositiveButton("关注", new TocPostFollowConfirmListener(this))
					.setNegativeButton("取消", new TocPostFollowCancelListener(this)).show();
		});
		menu.findViewById(R.id.posts_info_menu_subscribe).setOnClickListener(v -> {
			menuDialog.dismiss();
			new AlertDialog.Builder(this).setMessage(subscribeState == 0 ? "进入圈子？" : "订阅这个圈子？")
					.setPositiveButton("确定", new TocPostSubscribeConfirmListener(this))
					.setNegativeButton("取消", new TocPostDialogCancelListener(this)).show();
		});
		menu.findViewById(R.id.posts_info_menu_edit).setOnClickListener(v -> {
			menuDialog.dismiss();
			new AlertDialog.Builder(this).setMessage("修改这篇帖子？")
					.setPositiveButton("修改", new TocPostEditConfirmListener(this))
					.setNegativeButton("取消", new TocPostDialogCancelListener(this)).show();
		});
		menu.findViewById(R.id.posts_info_menu_cancel).setOnClickListener(new TocPostMenuCancelListener(this));
		menuDialog = newDialog(menu);

		View share = LayoutInflater.from(this).inflate(R.layout.circle_posts_info_share, null);
		share.findViewById(R.id.posts_info_share_circle).setOnClickListener(v -> {
			shareDialog.dismiss();
			shareTo(0);
		});
		share.findViewById(R.id.posts_info_share_cancel).setOnClickListener(new TocPostShareCancelListener(this));
		shareDialog = newDialog(share);
	}

	private Dialog newDialog(View view) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}

	/** 正文：标题、内容、顶数与回复数、圈子订阅状态 */
	void loadPostDetail() {
		BlogDetailMain request = new BlogDetailMain(REQUEST_DETAIL, this);
		request.setParams(String.valueOf(postId), "posts_info");
		request.setPriority(0, true);
		RequestManager.getInstance().add(request);
	}

	/** 重新显示整页：网页、正文、跟帖 */
	void loadContent() {
		pageLoaded = true;
		WebviewInstrumentation.loadUrl(webView, pageUrl.toString());
		if (pageType == 1) {
			loadPostDetail();
		}
		loadComments(false);
	}

	void reloadComments(boolean showLoading) {
		if (showLoading) {
			listLoader.showLoading();
		}
		loadComments(false);
	}

	/** 跟帖：more 为 true 时接着末条往下取 */
	void loadComments(boolean more) {
		if (!more) {
			lastCommentId = 0;
		}
		CommentListRequest request = new CommentListRequest(REQUEST_COMMENTS, this);
		request.setParams(pageUrl.toString(), lastCommentId);
		request.setPriority(0, true);
		RequestManager.getInstance().add(request);
	}

	void setLoadMoreEnabled(boolean enabled) {
		hasMore = enabled;
	}

	void showTopMenu(boolean show) {
		topMenu.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 跟帖框：游客先去登录 */
	void setInputVisible(boolean visible) {
		if (!visible) {
			if (replyBox.isShowing()) {
				replyBox.cancel(pageUrl.toString());
			}
			return;
		}
		if (replyBox.checkLogin(r -> setInputVisible(true))) {
			showTopMenu(false);
			bottomBar.setVisibility(View.GONE);
			replyBox.show();
		}
	}

	/** 顶帖，游客先去登录 */
	void sendDingRequest() {
		if (!replyBox.checkLogin(new TocPostDingAfterLoginCallback(this))) {
			return;
		}
		DoLike request = new DoLike(REQUEST_DING, this);
		request.setParams(keyword, srpId, pageUrl.toString(), UserManager.getInstance().getToken(), 3, 1, 0,
				postTitle, "", post == null ? "" : post.getContent(), post == null ? "" : post.getCreate_time(),
				"circle", post == null ? 0 : post.getUser_id());
		RequestManager.getInstance().add(request);
	}

	void followPost(long blogId, String token) {
		post(REQUEST_FOLLOW, "interest/blog.follow.groovy", "blog_id", String.valueOf(blogId), token);
	}

	void subscribeCircle(String token, String interestId, String from) {
		Request request = new Request(REQUEST_SUBSCRIBE, (http.HttpResponseListener) this);
		request.setUrl(UrlConfig.HOST + "interest/interest.subscribe.groovy");
		request.setMethod(HttpRequest.POST);
		request.addParam("interest_id", interestId);
		request.addParam("token", token);
		request.addParam("from", from);
		RequestManager.getInstance().add(request);
	}

	private Request post(int requestId, String path, String key, String value, String token) {
		Request request = new Request(requestId, (http.HttpResponseListener) this);
		request.setUrl(UrlConfig.HOST + path);
		request.setMethod(HttpRequest.POST);
		request.addParam(key, value);
		request.addParam("token", token);
		RequestManager.getInstance().add(request);
		return request;
	}

	void shareTo(int from) {
		ChannelShareContent content = new ChannelShareContent(postTitle, pageUrl.toString(), null,
				post == null ? "" : post.getContent(), images.isEmpty() ? "" : images.get(0));
		content.setSrpId(srpId);
		content.setKeyword(keyword);
		new AlertDialog.Builder(this).setTitle("分享到圈子").setMessage(postTitle)
				.setPositiveButton("分享", new TocPostShareConfirmListener(this, content))
				.setNegativeButton("取消", new TocPostDialogCancelListener(this)).show();
	}

	void shareCircle(ChannelShareContent content) {
		CircleNavigator.shareToCircle(this, interestId, true, content.getImageUrl(), content.getTitle(), null, 1,
				true, content.getUrl(), srpId);
	}

	void editPost() {
		CircleNavigator.editPost(this, post, interestId, srpId, keyword, 2,
				post == null ? "" : post.getNickname());
	}

	/** 页面里的链接：安装包确认后交给下载服务，其它在浏览页打开 */
	void openUrl(String url) {
		if (url.endsWith(".apk")) {
			Intent intent = new Intent(this, DownloadService.class).putExtra("url", url);
			new AlertDialog.Builder(this).setMessage("下载这个应用？")
					.setPositiveButton("下载", new TocPostDownloadConfirmListener(this, intent))
					.setNegativeButton("取消", new TocPostDialogCancelListener(this)).show();
		} else {
			IntentUtils.openUrl(this, url);
		}
	}

	/** 正文模板有新版本：下载压缩包 (失败就再下)，下完由 TemplateUpdateHandler 解压、重新显示 */
	private void downloadTemplate(String url, int version) {
		TemplateUpdateHandler handler = new TemplateUpdateHandler(this, version);
		ProgressListener listener = new TocPostTemplateProgressListener(this, handler);
		RequestManager.getInstance().download(0, UrlBuilder.buildPath(this), url, listener,
				new TocPostTemplateRetryListener(this, url, listener));
	}

	@Override
	public void onHttpResponse(Request request) {
		JsonResponse response = (JsonResponse) request.getResponse();
		switch (request.getRequestId()) {
		case REQUEST_DETAIL:
			showPost(response.getBody());
			break;
		case REQUEST_COMMENTS:
			showComments(response);
			break;
		case REQUEST_DING:
			statusView.addDing();
			bottomStatusView.addDing();
			statusView.update();
			bottomStatusView.update();
			CircleNavigator.showMessage(this, "顶成功");
			break;
		case REQUEST_FOLLOW:
			CircleNavigator.showMessage(this, "已关注");
			break;
		case REQUEST_SUBSCRIBE:
			subscribeState = 0;
			CircleNavigator.showMessage(this, "订阅成功");
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(Request request) {
		switch (request.getRequestId()) {
		case REQUEST_DETAIL:
			pageLoaded = false;
			pageLoader.showError();
			break;
		case REQUEST_COMMENTS:
			pendingLoad = true;
			listLoader.showError();
			break;
		case REQUEST_FOOT:
			break;
		default:
			CircleNavigator.showMessage(this, "操作失败");
			break;
		}
	}

	private void showPost(JsonObject body) {
		Gson gson = new Gson();
		post = gson.fromJson(body.get("blog"), Posts.class);
		postTitle = post.getTitle();
		titleView.setText(post.getTitle());
		bodyView.setText(post.getContent());
		if (body.get("blog").getAsJsonObject().has("images")) {
			images = gson.fromJson(body.get("blog").getAsJsonObject().get("images"),
					new TocPostImageListType(this).getType());
		}
		int replyCount = body.has("reply_count") ? body.get("reply_count").getAsInt() : 0;
		int dingCount = body.has("ding_count") ? body.get("ding_count").getAsInt() : 0;
		statusView.setCounts(dingCount, replyCount);
		bottomStatusView.setCounts(dingCount, replyCount);
		statusView.update();
		bottomStatusView.update();
		followPostCountView.setText(String.valueOf(replyCount));
		if (body.has("subscribe_state")) {
			subscribeState = body.get("subscribe_state").getAsInt();
		}
		if (body.has("subscribe_flag")) {
			subscribeFlag = body.get("subscribe_flag").getAsString();
		}
		pageLoader.showContent();
		shareButton.setEnabled(true);
		pullRefreshView.setPullEnabled(true);
		pullRefreshView.setLoading(false);
		if (body.has("template_url")) {
			int version = body.get("template_version").getAsInt();
			if (version > preferences.getInt(TEMPLATE_VERSION, 0)) {
				downloadTemplate(body.get("template_url").getAsString(), version);
			}
		}
		shareCounter.countDown();
		footCounter.countDown();
	}

	private void showComments(JsonResponse response) {
		List<CommentsForCircleAndNews> page = new ArrayList<CommentsForCircleAndNews>();
		for (JsonElement e : response.getBody().getAsJsonArray("commentList")) {
			JsonObject o = e.getAsJsonObject();
			CommentsForCircleAndNews comment = new Gson().fromJson(o, CommentsForCircleAndNews.class);
			if (o.has("id")) {
				comment.setComment_id(o.get("id").getAsLong());
			}
			if (comment.getComment_id() > lastCommentId) {
				page.add(comment);
			}
		}
		if (lastCommentId == 0) {
			comments.clear();
		}
		comments.addAll(page);
		if (!page.isEmpty()) {
			lastCommentId = page.get(page.size() - 1).getComment_id();
		}
		pendingLoad = false;
		setLoadMoreEnabled(page.size() >= 20);
		commentAdapter.notifyDataSetChanged();
		listLoader.hideLoading();
		if (pageType != 1) {
			followPostCountView.setText(String.valueOf(comments.size()));
		}
		pullRefreshView.setLoading(false);
		shareCounter.countDown();
	}

	/** 模板压缩包下完：解压到模板目录，记下版本，重新显示 */
	static class TemplateUpdateHandler extends Handler {
		private final WeakReference<TocPostsInfoActivity> activityRef;
		private final int version;

		TemplateUpdateHandler(TocPostsInfoActivity activity, int version) {
			activityRef = new WeakReference<TocPostsInfoActivity>(activity);
			this.version = version;
		}

		@Override
		public void handleMessage(Message msg) {
			TocPostsInfoActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			TemplateFileUtil.unzip(UrlBuilder.buildPath(activity), TemplateFileUtil.getTemplateDir(activity));
			activity.preferences.putInt(TEMPLATE_VERSION, version);
			activity.loadContent();
		}
	}
}
