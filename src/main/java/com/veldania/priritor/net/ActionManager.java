package com.veldania.priritor.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.c.b.RequestStatus;
import com.google.gson.Gson;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.SelfCreateItem;
import com.veldania.priritor.utils.UserManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 最早的接口调用方式：每个方法发出一个动作（请求），结果回到调用方（Activity 或 Fragment）。
 * 成功时反射调用调用方的 "动作名 + Success" 方法，参数按它的声明给：返回的 body 由 Gson 转成参数的类型，
 * 类型为 com.c.b.RequestStatus 的参数给请求状态（时间、地址、发请求时的标记）；调用方没有这个方法时结果不交出。
 * 失败时调用方若是 GroupCreateCallback，调用 onRequestFailed(动作名, 状态)，状态带着失败的说明（msg）。
 */
public class ActionManager implements HttpResponseListener {

	private static final Gson gson = new Gson();

	private final Object caller;
	/** 搜索请求带上的 type */
	private int searchType;
	/** request(url, post) 交回结果的方式，见 request */
	private int requestType;

	public ActionManager(Object caller) {
		this.caller = caller;
	}

	public static boolean isNetworkAvailable() {
		return HttpRequestManager.getInstance().isNetworkAvailable(MainApplication.getInstance());
	}

	public static boolean isWifi(Context context) {
		return HttpRequestManager.getInstance().isWifi(context);
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	/*------------------------------ 用户 ------------------------------*/

	/** 没有登录时取一个游客身份 -> tokenSuccess(UserInfo) */
	public void requestToken() {
		send("token", "user/token.groovy", false, null, "imei", DeviceInfo.getImei());
	}

	/** -> registerSuccess(User) */
	public void register(String username, String password, String email, String nick) {
		send("register", "user/register.groovy", true, null, "name", username, "password", password, "email", email,
				"nick", nick);
	}

	/** 用户名是否可用 -> registerValidateNameSuccess(Boolean) */
	public void validateName(String name) {
		send("registerValidateName", "user/register.validate.groovy", false, null, "type", "name", "value", name);
	}

	public void validateNick(String nick) {
		send("registerValidateNick", "user/register.validate.groovy", false, null, "type", "nick", "value", nick);
	}

	public void validateEmail(String email) {
		send("registerValidateEmail", "user/register.validate.groovy", false, null, "type", "email", "value", email);
	}

	/** 邮箱是否已注册 -> validateForgotPwdEmailSuccess(Boolean) */
	public void validateForgotPwdEmail(String email) {
		send("validateForgotPwdEmail", "user/email.registered.groovy", false, null, "email", email);
	}

	/** 发送重置密码邮件 -> forgotPswSuccess(RequestStatus) */
	public void forgotPsw(String email) {
		send("forgotPsw", "user/password.forgot.groovy", true, null, "email", email);
	}

	/*------------------------------ 首页频道 ------------------------------*/

	/** 频道列表 -> homepage30Success(List&lt;ChannelItem&gt;) */
	public void loadHomepage() {
		send("homepage30", "webdata/homepage30.groovy", false, null, "token", token());
	}

	/** 用户自己的频道 -> homepage30mySuccess(HomepageData) */
	public void loadMyHomepage() {
		send("homepage30my", "webdata/homepage30.my.groovy", false, null, "token", token());
	}

	/** 分组里的关键字 -> groupKeywordsSuccess(List&lt;SysRecommend&gt;[, RequestStatus])，groupId 放在 tag 里 */
	public void groupKeywords(String groupId) {
		send("groupKeywords", "subscribe/group.keywords.groovy", false, groupId, "token", token(), "groupId", groupId);
	}

	public void loadGroupKeywords(String groupId) {
		groupKeywords(groupId);
	}

	/** 系统频道的关键字 -> sysRecomentsOfMySuccess(List&lt;SysRecommend&gt;, RequestStatus)，channelId 放在 tag 里 */
	public void loadSysRecommends(String channelId) {
		send("sysRecomentsOfMy", "subscribe/sys.recommends.my.groovy", false, channelId, "token", token(), "id",
				channelId);
	}

	/*------------------------------ 订阅与分组 ------------------------------*/

	/** 新建分组 -> groupAddSuccess(Long 分组 id) */
	public void createGroup(String token, String name) {
		send("groupAdd", "subscribe/group.create.groovy", true, null, "token", token, "name", name);
	}

	/** 订阅主页的分组 -> subscribeGroupHomepageSuccess(List&lt;SubscribeGroup&gt;) */
	public void requestGroupHomepage() {
		send("subscribeGroupHomepage", "subscribe/group.homepage.groovy", false, null, "token", token());
	}

	/** 某一类的分组 -> subscribeGroupListSuccess(List&lt;SubscribeGroup&gt;) */
	public void requestGroupsByCategory(String category) {
		send("subscribeGroupList", "subscribe/subscribe.group.list.groovy", false, null, "token", token(),
				"category", category);
	}

	/** 分组里的订阅，type 为 theme 或 system -> subscribeGroupListSuccess */
	public void requestGroupSubscriptions(long groupId, String type) {
		send("subscribeGroupList", "subscribe/subscribe.group.list.groovy", false, null, "token", token(),
				"groupId", String.valueOf(groupId), "type", type);
	}

	/** 保存分组里的订阅（逗号分隔的 id），srp -> subscribeModifySrpSuccess，其他 -> subscribeModifySubSuccess */
	public void modifySubscriptions(String category, String token, String ids, long groupId) {
		send("srp".equals(category) ? "subscribeModifySrp" : "subscribeModifySub", "subscribe/subscribe.modify.groovy",
				true, null, "category", category, "token", token, "ids", ids, "groupId", String.valueOf(groupId));
	}

	/** 保存分组的顺序 -> subscribeModifySubSuccess */
	public void modifyGroups(String category, String token, List<Object> ids, long groupId) {
		modifySubscriptions(category, token, TextUtils.join(",", ids), groupId);
	}

	/** 保存全部分组的顺序 -> groupModifyNewSuccess(RequestStatus) */
	public void groupModifyNew(String token, String ids) {
		send("groupModifyNew", "subscribe/group.modify.groovy", true, null, "token", token, "ids", ids);
	}

	/** 把订阅移到另一分组 -> subscribeMoveSuccess(RequestStatus) */
	public void moveSubscriptions(String token, List<Object> ids, Long groupId) {
		send("subscribeMove", "subscribe/subscribe.move.groovy", true, null, "token", token, "ids",
				TextUtils.join(",", ids), "groupId", String.valueOf(groupId));
	}

	/** 推荐的订阅分组 -> recommentGroupSuccess(List&lt;RecommendGroup&gt;, RequestStatus) */
	public void requestRecommendGroups() {
		send("recommentGroup", "subscribe/recommend.group.groovy", false, null, "token", token());
	}

	/**
	 * 订阅一组订阅包，cancelled 为要退订的（可为 null），两者以 json 发送。
	 * -> srpSubscribe30Success(List&lt;SubscribeResult&gt;, RequestStatus)，tag 放在状态里
	 */
	public void subscribePackages(List<?> packages, List<?> cancelled, String tag) {
		send("srpSubscribe30", "subscribe/srp.subscribe30.groovy", true, tag, "token", token(), "packages",
				gson.toJson(packages), "cancelled", cancelled == null ? "" : gson.toJson(cancelled));
	}

	/** 订阅新闻源 added，退订 cancelled -> subscribeAddRssSuccess(SubscribeResult, RequestStatus) */
	public void subscribeAddRss(String userId, List<String> added, List<String> cancelled) {
		send("subscribeAddRss", "subscribe/rss.add.groovy", true, null, "userId", userId, "ids",
				TextUtils.join(",", added), "cancelIds", TextUtils.join(",", cancelled));
	}

	/** 是否订阅了这个 srp -> subscribeCheckSuccess(Long 订阅 id，没订阅为 0) */
	public void subscribeCheck(String userId, String keyword, String srpId) {
		send("subscribeCheck", "subscribe/srp.check.groovy", false, null, "userId", userId, "keyword", keyword,
				"srpId", srpId);
	}

	/** 退订 -> subscribeDeleteSuccess(Long) */
	public void subscribeDelete(String userId, Long id) {
		send("subscribeDelete", "subscribe/subscribe.delete.groovy", true, null, "userId", userId, "id",
				String.valueOf(id));
	}

	/**
	 * 订阅（cancel 为 true 时退订）这条结果的 srp。成功后由 context 发出 "subscribeState" 广播：
	 * rssId 为 context 的类名，userWordId 为订阅 id（退订后为 0）
	 */
	public void toggleSubscribe(String userId, SearchResultItem item, final Context context, final boolean cancel) {
		HttpRequest request = new ActionRequest(cancel ? "subscribeCancel" : "subscribeAdd", null, Long.class) {
			@Override
			protected void notifyResponse() {
				super.notifyResponse();
				Intent intent = new Intent("subscribeState");
				intent.putExtra("rssId", context.getClass().getSimpleName());
				intent.putExtra("userWordId", cancel ? 0L : (Long) getResponse());
				context.sendBroadcast(intent);
			}
		};
		send(request, cancel ? "subscribe/srp.delete.groovy" : "subscribe/srp.add.groovy", true, "userId", userId,
				"keyword", item.getKeyword(), "srpId", item.getSrpId());
	}

	/*------------------------------ 资讯 ------------------------------*/

	/** 资讯的导航与地址 -> newsDetailSuccess(NavList) */
	public void newsDetail(String url, String keyword, String srpId) {
		send("newsDetail", "webdata/news.detail.groovy", false, null, "url", url, "keyword", keyword, "srpId", srpId);
	}

	/** 推送来的资讯 -> newsDetailSuccess(NavList) */
	public void pushNewsDetail(String keyword, String srpId, Long pushId) {
		send("newsDetail", "webdata/news.detail.groovy", false, null, "keyword", keyword, "srpId", srpId, "pushId",
				String.valueOf(pushId), "uid", UserManager.getInstance().getUserId());
	}

	/** 取页面原文（html），ugc 页面带上 token -> readNewsDetailSuccess(String) */
	public void readNewsDetail(String url, boolean ugc) {
		HttpRequest request = new ActionRequest("readNewsDetail", null, null) {
			@Override
			public Object parseResponse(HttpRequest request, String respString) {
				return respString;
			}
		};
		send(request, ugc ? url + "&token=" + token() : url, false);
	}

	/** 评论数、是否收藏、是否顶过 -> newsCountSuccess(ItemStats) */
	public void newsCount(String userId, String url) {
		send("newsCount", "webdata/news.count.groovy", false, null, "userId", userId, "url", url);
	}

	/** -> shortURLSuccess(String) */
	public void requestShortUrl(String url) {
		send("shortURL", "shortURL.groovy", true, null, "method", "set", "url", url);
	}

	/** 收藏已有 id 的资讯 -> favoriteAddSuccess(Long) */
	public void addFavoriteById(String userId, long newsId) {
		send("favoriteAdd", "favorite/favorite.add.groovy", true, null, "userId", userId, "newsId",
				String.valueOf(newsId));
	}

	public void addFavorite(String userId, String url, String title, String keywords, String description, String date,
			String source, String keyword, String srpId) {
		send("favoriteAdd", "favorite/favorite.add.groovy", true, null, "userId", userId, "url", url, "title", title,
				"keywords", keywords, "description", description, "date", date, "source", source, "keyword", keyword,
				"srpId", srpId);
	}

	/** -> favoriteDeleteSuccess(RequestStatus) */
	public void deleteFavorite(String userId, String url) {
		send("favoriteDelete", "favorite/favorite.cancel.groovy", true, null, "userId", userId, "url", url);
	}

	/** 顶已有 id 的资讯 -> upSuccess(Long) */
	public void upById(String userId, long newsId) {
		send("up", "favorite/up.add.groovy", true, null, "userId", userId, "newsId", String.valueOf(newsId));
	}

	public void up(String userId, String url, String title, String image, String description, long date,
			String source, String keyword, String srpId) {
		send("up", "favorite/up.add.groovy", true, null, "userId", userId, "url", url, "title", title, "image", image,
				"description", description, "date", String.valueOf(date), "source", source, "keyword", keyword,
				"srpId", srpId);
	}

	/** 我的评论，lastId 为 0 时取第一页 -> commentListMySuccess(CommentListResponse) */
	public void commentListMy(String token, long lastId, int type) {
		send("commentListMy", "interest/comment4.3.list.my.groovy", false, null, "token", token, "last_id",
				String.valueOf(lastId), "type", String.valueOf(type), "psize", "10");
	}

	/** 推送分组的设置 -> groupListSuccess(List&lt;GroupInfo&gt;) */
	public void groupList(String token) {
		send("groupList", "push/group.list.groovy", false, null, "token", token);
	}

	/** 一个分组是否推送 -> groupSettingModifySuccess(RequestStatus) */
	public void groupSettingModify(String token, String groupId, boolean push) {
		send("groupSettingModify", "push/group.setting.modify.groovy", true, null, "token", token, "groupId", groupId,
				"push", String.valueOf(push));
	}

	/*------------------------------ 搜索 ------------------------------*/

	/** 搜索提示 -> tooltipSuccess(List&lt;KeywordItem&gt;) */
	public void requestTooltip(String keyword, String category) {
		send("tooltip", "webdata/tooltip.groovy", false, null, "keyword", keyword, "category", category);
	}

	/** 关键字的版本 -> keywordVersionSuccess(KeywordItem) */
	public void requestKeywordVersion(String keyword) {
		send("keywordVersion", "webdata/keyword.version.groovy", false, null, "keyword", keyword);
	}

	/** 分页搜索 -> searchResultByPageSuccess(List&lt;SearchItem&gt;, RequestStatus)，tag 放在状态里 */
	public void searchByPage(String keyword, int page, String tag) {
		send("searchResultByPage", "webdata/search.page.groovy", false, tag, "keyword", keyword, "pno",
				String.valueOf(page), "token", token());
	}

	/** 以下都 -> searchResultSuccess(SearchResult, RequestStatus) */
	public void searchResult(String keyword, String srpId, int page) {
		send("searchResult", "webdata/search.result.groovy", false, null, "keyword", keyword, "srpId", srpId, "pno",
				String.valueOf(page), "type", String.valueOf(searchType));
	}

	public void searchKeyword(String keyword, String srpId, int page) {
		searchResult(keyword, srpId, page);
	}

	/** 导航标签的地址 */
	public void searchResult(String url, int page) {
		send("searchResult", url, false, null, "pno", String.valueOf(page), "type", String.valueOf(searchType));
	}

	public void searchByUrl(String url, int page) {
		searchResult(url, page);
	}

	public void searchByCategory(String url, Long categoryId, String category) {
		send("searchResult", url, false, null, "categoryId", String.valueOf(categoryId), "category", category);
	}

	/** 推荐企业 */
	public void searchCompanies(String keyword, String srpId, int page) {
		send("searchResult", "webdata/search.company.groovy", false, null, "keyword", keyword, "srpId", srpId, "pno",
				String.valueOf(page));
	}

	/** 推荐企业 tab 的企业广告 -> adListSuccess(AdListResponse) */
	public void searchRecommendCompanies(String keyword, String srpId, int page) {
		adList(keyword, srpId, 0);
	}

	/** 问答 */
	public void searchQa(String keyword, int page) {
		send("searchResult", "webdata/search.qa.groovy", false, null, "keyword", keyword, "pno", String.valueOf(page));
	}

	/** 导航标签的下一页 -> searchResultToLoadMoreSuccess(SearchResult) */
	public void searchResultLoadMore(String url, long lastId) {
		send("searchResultToLoadMore", url, false, null, "lastId", String.valueOf(lastId), "type",
				String.valueOf(searchType));
	}

	/** 导航标签下拉刷新 -> searchResultToPullDownRefreshSuccess(SearchResult, RequestStatus) */
	public void searchResultToPullDownRefresh(String url) {
		send("searchResultToPullDownRefresh", url, false, null, "pno", "0", "type", String.valueOf(searchType));
	}

	/** 有问必答提问 -> wendaAskSuccess(RequestStatus) */
	public void wendaAsk(String keyword, String srpId, String content, String imei, String anonymous) {
		send("wendaAsk", "webdata/wenda.ask.groovy", true, null, "keyword", keyword, "srpId", srpId, "content",
				content, "imei", imei, "anonymous", anonymous, "token", token());
	}

	/** 在 srp 的微博、论坛、博客栏目里发原创 -> selfCreateAddSuccess(RequestStatus) */
	public void selfCreateAdd(SelfCreateItem item, String title, String content) {
		send("selfCreateAdd", "webdata/selfcreate.add.groovy", true, null, "keyword", item.getKeyword(), "srpId",
				item.getSrpId(), "navId", item.getNavId(), "type", String.valueOf(item.getType()), "title", title,
				"content", content, "token", token());
	}

	/*------------------------------ 广场与广告 ------------------------------*/

	/** -> getPlazaHomeSuccess(PlazaHome, RequestStatus) */
	public void getPlazaHome() {
		send("getPlazaHome", "plaza/plaza.home.groovy", false, null);
	}

	/** 广场某一类的列表，params 的值按文字发送 -> getPlazaDataSuccess(PlazaDataResponse, RequestStatus) */
	public void getPlazaData(String category, HashMap<String, Object> params) {
		HttpRequest request = new ActionRequest("getPlazaData", null, null);
		for (Map.Entry<String, Object> e : params.entrySet()) {
			request.addParams(e.getKey(), String.valueOf(e.getValue()));
		}
		send(request, "plaza/plaza.data.groovy", false, "category", category);
	}

	/** 广场的热门新闻源 -> getPlazaSubRSSSuccess(List&lt;SubscribeRss&gt;, RequestStatus) */
	public void getPlazaSubRSS() {
		send("getPlazaSubRSS", "plaza/plaza.sub.rss.groovy", false, null);
	}

	/** 广场的热门 srp -> getPlazaSubSRPSuccess(List&lt;SubscribeSrp&gt;, RequestStatus) */
	public void getPlazaSubSRP() {
		send("getPlazaSubSRP", "plaza/plaza.sub.srp.groovy", false, null);
	}

	/** -> adListSuccess(AdListResponse) */
	public void adList(String keyword, String srpId, int type) {
		send("adList", "webdata/ad.list.groovy", false, null, "keyword", keyword, "srpId", srpId, "type",
				String.valueOf(type));
	}

	/** 页面打开时预取的广告，调用方没有 loadAdListSuccess 时不交出 */
	public void loadAdList(int type) {
		send("loadAdList", "webdata/ad.list.groovy", false, null, "type", String.valueOf(type));
	}

	/*------------------------------ 模板页 ------------------------------*/

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/** 请求完整地址 url；类型 2 为九宫格页面的更新时间 -> getSudokuUpdateTimeSuccess(HttpResponse, RequestStatus) */
	public void request(String url, boolean post) {
		if (requestType == 2) {
			send("getSudokuUpdateTime", url, post, null);
		}
	}

	/*------------------------------ 发送与回调 ------------------------------*/

	private String token() {
		return UserManager.getInstance().getToken();
	}

	/** params 为键、值交替；path 不以 http 开头时接在接口地址后 */
	private void send(String action, String path, boolean post, String tag, String... params) {
		send(new ActionRequest(action, tag, null), path, post, params);
	}

	private void send(HttpRequest request, String path, boolean post, String... params) {
		request.setUrl(path.startsWith("http") ? path : UrlConfig.HOST + path);
		request.setMethod(post ? HttpRequest.POST : HttpRequest.GET);
		for (int i = 0; i < params.length; i += 2) {
			request.addParams(params[i], params[i + 1]);
		}
		HttpRequestManager.getInstance().doRequest(request);
	}

	/** 调用方（及其父类）中名为 name 的方法，没有时为 null */
	private Method findCallback(String name) {
		for (Class<?> c = caller.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name)) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		ActionRequest r = (ActionRequest) request;
		if (r.callback == null) {
			return;
		}
		Class<?>[] types = r.callback.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = types[i] == RequestStatus.class ? r.status : r.getResponse();
		}
		try {
			r.callback.invoke(caller, args);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		if (caller instanceof GroupCreateCallback) {
			ActionRequest r = (ActionRequest) request;
			r.status.msg = r.getError().getErrorMessage();
			((GroupCreateCallback) caller).onRequestFailed(r.action, r.status);
		}
	}

	/**
	 * 一个动作的请求：在后台线程把 body 转成回调方法第一个参数的类型（回调只收状态或没有回调时用 type，
	 * type 也为 null 时，或第一个参数就是 HttpResponse 时，结果是 HttpResponse）
	 */
	private class ActionRequest extends HttpRequest {

		final String action;
		final Method callback;
		final RequestStatus status;
		private final Type type;

		ActionRequest(String action, String tag, Type type) {
			super(0, ActionManager.this);
			this.action = action;
			this.callback = findCallback(action + "Success");
			this.status = new RequestStatus(null, tag);
			Type[] params = callback == null ? new Type[0] : callback.getGenericParameterTypes();
			this.type = params.length > 0 && params[0] != RequestStatus.class ? params[0] : type;
		}

		@Override
		public void setUrl(String url) {
			super.setUrl(url);
			status.url = url;
		}

		@Override
		public Object parseResponse(HttpRequest request, String respString) throws Exception {
			HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
			return type == null || type == HttpResponse.class ? response
					: gson.fromJson(response.json.get("body"), type);
		}
	}
}
