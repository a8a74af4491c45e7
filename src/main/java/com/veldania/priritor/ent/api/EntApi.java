package com.veldania.priritor.ent.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.ent.api.callback.CommentCallback;
import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.api.callback.EntityCallback;
import com.veldania.priritor.ent.model.Comment;
import com.veldania.priritor.ent.model.CommentStats;
import com.veldania.priritor.ent.model.News;
import com.veldania.priritor.ent.model.NewsCategory;
import com.veldania.priritor.ent.model.Page;
import com.veldania.priritor.ent.model.PastEvent;
import com.veldania.priritor.ent.model.ProductInfo;
import com.veldania.priritor.ent.model.ProductListItem;
import com.veldania.priritor.ent.model.UserProfile;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import java.lang.reflect.Type;
import java.util.List;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/** 商家接口：GET 请求经 HttpRequestManager 发出，返回 body 由 Gson 转成对象后在主线程交给回调 */
public class EntApi {
	private static final Gson gson = new Gson();
	private static String host() {
		return UrlConfig.HOST + "ent/";
	}

	/** 各类评论数 */
	public static void getCommentCounts(final DataCallback<CommentStats> callback) {
		get("comment/count", CommentStats.class, callback);
	}

	/** 商家的某类评论（type：1 好评、3 中评、2 差评），pageIndex 从 1 开始 */
	public static void getComments(int type, int pageIndex, DataCallback<Page<Comment>> callback) {
		get("comment/list", new TypeToken<Page<Comment>>() {}.getType(), callback,
				"type", String.valueOf(type), "page", String.valueOf(pageIndex));
	}

	/** 用户自己的某类评论 */
	public static void getUserComments(int type, int pageIndex, DataCallback<Page<Comment>> callback) {
		get("comment/user", new TypeToken<Page<Comment>>() {}.getType(), callback,
				"type", String.valueOf(type), "page", String.valueOf(pageIndex),
				"token", UserManager.getInstance().getToken());
	}

	/** 按逗号分隔的用户 id 取资料 */
	public static void getUserInfos(String uids, final CommentCallback<List<UserProfile>> callback) {
		request(HttpRequest.GET, "user/infos", new TypeToken<List<UserProfile>>() {}.getType(), new HttpResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.onSuccess((List<UserProfile>) request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onFailure(null, String.valueOf(request.getErrorResult()));
			}
		}, "uids", uids);
	}

	/** 发表评论（POST，带当前用户的 token），type：1 好评、3 中评、2 差评 */
	public static void addComment(int entId, int type, String content, final CommentCallback<Object> callback) {
		request(HttpRequest.POST, "comment/add", Object.class, new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.onSuccess(request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onFailure(null, String.valueOf(request.getErrorResult()));
			}
		}, "ent_id", String.valueOf(entId), "type", String.valueOf(type), "content", content,
				"token", UserManager.getInstance().getToken());
	}

	/** 商家介绍页地址 */
	public static String getEntDescUrl() {
		return host() + "desc.html?mall_id=" + CardHelper.getMallId();
	}

	/** 推送消息详情页地址 */
	public static String getPushDescUrl(long pushId) {
		return host() + "push/desc.html?push_id=" + pushId;
	}

	/** 资讯详情页地址 */
	public static String getNewsDescUrl(long newsId) {
		return host() + "news/desc.html?news_id=" + newsId;
	}

	/** 资讯分类，一个分类一个 tab */
	public static void getNewsCategories(DataCallback<NewsCategory> callback) {
		getList("news/cate", new TypeToken<List<NewsCategory>>() {}.getType(), callback,
				"mall_id", String.valueOf(CardHelper.getMallId()));
	}

	/** 某分类的资讯，pageIndex 从 1 开始 */
	public static void getNews(long cateId, int pageIndex, DataCallback<Page<News>> callback) {
		get("news/list", new TypeToken<Page<News>>() {}.getType(), callback,
				"cate_id", String.valueOf(cateId), "page", String.valueOf(pageIndex));
	}

	/** 一条资讯 */
	public static void getNews(long newsId, DataCallback<News> callback) {
		get("news/get", News.class, callback, "news_id", String.valueOf(newsId));
	}

	/** 往期活动，每页 10 条，pageIndex 从 1 开始 */
	public static void getPastEvents(int pageIndex, DataCallback<PastEvent> callback) {
		getList("event/past", new TypeToken<List<PastEvent>>() {}.getType(), callback,
				"mall_id", String.valueOf(CardHelper.getMallId()), "page", String.valueOf(pageIndex));
	}

	/** 某分类的商品，pageIndex 从 1 开始 */
	public static void getProductList(long cateId, int pageIndex, DataCallback<ProductListItem> callback) {
		getList("product/list", new TypeToken<List<ProductListItem>>() {}.getType(), callback,
				"cate_id", String.valueOf(cateId), "page", String.valueOf(pageIndex));
	}

	/** 一件商品 */
	public static void getProduct(long productId, DataCallback<ProductInfo> callback) {
		get("product/get", ProductInfo.class, callback, "gd_id", String.valueOf(productId));
	}

	private static <T> void getList(String path, Type type, final DataCallback<T> callback, String... params) {
		request(HttpRequest.GET, path, type, new HttpResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.onSuccess((List<T>) request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onFailure(null, String.valueOf(request.getErrorResult()));
			}
		}, params);
	}

	private static <T> void get(String path, Type type, final DataCallback<T> callback, String... params) {
		request(HttpRequest.GET, path, type, new HttpResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.onSuccess((T) request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onFailure(null, String.valueOf(request.getErrorResult()));
			}
		}, params);
	}

	private static void request(int method, String path, final Type type, HttpResponseListener listener, String... params) {
		HttpRequest request = new HttpRequest(0, listener) {
			@Override
			public Object parseResponse(HttpRequest request, String respString) throws Exception {
				HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
				return gson.fromJson(response.getJson().get("body"), type);
			}
		};
		request.setUrl(host() + path);
		request.setMethod(method);
		for (int i = 0; i < params.length; i += 2) {
			request.addParams(params[i], params[i + 1]);
		}
		HttpRequestManager.getInstance().doRequest(request);
	}

	/** 商家信息，按 callback 的类型解析 */
	public static <T> void getEntInfo(final EntityCallback<T> callback) {
		HttpRequest request = new HttpRequest(0, new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.deliver(request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onFailure(null, String.valueOf(request.getErrorResult()));
			}
		}) {
			@Override
			public Object parseResponse(HttpRequest request, String respString) throws Exception {
				return callback.parse(((HttpResponse) super.parseResponse(request, respString)).getBody());
			}
		};
		request.setUrl(host() + "info");
		HttpRequestManager.getInstance().doRequest(request);
	}
}
