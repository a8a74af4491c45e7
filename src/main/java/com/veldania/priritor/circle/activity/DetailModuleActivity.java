package com.veldania.priritor.circle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.CommentDialog;
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.TemplateWidgetNavData;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.PairScrollView;
import com.veldania.priritor.ui.indicator.TabPageIndicator;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.uikit.LoginDialog;
import com.veldania.priritor.utils.BrightnessUtils;
import com.veldania.priritor.utils.CountDownCounter;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UrlBuilder;
import com.veldania.priritor.utils.UserManager;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import adapter.CommentListAdapter;
import app.content.BlogDetailMain;
import app.content.CommentListRequest;
import app.content.SrpDetailFoot;
import app.content.SrpDetailMain;
import app.content.TemplatePath;
import app.forum.ResultCallback;
import app.template.TemplateRenderer;
import callback.ActionCallback;
import http.HttpRequest;
import http.Request;
import http.RequestManager;
import router.ActivityRouter;
import template.TemplateFileUtil;

/**
 * 新闻、帖子详情：正文按模板渲染在网页里，下面是评论列表，底部评论栏。
 * 打开时 extra "SearchResultItem" 为 SearchResultItem 或 DetailItem：有 blog_id 的是圈子帖子
 * (blog.detail.main，40020)，否则是 SRP 分发的新闻 (srp.detail.main，40019)。
 */
public class DetailModuleActivity extends RightSwipeActivity implements CommentRender,
		JavascriptInterface.PageListener, JavascriptInterface.OnJSClickListener, CountDownCounter.OnZeroListener {

	public static final int CONTENT_TYPE_NEWS = 0;
	public static final int CONTENT_TYPE_CIRCLE = 1;
	public static final int DETAIL_TYPE_NEWS = 2;
	public static final int DETAIL_TYPE_RSS = 3;
	public static final int KEYWORD_CATE_SPECIAL = 4;
	public static final int EDIT_IS_ALLOW = 1;
	public static final int PAGE_SIZE_5 = 5;
	public static final int REQUEST_CAMERA = 2;
	public static final int RESULT_IMAGES = 512;

	static final int REQUEST_TEMPLATE_ZIP = 0;
	static final int REQUEST_TOP = 10011;
	static final int REQUEST_CANCEL_TOP = 10012;
	static final int REQUEST_PRIME = 10013;
	static final int REQUEST_CANCEL_PRIME = 10014;
	static final int REQUEST_DELETE = 10015;
	static final int REQUEST_PUSH = 19007;
	static final int REQUEST_COMMENTS = 40018;
	static final int REQUEST_SRP_MAIN = 40019;
	static final int REQUEST_BLOG_MAIN = 40020;
	static final int REQUEST_BLOG_FOOT = 40024;
	static final int REQUEST_SRP_FOOT = 40025;
	static final int REQUEST_TEMPLATE_PATH = 40026;

	/** 详情模板所在目录，渲染模板时记下 */
	public static String templateDir;

	/** 判断网络用的 Context */
	Context context = this;

	// 打开的条目
	String keyword;
	String srpId;
	String contentUrl;
	String detailTitle;
	String description;
	String clickFrom;
	String channelName;
	long pushId;
	long blogId;
	long interestId;
	/** 频道图标，打开频道页时带上 */
	String sourceUrl;
	/** 0 新闻，1 圈子帖子 */
	int contentType;
	/** 2 新闻，3 RSS，4 专题，其他为圈子 */
	int detailType;
	/** 1：打开后直接滑到评论 */
	int loadMode;

	// 内容
	StringBuilder contentUrlBuilder = new StringBuilder();
	String encodedUrl;
	Map<String, String> showData;
	List<TemplateWidgetNavData> navItems;
	/** 帖子 (编辑时带上) */
	Posts post;
	/** 作者昵称 */
	String nickname;
	/** 1 可以编辑 */
	int editState;
	/** 帖子内容已取到 */
	boolean canEdit;
	int userRole;
	String interestType;
	boolean isTop;
	boolean isPrime;
	/** 管理员更多操作的显示方式，传给页面 */
	int operaId;
	/** 正文已取到 */
	boolean contentLoaded;
	/** 网页已开始加载 */
	boolean loadRequested;
	boolean templateRequested;

	// 评论
	List<CommentsForCircleAndNews> comments = new ArrayList<CommentsForCircleAndNews>();
	CommentListAdapter commentAdapter;
	long lastCommentId;
	int lastVisibleIndex;
	boolean hasMoreComments;
	boolean allCommentsLoaded;
	boolean commentEnabled = true;
	CommentDialog commentDialog;
	Uri captureUri;

	// 界面
	TextView titleText;
	TabPageIndicator tabIndicator;
	PairScrollView refreshLayout;
	CustomWebView webView;
	ListView commentListView;
	View footerView;
	View emptyView;
	View bottomBar;
	View reloadButton;
	TextView commentCountText;
	LoadingController pageLoader;
	LoadingController listLoader;
	ImageButton wifiImageSwitch;
	Dialog settingsDialog;
	Dialog actionDialog;
	Dialog topDialog;
	Dialog addImageDialog;

	/** 正文渲染、网页加载完、评论取到后三者都完成 */
	CountDownCounter pageLoadTask;
	/** 帖子底部：正文取到且网页加载完 */
	CountDownCounter interestFooterTask;
	/** 新闻底部：正文取到且网页加载完 */
	CountDownCounter srpFooterTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_module);
		setCanRightSwipe(true);
		initView();
		initData();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.activity_bar_title);
		findViewById(R.id.btn_option).setOnClickListener(this::onOptionClick);
		findViewById(R.id.share_imagebutton).setOnClickListener(this::onShareClick);
		tabIndicator = (TabPageIndicator) findViewById(R.id.title_Indicator);
		tabIndicator.setVisibility(View.GONE);
		refreshLayout = (PairScrollView) findViewById(R.id.pair_scroll);

		webView = new CustomWebView(this);
		((ViewGroup) findViewById(R.id.pair_first)).addView(webView);
		webView.setPageListener(this);
		webView.setOnJSClickListener(this);

		pageLoader = new LoadingController(this, null);
		pageLoader.setRetryListener(new DetailModulePageRetryListener(this));
		listLoader = new LoadingController(this, findViewById(R.id.list_loading));
		listLoader.setRetryListener(new DetailModuleCommentRetryListener(this));

		commentListView = (ListView) findViewById(R.id.listView);
		footerView = getLayoutInflater().inflate(R.layout.ent_refresh_footer, null);
		emptyView = findViewById(R.id.detail_have_no_comment);
		emptyView.setVisibility(View.INVISIBLE);
		emptyView.setEnabled(false);
		emptyView.setOnClickListener(this::onCommentClick);
		bottomBar = findViewById(R.id.ll_circle_post_bottom_bar);
		reloadButton = findViewById(R.id.follow_post_layout);
		reloadButton.setEnabled(false);
		reloadButton.setOnClickListener(this::onCommentClick);
		commentCountText = (TextView) findViewById(R.id.follow_post_count);
	}

	private void initData() {
		readItem(getIntent().getSerializableExtra("SearchResultItem"));
		interestId = getIntent().getLongExtra("interest_id", interestId);
		contentType = blogId > 0 ? CONTENT_TYPE_CIRCLE : CONTENT_TYPE_NEWS;
		titleText.setText(keyword);

		commentAdapter = new CommentListAdapter(this, comments, new ArrayList<CommentsForCircleAndNews>(), 0,
				interestId, 3);
		commentAdapter.setContentMode(contentType);
		commentAdapter.setOnDeleteListener(new ResultAction(new DetailModuleCommentDeletedCallback(this)));
		commentListView.setOnScrollListener(new DetailModuleCommentScrollListener(this));

		new Thread(new DetailModuleEmojiInitRunnable(this)).start();

		pageLoadTask = new CountDownCounter(3, new DetailModulePageLoadedListener(this));
		interestFooterTask = new CountDownCounter(2, new DetailModuleCircleFooterListener(this));
		srpFooterTask = new CountDownCounter(2, this);

		if (contentType == CONTENT_TYPE_CIRCLE) {
			loadCircleContent();
		} else {
			loadNewsContent();
		}
	}

	/** 调用方放入的条目：SearchResultItem 或 DetailItem */
	private void readItem(Serializable extra) {
		if (extra instanceof DetailItem) {
			DetailItem item = (DetailItem) extra;
			keyword = item.getKeyword();
			srpId = item.getSrpId();
			contentUrl = item.getUrl();
			blogId = item.getBlogId();
			pushId = item.getPushId();
			detailTitle = item.getTitle();
			description = item.getDescription();
			clickFrom = item.getClickFrom();
			channelName = item.getmChannelName();
			loadMode = item.getSkip();
		} else if (extra instanceof SearchResultItem) {
			SearchResultItem item = (SearchResultItem) extra;
			keyword = item.getKeyword();
			srpId = item.getSrpId();
			contentUrl = item.getUrl();
			blogId = item.getBlog_id();
			pushId = item.getPushId();
			detailTitle = item.getTitle();
			description = item.getDescription();
			channelName = item.getChannelName();
		}
	}

	/** 新闻：网页地址带上关键词和原文地址，正文由 srp.detail.main 取 */
	void loadNewsContent() {
		contentUrlBuilder.setLength(0);
		contentUrlBuilder.append(UrlConfig.HOST_SHARE()).append("newsdetail/index?keyword=").append(encode(keyword))
				.append("&srpId=").append(srpId == null ? "" : srpId).append("&url=").append(encode(contentUrl))
				.append("&token=").append(UserManager.getInstance().getToken());
		encodedUrl = encode(contentUrl);
		SrpDetailMain request = new SrpDetailMain(REQUEST_SRP_MAIN, this);
		request.setParams(keyword, String.valueOf(pushId), srpId, contentUrl, clickFrom, channelName);
		RequestManager.getInstance().add(request);
		loadRequested = true;
	}

	/** 圈子帖子：正文由 blog.detail.main 取 */
	void loadCircleContent() {
		contentUrlBuilder.setLength(0);
		contentUrlBuilder.append(UrlConfig.HOST).append("interest/interest.content.groovy?blog_id=").append(blogId)
				.append("&token=").append(UserManager.getInstance().getToken());
		encodedUrl = encode(contentUrlBuilder.toString());
		BlogDetailMain request = new BlogDetailMain(REQUEST_BLOG_MAIN, this);
		request.setParams(String.valueOf(blogId), clickFrom);
		RequestManager.getInstance().add(request);
		loadRequested = true;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** 正文已取到时重新渲染，并重取评论 */
	void refreshContent(boolean reloadComments) {
		renderContent();
		if (reloadComments) {
			loadCommentList(false);
		}
	}

	/**
	 * 正文：blog 为模板字段 (标题、正文、来源/作者、时间)，keyword、srp_id、keyword_type 等为页面信息，
	 * role、edit 为当前用户对帖子的权限，navs 为顶部频道
	 */
	private void handleMainData(JsonObject body) {
		Gson gson = new Gson();
		JsonObject blog = body.getAsJsonObject("blog");
		showData = new HashMap<String, String>();
		for (Entry<String, JsonElement> e : blog.entrySet()) {
			if (e.getValue().isJsonPrimitive()) {
				showData.put(e.getKey(), e.getValue().getAsString());
			}
		}
		if (body.has("template_version")) {
			showData.put("templateVersion", body.get("template_version").getAsString());
		}
		if (body.has("keyword")) {
			keyword = body.get("keyword").getAsString();
			titleText.setText(keyword);
		}
		if (body.has("srp_id")) {
			srpId = body.get("srp_id").getAsString();
		}
		detailType = body.has("keyword_type") ? body.get("keyword_type").getAsInt() : contentType == 0 ? DETAIL_TYPE_NEWS : 1;
		if (body.has("interest_id")) {
			interestId = body.get("interest_id").getAsLong();
		}
		if (body.has("interest_logo")) {
			sourceUrl = body.get("interest_logo").getAsString();
		}
		interestType = body.has("interest_type") ? body.get("interest_type").getAsString() : "0";
		operaId = body.has("show_admin_more") ? body.get("show_admin_more").getAsInt() : 0;
		userRole = body.has("role") ? body.get("role").getAsInt() : 0;
		editState = body.has("edit") ? body.get("edit").getAsInt() : 0;
		if (body.has("reply_count")) {
			commentCountText.setText(String.valueOf(body.get("reply_count").getAsInt()));
		}

		post = gson.fromJson(blog, Posts.class);
		post.setBlog_id(blogId);
		isTop = post.getTop_status() == 1;
		isPrime = post.getIs_prime() == 1;
		nickname = post.getNickname();
		canEdit = true;

		if (navItems == null && body.has("navs")) {
			navItems = gson.fromJson(body.get("navs"),
					TypeToken.getParameterized(List.class, TemplateWidgetNavData.class).getType());
			if (navItems.size() > 1) {
				List<String> titles = new ArrayList<String>();
				for (TemplateWidgetNavData nav : navItems) {
					titles.add(nav.getTitle());
				}
				tabIndicator.setViewAdapter(new ArrayAdapter<String>(this, R.layout.detail_module_tab, titles));
				tabIndicator.setOnTabReselectedListener(new DetailModuleTabReselectListener(this));
				tabIndicator.setVisibility(View.VISIBLE);
			}
		}

		commentAdapter.setKeyword(keyword);
		commentAdapter.setSrpId(srpId);
		commentAdapter.setInterestId(interestId);
		commentAdapter.setRole(userRole);
		commentAdapter.setUrl(encodedUrl);
		contentLoaded = true;

		renderContent();
		loadCommentList(false);
		if (contentType == CONTENT_TYPE_CIRCLE) {
			interestFooterTask.countDown();
		} else {
			srpFooterTask.countDown();
		}
	}

	/** 正文填进模板 (srp.html / interest.html)；还没有模板时先下载模板包 */
	private void renderContent() {
		String html = TemplateRenderer.renderTemplate(showData, contentType);
		if (html.length() == 0) {
			if (!templateRequested) {
				templateRequested = true;
				TemplatePath.send(REQUEST_TEMPLATE_PATH, this);
				return;
			}
			// 模板包取不到：直接打开网页
			webView.loadUrl(contentUrlBuilder.toString());
		} else {
			webView.loadDataWithBaseURL("file://" + UrlBuilder.getUpgradeDir(this) + "/" + templateDir + "/", html,
					"text/html", "utf-8", null);
		}
		pageLoader.goneLoading();
		pageLoadTask.countDown();
	}

	private void downloadTemplate(String dir) {
		String url = dir + new File(UrlBuilder.buildPath(this)).getName();
		RequestManager.getInstance().download(REQUEST_TEMPLATE_ZIP, UrlBuilder.getUpgradeDir(this), url, null, this);
	}

	/** 新闻底部 (相关推荐、评论数)：正文取到且网页加载完后请求 */
	@Override
	public void onZero() {
		SrpDetailFoot request = new SrpDetailFoot(REQUEST_SRP_FOOT, this);
		request.setParams(keyword, srpId, String.valueOf(pushId), contentUrl);
		RequestManager.getInstance().add(request);
	}

	private void renderFootData(JsonObject body) {
		if (body.has("html")) {
			webView.loadUrl("javascript:render(" + new Gson().toJson(body.get("html").getAsString()) + ")");
		}
		if (body.has("reply_count")) {
			commentCountText.setText(String.valueOf(body.get("reply_count").getAsInt()));
		}
	}

	/** 评论：more 为 true 时从末条往后取一页 */
	void loadCommentList(boolean more) {
		if (!more) {
			lastCommentId = 0;
			comments.clear();
			allCommentsLoaded = false;
			commentListView.setAdapter(commentAdapter);
		} else if (commentListView.getFooterViewsCount() == 0) {
			commentListView.addFooterView(footerView);
		}
		if (allCommentsLoaded) {
			listLoader.goneLoading();
			CircleNavigator.showToast(this, "已全部加载");
			hasMoreComments = false;
			return;
		}
		CommentListRequest request = new CommentListRequest(REQUEST_COMMENTS, this);
		request.setParams(encodedUrl, lastCommentId);
		request.setPriority(0, true);
		RequestManager.getInstance().add(request);
	}

	private void showComments(JsonResponse response) {
		listLoader.goneLoading();
		List<CommentsForCircleAndNews> page = new ArrayList<CommentsForCircleAndNews>();
		Gson gson = new Gson();
		for (JsonElement e : response.getBody().getAsJsonArray("commentList")) {
			JsonObject o = e.getAsJsonObject();
			CommentsForCircleAndNews comment = gson.fromJson(o, CommentsForCircleAndNews.class);
			if (o.has("id")) {
				comment.setComment_id(o.get("id").getAsLong());
			}
			// 末条之后的才是这一页
			if (comment.getComment_id() > lastCommentId) {
				page.add(comment);
			}
		}
		if (!page.isEmpty()) {
			lastCommentId = page.get(page.size() - 1).getComment_id();
			comments.addAll(page);
		}
		commentAdapter.notifyDataSetChanged();
		if (commentAdapter.getCount() == 0 || page.size() < PAGE_SIZE_5) {
			allCommentsLoaded = true;
			hasMoreComments = false;
			commentListView.removeFooterView(footerView);
		} else {
			hasMoreComments = true;
		}
		emptyView.setVisibility(commentAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		pageLoadTask.countDown();
	}

	@Override
	public void onPageStarted(WebView view, String url) {
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!loadRequested || webView == null) {
			return;
		}
		pageLoader.goneLoading();
		pageLoadTask.countDown();
		if (contentType == CONTENT_TYPE_CIRCLE) {
			interestFooterTask.countDown();
		} else {
			srpFooterTask.countDown();
		}
	}

	@Override
	public void shouldOverrideUrlLoading(WebView view, String url) {
		LoginUtils.openWebPage(this, url, null);
	}

	@Override
	public void onReceivedError() {
		loadRequested = false;
		pageLoader.showNetError();
	}

	/** 页面里的点击：管理员的更多操作 */
	@Override
	public void onJSClick(JSClick click) {
		if (click.isAdminMoreOper()) {
			if (post == null) {
				CircleNavigator.showToast(this, R.string.wait_data);
			} else {
				showAdminDialog();
			}
		}
	}

	// 底部菜单
	private Dialog showBottomDialog(View content) {
		Dialog dlg = new Dialog(this, R.style.MMTheme_DataSheet);
		Window w = dlg.getWindow();
		w.setGravity(Gravity.BOTTOM);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(content);
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dlg.show();
		return dlg;
	}

	/** 阅读设置：仅 wifi 下加载图片、亮度 */
	private void onOptionClick(View v) {
		View menu = getLayoutInflater().inflate(R.layout.detail_menu_dialog, null, false);
		wifiImageSwitch = (ImageButton) menu.findViewById(R.id.img_only_wifi);
		wifiImageSwitch.setImageResource(PreferenceUtils.isSwitchOpen(this) ? R.drawable.detail_switch_open
				: R.drawable.detail_switch_close);
		wifiImageSwitch.setOnClickListener(new DetailModuleWifiImageSwitchListener(this));
		menu.findViewById(R.id.btn_detail_ok).setOnClickListener(new DetailModuleSettingsOkClickListener(this));
		SeekBar brightnessBar = (SeekBar) menu.findViewById(R.id.seek_bar_light);
		brightnessBar.setMax(255);
		brightnessBar.setProgress(isAutoBrightness(this) ? 75 : BrightnessUtils.getBrightness(this));
		brightnessBar.setOnSeekBarChangeListener(new DetailModuleBrightnessSeekListener(this));
		settingsDialog = showBottomDialog(menu);
	}

	/** 管理员操作：编辑、删除、置顶、精华、推送 */
	private void showAdminDialog() {
		View menu = getLayoutInflater().inflate(R.layout.detail_admin_more_dialog, null, false);
		menu.findViewById(R.id.admin_cancle).setOnClickListener(new DetailModuleAdminCancelClickListener(this));
		menu.findViewById(R.id.ll_admin_edit).setOnClickListener(new DetailModuleAdminEditClickListener(this));
		menu.findViewById(R.id.ll_admin_delete).setOnClickListener(new DetailModuleAdminDeleteClickListener(this));
		menu.findViewById(R.id.ll_admin_top).setOnClickListener(new DetailModuleAdminTopClickListener(this));
		menu.findViewById(R.id.ll_admin_cancle_top).setOnClickListener(new DetailModuleAdminCancelTopClickListener(this));
		menu.findViewById(R.id.ll_admin_prime).setOnClickListener(new DetailModuleAdminPrimeClickListener(this));
		menu.findViewById(R.id.ll_admin_cancle_prime).setOnClickListener(new DetailModuleAdminCancelPrimeClickListener(this));
		menu.findViewById(R.id.ll_admin_push).setOnClickListener(new DetailModuleAdminPushClickListener(this));
		// 置顶、精华按当前状态二选一；推送只给圈主 (role 1)
		menu.findViewById(R.id.ll_admin_top).setVisibility(isTop ? View.GONE : View.VISIBLE);
		menu.findViewById(R.id.ll_admin_cancle_top).setVisibility(isTop ? View.VISIBLE : View.GONE);
		menu.findViewById(R.id.ll_admin_prime).setVisibility(isPrime ? View.GONE : View.VISIBLE);
		menu.findViewById(R.id.ll_admin_cancle_prime).setVisibility(isPrime ? View.VISIBLE : View.GONE);
		menu.findViewById(R.id.ll_admin_push).setVisibility(userRole == 1 ? View.VISIBLE : View.GONE);
		menu.findViewById(R.id.ll_admin_cancle_push).setVisibility(View.GONE);
		actionDialog = new Dialog(this, R.style.MMTheme_DataSheet);
		actionDialog.setCanceledOnTouchOutside(true);
		actionDialog.setContentView(menu);
		actionDialog.show();
	}

	void showTopDialog() {
		View menu = getLayoutInflater().inflate(R.layout.circle_totop_menu, null, false);
		menu.findViewById(R.id.textView_totop_oneweek).setOnClickListener(new DetailModuleTopOneWeekClickListener(this));
		topDialog = showBottomDialog(menu);
	}

	void confirmDelete() {
		new AlertDialog.Builder(this).setMessage("确定删除吗？").setCancelable(false)
				.setPositiveButton("确定", new DetailModuleDeleteConfirmListener(this))
				.setNegativeButton("取消", new DetailModuleDeleteCancelListener(this)).create().show();
	}

	/** 帖子管理：interest/blog.xxx.groovy，days 为置顶天数 */
	private void manage(int requestId, String path, long postsId, String token, int days) {
		Request request = new Request(requestId, (http.HttpResponseListener) this);
		request.setUrl(UrlConfig.HOST + "interest/" + path);
		request.setMethod(HttpRequest.POST);
		request.addParam("blog_id", String.valueOf(postsId));
		request.addParam("interest_id", String.valueOf(interestId));
		request.addParam("token", token);
		if (days > 0) {
			request.addParam("days", String.valueOf(days));
		}
		RequestManager.getInstance().add(request);
	}

	private void onManaged(int requestId, JsonObject body) {
		boolean ok = body.has("result") && body.get("result").getAsInt() == 1;
		CircleNavigator.showToast(this, ok ? "操作成功" : "操作失败");
		if (!ok) {
			return;
		}
		switch (requestId) {
		case REQUEST_TOP:
			isTop = true;
			break;
		case REQUEST_CANCEL_TOP:
			isTop = false;
			break;
		case REQUEST_PRIME:
			isPrime = true;
			break;
		case REQUEST_CANCEL_PRIME:
			isPrime = false;
			break;
		case REQUEST_DELETE:
			setResult(RESULT_OK, new Intent().putExtra("blog_id", blogId));
			finish();
			break;
		default:
			break;
		}
	}

	// 评论
	private void onCommentClick(View v) {
		if (!commentEnabled) {
			return;
		}
		// 私密圈只有圈友能评论
		if (userRole == 0 && contentType == CONTENT_TYPE_CIRCLE && "1".equals(interestType)) {
			new AlertDialog.Builder(this).setMessage("您还不是该圈的成员，加入后才能评论")
					.setPositiveButton("确定", new DetailModuleNotMemberOkListener(this)).show();
			return;
		}
		commentEnabled = false;
		bottomBar.setVisibility(View.INVISIBLE);
		refreshLayout.setRefreshing(true);
		showCommentEditor();
	}

	private void showCommentEditor() {
		commentDialog = new CommentDialog(this, this, encodedUrl, 3, srpId, keyword);
		commentDialog.setInterestId(String.valueOf(interestId));
		commentDialog.setTitle(detailTitle);
		commentDialog.setDescription(description);
		commentDialog.setDetailType(detailType);
		commentDialog.role = userRole;
		commentDialog.setOnCancelListener(new DetailModuleCommentCancelListener(this));
		commentDialog.setOnAlbumClick(new ResultAction(new DetailModuleAlbumCallback(this)));
		commentDialog.setOnCameraClick(new ResultAction(new DetailModuleCameraCallback(this)));
		commentDialog.setOnAddImageClick(new ResultAction(new DetailModuleAddImageCallback(this)));
		commentDialog.setOnDismissListener(new DetailModuleCommentDismissListener(this));
		commentDialog.showDialog();

		// 上次没发出去的草稿
		String key = contentUrlBuilder.toString();
		commentDialog.setText(PreferenceHelper.getInstance().getString(key + "_text", ""));
		String images = PreferenceHelper.getInstance().getString(key + "_img", "");
		if (images != null && images.length() > 0) {
			List<String> list = new Gson().fromJson(images, new DetailModuleImageListType(this).getType());
			if (list != null && !list.isEmpty()) {
				commentDialog.addImages(list);
			}
		}
	}

	void showAddImageDialog() {
		View menu = getLayoutInflater().inflate(R.layout.circle_follow_add_img_menu, null, false);
		menu.findViewById(R.id.textView_cancel).setOnClickListener(new DetailModuleAddImageCancelClickListener(this));
		menu.findViewById(R.id.textView_xiangce).setOnClickListener(new DetailModuleAddImageAlbumClickListener(this));
		menu.findViewById(R.id.textView_photo).setOnClickListener(new DetailModuleAddImageCameraClickListener(this));
		addImageDialog = showBottomDialog(menu);
	}

	void openCamera() {
		if (commentDialog.getImageCount() >= 9) {
			Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_LONG).show();
			return;
		}
		captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		if (captureUri == null) {
			Toast.makeText(this, R.string.cant_insert_album, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startActivityForResult(i, REQUEST_CAMERA);
	}

	private void onCommentSent() {
		commentDialog.dismissProgress();
		PreferenceHelper.getInstance().putString(contentUrlBuilder + "_text", "");
		PreferenceHelper.getInstance().putString(contentUrlBuilder + "_img", "");
		CircleNavigator.showToast(this, R.string.comment_detail_success);
		commentCountText.setText("" + (Integer.parseInt(commentCountText.getText().toString()) + 1));
		loadCommentList(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (commentDialog == null) {
			return;
		}
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && captureUri != null) {
			List<String> list = new ArrayList<String>();
			list.add(captureUri.toString());
			commentDialog.addImages(list);
		} else if (resultCode == RESULT_IMAGES && data != null) {
			commentDialog.addImages(data.getStringArrayListExtra("imgseldata"));
		}
	}

	// 分享
	private void onShareClick(View v) {
		new com.veldania.priritor.share.ShareDialog(this, this, contentType == CONTENT_TYPE_CIRCLE ? "15" : "9").show();
	}

	/** 分享窗选了渠道：分享到兴趣圈，游客先提示登录 */
	@Override
	public void loadData(int shareFrom) {
		if (shareFrom != 10) {
			return;
		}
		if (!LoginUtils.isLogin()) {
			new LoginDialog(this, contentType == CONTENT_TYPE_CIRCLE ? new DetailModuleCircleShareContinueListener(this)
					: new DetailModuleNewsShareContinueListener(this), ActivityRouter.LOGIN_TIP, 0).show();
			return;
		}
		shareToInterestCircle();
	}

	/** 在兴趣圈发一个带本页链接的帖子 (帖子为 2，新闻为 1) */
	void shareToInterestCircle() {
		boolean circle = contentType == CONTENT_TYPE_CIRCLE;
		CircleNavigator.shareToCircle(this, interestId, circle, "", detailTitle, null, circle ? 2 : 1, false,
				circle ? UrlConfig.HOST + "interest/interest.content.groovy?blog_id=" + blogId : contentUrl, srpId);
	}

	// 频道
	void openSrpActivity(String url, String navTitle, String md5) {
		Intent intent = new Intent(this, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		intent.putExtra("currentTitle", navTitle);
		intent.putExtra("md5", md5);
		intent.putExtra("url", url);
		intent.putExtra("opSource", "newsdetail.topnavigationbarclick.srp.view");
		startActivityForResult(intent, 3);
	}

	static void openChannel(Activity context, String srpId, String keyword, String interestName,
			String interestLogo, String navTitle, String md5, int requestCode) {
		Intent intent = new Intent(context, CircleIndexActivityNew.class);
		intent.putExtra("srp_id", srpId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("interest_name", interestName);
		intent.putExtra("interest_logo", interestLogo);
		intent.putExtra("title", navTitle);
		intent.putExtra("md5", md5);
		context.startActivityForResult(intent, requestCode);
	}

	// 请求回调
	@Override
	public void onHttpResponse(HttpRequest request) {
		int id = request.getRequestId();
		if (id == REQUEST_TEMPLATE_ZIP) {
			TemplateFileUtil.unzip(UrlBuilder.buildPath(this), UrlBuilder.getUpgradeDir(this));
			renderContent();
			return;
		}
		// 评论框的请求，结果为 HttpResponse
		if (id == CommentDialog.REQUEST_SEND) {
			onCommentSent();
			return;
		}
		if (!(request.getResponse() instanceof JsonResponse)) {
			return;
		}
		JsonResponse response = (JsonResponse) request.getResponse();
		switch (id) {
		case REQUEST_SRP_MAIN:
		case REQUEST_BLOG_MAIN:
			handleMainData(response.getBody());
			break;
		case REQUEST_SRP_FOOT:
		case REQUEST_BLOG_FOOT:
			renderFootData(response.getBody());
			break;
		case REQUEST_COMMENTS:
			showComments(response);
			break;
		case REQUEST_TEMPLATE_PATH:
			downloadTemplate(response.getBody().get("path").getAsString());
			break;
		case REQUEST_TOP:
		case REQUEST_CANCEL_TOP:
		case REQUEST_PRIME:
		case REQUEST_CANCEL_PRIME:
		case REQUEST_DELETE:
			onManaged(id, response.getBody());
			break;
		case REQUEST_PUSH:
			CircleNavigator.showToast(this, "推送成功");
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		switch (request.getRequestId()) {
		case REQUEST_SRP_MAIN:
		case REQUEST_BLOG_MAIN:
			loadRequested = false;
			pageLoader.showNetError();
			break;
		case REQUEST_COMMENTS:
			if (lastCommentId > 0) {
				commentListView.removeFooterView(footerView);
				CircleNavigator.showToast(this, "网络异常，请重试！");
				hasMoreComments = true;
			} else {
				listLoader.showNetError();
			}
			break;
		case REQUEST_TEMPLATE_PATH:
		case REQUEST_TEMPLATE_ZIP:
			renderContent();
			break;
		case CommentDialog.REQUEST_SEND:
			commentDialog.dismissProgress();
			Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
			break;
		case REQUEST_TOP:
		case REQUEST_CANCEL_TOP:
		case REQUEST_PRIME:
		case REQUEST_CANCEL_PRIME:
		case REQUEST_DELETE:
		case REQUEST_PUSH:
			Toast.makeText(this, R.string.fail, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	/** ActionCallback 转给 ResultCallback (评论框、评论列表的回调) */
	static final class ResultAction implements ActionCallback {
		private final ResultCallback callback;

		ResultAction(ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onAction(Object obj) {
			callback.onResult(obj);
		}
	}

	// 内部类用到的方法
	static boolean isAutoBrightness(DetailModuleActivity activity) {
		return BrightnessUtils.isAutoBrightness(activity);
	}

	static void disableAutoBrightness(DetailModuleActivity activity) {
		BrightnessUtils.stopAutoBrightness(activity);
	}

	static void setHasMoreComments(DetailModuleActivity activity, boolean hasMore) {
		activity.hasMoreComments = hasMore;
	}

	static void setLoadMode(DetailModuleActivity activity, int loadMode) {
		activity.loadMode = loadMode;
	}

	static void requestCancelTop(DetailModuleActivity activity, long blogId, String token) {
		activity.manage(REQUEST_CANCEL_TOP, "blog.cancel.top.groovy", blogId, token, 0);
	}

	static void requestTop(DetailModuleActivity activity, long blogId, String token, int days) {
		activity.manage(REQUEST_TOP, "blog.top.groovy", blogId, token, days);
	}

	static void requestPrime(DetailModuleActivity activity, long blogId, String token) {
		activity.manage(REQUEST_PRIME, "blog.prime.groovy", blogId, token, 0);
	}

	static void requestCancelPrime(DetailModuleActivity activity, long blogId, String token) {
		activity.manage(REQUEST_CANCEL_PRIME, "blog.cancel.prime.groovy", blogId, token, 0);
	}

	static void requestDelete(DetailModuleActivity activity, long blogId, String token) {
		activity.manage(REQUEST_DELETE, "blog.delete.groovy", blogId, token, 0);
	}

	static void setCommentEnabled(DetailModuleActivity activity, boolean enabled) {
		activity.commentEnabled = enabled;
	}
}
