package com.veldania.priritor.circle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.view.RefreshLayout;
import com.veldania.priritor.circle.view.ReplyBox;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.indicator.TabPageIndicator;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.utils.CountDownCounter;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import adapter.CommentListAdapter;
import app.content.BlogDetailMain;
import app.content.CommentListRequest;
import app.forum.ResultCallback;
import http.HttpRequest;
import http.Request;
import http.RequestManager;
import sharecontent.ChannelShareContent;

/**
 * 圈子帖子详情：上方频道栏，正文 (标题、作者、网页) 作为回复列表的头，下方回复数与回复框。
 * 帖子内容来自 blog.detail.main (40020)，回复按页取 comment.list (末条 id 翻页)。
 * 圈主、管理员 (role > 0) 另有管理菜单：编辑、删除、置顶、加精、推送。
 */
public class DetailActivity extends BaseActivity {

	static final int REQUEST_DETAIL = 40020;
	static final int REQUEST_REPLIES = 40022;
	static final int REQUEST_TOP = 10011;
	static final int REQUEST_CANCEL_TOP = 10012;
	static final int REQUEST_PRIME = 10013;
	static final int REQUEST_CANCEL_PRIME = 10014;
	static final int REQUEST_DELETE = 10015;

	/** 删除后返回给打开者的结果码 */
	public static final int RESULT_DELETED = 2;

	Context context = this;
	// 帖子 id、所在圈子
	long blogId;
	long interestId;
	String srpId;
	String keyword;
	String sourceId;
	String categoryId;
	String boardId;
	String channel;
	String nickname;
	Posts post;
	int editState;
	boolean canEdit;
	// 频道栏的模式：1 打开栏目自己的地址，其它进圈子
	int channelMode;
	List<NavigationBar> navigationBars;
	// 打开时先看回复 (0) 还是正文 (1)
	int viewMode;
	// 1: 加载完就打开分享
	int loadStage;
	StringBuilder pageUrl;
	boolean pageLoaded;
	// 正文还没取到 (或失败)，重试时重新取
	boolean pendingReload = true;
	boolean hasMore;
	int lastVisibleIndex;
	int scrollY;
	private long lastReplyId;

	CustomWebView webView;
	ImageView switchView;
	View topButton;
	View emptyView;
	View contentView;
	View footerView;
	TextView countView;
	ListView listView;
	RefreshLayout refreshView;
	private View topBar;
	private TabPageIndicator tabIndicator;
	private TextView titleView;
	private TextView authorView;
	private TextView bodyView;
	private View bigFontView;
	private View middleFontView;
	LoadingController pageLoading;
	LoadingController loadingController;
	CommentListAdapter adapter;
	private final List<CommentsForCircleAndNews> replies = new ArrayList<CommentsForCircleAndNews>();
	ReplyBox replyBox;
	private CountDownCounter loadCounter;

	Dialog actionDialog;
	Dialog moreDialog;
	Dialog topDialog;

	/**
	 * 打开帖子详情。srpId、keyword 为帖子所在圈子。
	 */
	public static void invoke(Activity activity, long blogId, long interestId, String srpId, String keyword) {
		Intent intent = new Intent(activity, DetailActivity.class);
		intent.putExtra("blog_id", blogId);
		intent.putExtra("interest_id", interestId);
		intent.putExtra("srp_id", srpId);
		intent.putExtra("keyword", keyword);
		activity.startActivity(intent);
	}

	/** 频道栏：进圈子的某一栏 */
	static void startChannel(Activity activity, String srpId, String keyword, String interestName,
			String interestLogo, String title, String md5, int requestCode) {
		CircleIndexActivityNew.invoke(activity, srpId, keyword, interestName, interestLogo, title, md5,
				requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_post_detail);
		Intent intent = getIntent();
		blogId = intent.getLongExtra("blog_id", 0);
		interestId = intent.getLongExtra("interest_id", 0);
		srpId = intent.getStringExtra("srp_id");
		keyword = intent.getStringExtra("keyword");
		sourceId = intent.getStringExtra("source");
		channel = intent.getStringExtra("channel");
		categoryId = "circle";
		boardId = String.valueOf(interestId);
		channelMode = intent.getIntExtra("channel_mode", 0);
		viewMode = intent.getIntExtra("view_mode", 1);
		loadStage = intent.getIntExtra("action", 0);
		pageUrl = new StringBuilder(UrlConfig.HOST_SHARE()).append("blog/detail?blogId=").append(blogId);

		new Thread(new DetailEmojiLoadRunnable(this)).start();
		topBar = findViewById(R.id.detail_top_bar);
		tabIndicator = (TabPageIndicator) findViewById(R.id.detail_tabs);
		tabIndicator.setOnTabReselectedListener(new DetailTabReselectListener(this));
		switchView = (ImageView) findViewById(R.id.detail_switch);
		switchView.setImageResource(PreferenceUtils.isDetailSwitchOn(this) ? R.drawable.detail_switch_open
				: R.drawable.detail_switch_close);
		switchView.setOnClickListener(new DetailSwitchClickListener(this));
		findViewById(R.id.detail_more).setOnClickListener(v -> moreDialog.show());
		findViewById(R.id.detail_admin).setOnClickListener(v -> actionDialog.show());
		findViewById(R.id.detail_reply).setOnClickListener(v -> showReply());
		countView = (TextView) findViewById(R.id.detail_count);
		emptyView = findViewById(R.id.detail_empty);
		topButton = findViewById(R.id.detail_top);
		topButton.setOnClickListener(v -> listView.setSelection(0));
		refreshView = (RefreshLayout) findViewById(R.id.detail_refresh);
		refreshView.setOnRefreshListener(() -> loadDetail(true));
		listView = (ListView) findViewById(R.id.detail_list);

		contentView = LayoutInflater.from(this).inflate(R.layout.circle_post_detail_head, listView, false);
		titleView = (TextView) contentView.findViewById(R.id.detail_title);
		authorView = (TextView) contentView.findViewById(R.id.detail_author);
		bodyView = (TextView) contentView.findViewById(R.id.detail_body);
		webView = (CustomWebView) contentView.findViewById(R.id.detail_webview);
		webView.setWebViewClient(new DetailWebViewClient(this));
		footerView = LayoutInflater.from(this).inflate(R.layout.circle_post_detail_footer, listView, false);
		listView.addHeaderView(contentView);
		listView.addFooterView(footerView);
		adapter = new CommentListAdapter(this, replies, null, 0, interestId, 1);
		adapter.setUrl(pageUrl.toString());
		adapter.setSrpId(srpId);
		adapter.setKeyword(keyword);
		adapter.setContentMode(1);
		adapter.setOnDeleteListener(ReplyBox.forward(new DetailReplyDeletedCallback(this)));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new DetailRepliesScrollListener(this));

		pageLoading = new LoadingController(this, findViewById(R.id.detail_page_loading));
		pageLoading.setRetryListener(new DetailPageRetryListener(this));
		loadingController = new LoadingController(this, footerView);
		loadingController.setRetryListener(new DetailRepliesRetryListener(this));
		loadCounter = new CountDownCounter(2, new DetailLoadedListener(this));

		replyBox = new ReplyBox(this, pageUrl.toString(), srpId, keyword, null);
		replyBox.setInterestId(interestId);
		replyBox.setOnLoginNeeded(new DetailLoginNeededCallback(this));
		replyBox.setOnSent(new DetailReplySentCallback(this));
		replyBox.setOnCancelListener(new DetailReplyCancelListener(this));
		replyBox.setOnDismissListener(new DetailReplyDismissListener(this));
		initDialogs();

		showPage();
		WebviewInstrumentation.loadUrl(webView, pageUrl.toString());
		loadDetail(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		replyBox.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		scrollY = webView.getScrollY();
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		webView = null;
		super.onDestroy();
	}

	/** 更多菜单 (字号、回复、我的回复)，管理菜单，置顶天数菜单 */
	private void initDialogs() {
		View more = LayoutInflater.from(this).inflate(R.layout.circle_post_detail_more, null);
		bigFontView = more.findViewById(R.id.detail_font_big);
		bigFontView.setOnClickListener(new DetailBigFontClickListener(this));
		middleFontView = more.findViewById(R.id.detail_font_middle);
		middleFontView.setOnClickListener(new DetailMiddleFontClickListener(this));
		more.findViewById(R.id.detail_more_reply).setOnClickListener(new DetailMoreReplyClickListener(this));
		more.findViewById(R.id.detail_more_mine).setOnClickListener(new DetailMyCommentsClickListener(this));
		more.findViewById(R.id.detail_more_cancel).setOnClickListener(new DetailMoreCancelClickListener(this));
		if ("big".equals(preferences.getString("font_size", "middle"))) {
			markBigFont();
		} else {
			markMiddleFont();
		}
		moreDialog = newDialog(more);

		View admin = LayoutInflater.from(this).inflate(R.layout.detail_admin_more_dialog, null);
		admin.findViewById(R.id.ll_admin_edit).setOnClickListener(new DetailEditClickListener(this));
		admin.findViewById(R.id.ll_admin_delete).setOnClickListener(new DetailDeleteClickListener(this));
		admin.findViewById(R.id.ll_admin_top).setOnClickListener(new DetailTopClickListener(this));
		admin.findViewById(R.id.ll_admin_cancle_top).setOnClickListener(new DetailCancelTopClickListener(this));
		admin.findViewById(R.id.ll_admin_prime).setOnClickListener(new DetailPrimeClickListener(this));
		admin.findViewById(R.id.ll_admin_cancle_prime).setOnClickListener(new DetailCancelPrimeClickListener(this));
		admin.findViewById(R.id.ll_admin_push).setOnClickListener(new DetailPushClickListener(this));
		admin.findViewById(R.id.admin_cancle).setOnClickListener(v -> actionDialog.dismiss());
		actionDialog = newDialog(admin);

		View top = LayoutInflater.from(this).inflate(R.layout.circle_post_detail_top, null);
		top.findViewById(R.id.totop_three_days).setOnClickListener(new DetailTopThreeDaysClickListener(this));
		top.findViewById(R.id.totop_cancel).setOnClickListener(new DetailTopCancelClickListener(this));
		topDialog = newDialog(top);
	}

	private Dialog newDialog(View view) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}

	/** 正文加载中 */
	void showPage() {
		pageLoading.showLoading();
	}

	/** 打开在回复处 */
	void showList() {
		if (adapter.getCount() > 0) {
			listView.setSelection(listView.getHeaderViewsCount());
		}
	}

	/** 打开在正文处 */
	void showDetail() {
		contentView.setVisibility(View.VISIBLE);
		listView.setSelection(0);
	}

	void hideRefresh() {
		refreshView.setLoading(false);
	}

	void reloadPage() {
		pendingReload = true;
		showPage();
		loadDetail(true);
	}

	void openChannel(String url, String title, String md5) {
		LoginUtils.openWebPage(this, url, title, md5);
	}

	void markBigFont() {
		bigFontView.setSelected(true);
		middleFontView.setSelected(false);
	}

	void markMiddleFont() {
		bigFontView.setSelected(false);
		middleFontView.setSelected(true);
	}

	/** 复制链接 */
	void copyLink() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(post == null ? "" : post.getTitle(), pageUrl));
		Toast.makeText(this, "链接已复制", Toast.LENGTH_SHORT).show();
	}

	void loadDetail(boolean refresh) {
		BlogDetailMain request = new BlogDetailMain(REQUEST_DETAIL, this);
		request.setParams(String.valueOf(blogId), sourceId);
		request.setPriority(0, refresh);
		RequestManager.getInstance().add(request);
	}

	/** 回复：more 为 true 时接着末条往下取 */
	void loadReplies(boolean more) {
		if (!more) {
			lastReplyId = 0;
		}
		CommentListRequest request = new CommentListRequest(REQUEST_REPLIES, this);
		request.setParams(pageUrl.toString(), lastReplyId);
		request.setPriority(0, true);
		RequestManager.getInstance().add(request);
		loadingController.showLoading();
	}

	void setLoadMoreEnabled(boolean enabled) {
		hasMore = enabled;
	}

	/** 打开回复框，游客先去登录 */
	void showReply() {
		if (replyBox.checkLogin(new DetailReplyLoginCallback(this))) {
			showTopMenu(false);
			replyBox.show();
		}
	}

	void showTopMenu(boolean show) {
		topBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void applyFontSize() {
		moreDialog.dismiss();
		webView.changeFontSize(AppSettings.getFontSize());
	}

	/** 分享：圈子、好友、复制链接 */
	void shareTo(int from) {
		ChannelShareContent content = new ChannelShareContent(post == null ? "" : post.getTitle(), pageUrl.toString(),
				null, post == null ? "" : post.getContent(), "");
		content.setSrpId(srpId);
		content.setKeyword(keyword);
		new AlertDialog.Builder(this).setTitle("分享到")
				.setPositiveButton("圈子", new DetailShareCircleListener(this, content))
				.setNeutralButton("好友", new DetailShareFriendListener(this, content))
				.setNegativeButton("复制链接", new DetailCopyLinkListener(this)).show();
	}

	void shareToFriend(ChannelShareContent content) {
		IMShareActivity.startSYIMFriendAct(this,
				new ImShareNews(keyword, srpId, content.getTitle(), content.getUrl(), content.getImageUrl()));
	}

	void shareToCircle(ChannelShareContent content) {
		CircleNavigator.shareToCircle(this, interestId, true, content.getImageUrl(), content.getTitle(), null, 1,
				true, content.getUrl(), srpId);
	}

	void confirmDelete() {
		new AlertDialog.Builder(this).setMessage("确定删除吗？").setCancelable(false)
				.setPositiveButton("确定", new DetailDeleteConfirmListener(this)).setNegativeButton("取消", null).show();
	}

	void showTopDialog() {
		topDialog.show();
	}

	private void manage(int requestId, String path, long blogId, String token, int days) {
		Request request = new Request(requestId, (http.HttpResponseListener) this);
		request.setUrl(UrlConfig.HOST + "interest/" + path);
		request.setMethod(HttpRequest.POST);
		request.addParam("blog_id", String.valueOf(blogId));
		request.addParam("interest_id", String.valueOf(interestId));
		request.addParam("token", token);
		if (days > 0) {
			request.addParam("days", String.valueOf(days));
		}
		RequestManager.getInstance().add(request);
	}

	/** 帖子已删除：告诉打开者并关闭 */
	void closeDeleted() {
		setResult(RESULT_DELETED, new Intent().putExtra("blog_id", blogId));
		finish();
	}

	@Override
	public void onHttpResponse(Request request) {
		JsonResponse response = (JsonResponse) request.getResponse();
		switch (request.getRequestId()) {
		case REQUEST_DETAIL:
			showPost(response.getBody());
			break;
		case REQUEST_REPLIES:
			showReplies(response);
			break;
		case REQUEST_DELETE:
			new AlertDialog.Builder(this).setMessage("帖子已删除").setCancelable(false)
					.setPositiveButton("确定", new DetailDeletedCloseListener(this)).show();
			break;
		case REQUEST_TOP:
		case REQUEST_CANCEL_TOP:
		case REQUEST_PRIME:
		case REQUEST_CANCEL_PRIME:
			CircleNavigator.showMessage(this, "操作成功");
			loadDetail(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(Request request) {
		switch (request.getRequestId()) {
		case REQUEST_DETAIL:
			pendingReload = true;
			pageLoading.showError();
			hideRefresh();
			break;
		case REQUEST_REPLIES:
			loadingController.showError();
			break;
		default:
			CircleNavigator.showMessage(this, "操作失败");
			break;
		}
	}

	private void showPost(JsonObject body) {
		Gson gson = new Gson();
		// 帖子已被删除
		if (body.has("deleted") && body.get("deleted").getAsInt() == 1) {
			new AlertDialog.Builder(this).setMessage("帖子不存在或已被删除").setCancelable(false)
					.setPositiveButton("确定", new DetailMissingCloseListener(this)).show();
			return;
		}
		post = gson.fromJson(body.get("blog"), Posts.class);
		int role = body.has("role") ? body.get("role").getAsInt() : 0;
		editState = body.has("edit") ? body.get("edit").getAsInt() : 0;
		canEdit = role > 0 || post.getUser_id() == parseLong(UserManager.getInstance().getUserId());
		nickname = post.getNickname();
		adapter.setRole(role);
		adapter.setTitle(post.getTitle());
		findViewById(R.id.detail_admin).setVisibility(role > 0 ? View.VISIBLE : View.GONE);
		titleView.setText(post.getTitle());
		authorView.setText(post.getNickname() + "  " + post.getCreate_time());
		bodyView.setText(post.getContent());
		countView.setText(String.valueOf(body.has("reply_count") ? body.get("reply_count").getAsInt() : 0));
		if (body.has("navs")) {
			navigationBars = gson.fromJson(body.get("navs"),
					TypeToken.getParameterized(List.class, NavigationBar.class).getType());
			List<String> titles = new ArrayList<String>();
			for (NavigationBar bar : navigationBars) {
				titles.add(bar.title());
			}
			tabIndicator.setViewAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		}
		pendingReload = false;
		pageLoaded = true;
		pageLoading.showContent();
		hideRefresh();
		loadReplies(false);
		if (viewMode == 0) {
			showList();
		} else {
			showDetail();
		}
		loadCounter.countDown();
	}

	private void showReplies(JsonResponse response) {
		List<CommentsForCircleAndNews> page = new ArrayList<CommentsForCircleAndNews>();
		for (JsonElement e : response.getBody().getAsJsonArray("commentList")) {
			JsonObject o = e.getAsJsonObject();
			CommentsForCircleAndNews reply = new Gson().fromJson(o, CommentsForCircleAndNews.class);
			if (o.has("id")) {
				reply.setComment_id(o.get("id").getAsLong());
			}
			// 末条 id 之后的才是新一页
			if (reply.getComment_id() > lastReplyId) {
				page.add(reply);
			}
		}
		boolean firstPage = lastReplyId == 0;
		if (firstPage) {
			replies.clear();
		}
		replies.addAll(page);
		if (!page.isEmpty()) {
			lastReplyId = page.get(page.size() - 1).getComment_id();
		}
		setLoadMoreEnabled(page.size() >= 20);
		adapter.notifyDataSetChanged();
		if (firstPage && viewMode == 0) {
			showList();
		}
		loadingController.hideLoading();
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 页面与正文都加载完 */
	void onPageReady() {
		loadCounter.countDown();
	}

	static void requestCancelTop(DetailActivity activity, long blogId, String token) {
		activity.manage(REQUEST_CANCEL_TOP, "blog.cancel.top.groovy", blogId, token, 0);
	}

	static void requestPrime(DetailActivity activity, long blogId, String token) {
		activity.manage(REQUEST_PRIME, "blog.prime.groovy", blogId, token, 0);
	}

	static void requestCancelPrime(DetailActivity activity, long blogId, String token) {
		activity.manage(REQUEST_CANCEL_PRIME, "blog.cancel.prime.groovy", blogId, token, 0);
	}

	static void requestTop(DetailActivity activity, long blogId, String token, int days) {
		activity.manage(REQUEST_TOP, "blog.top.groovy", blogId, token, days);
	}

	static void requestDelete(DetailActivity activity, long blogId, String token) {
		activity.manage(REQUEST_DELETE, "blog.delete.groovy", blogId, token, 0);
	}

	/** 回复已发出：回复数加一，重取回复 */
	static void onReplySent(DetailActivity activity) {
		activity.countView.setText("" + (Integer.parseInt(activity.countView.getText().toString()) + 1));
		activity.loadReplies(false);
	}

}
