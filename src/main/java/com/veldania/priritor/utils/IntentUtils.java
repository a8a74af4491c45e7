package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.veldania.priritor.activity.MyCommentsActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.SubGroupActivity;
import com.veldania.priritor.activity.SubSearchActivity;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;

import java.util.List;

/**
 * 界面跳转
 */
public final class IntentUtils {

	public static boolean isLogin() {
		return LoginUtils.isLogin();
	}

	public static boolean isLoggedIn() {
		return LoginUtils.isLogin();
	}

	/** 有界面能处理该 action */
	public static boolean isActionAvailable(Context context, String action) {
		return context.getPackageManager()
				.queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	// 登录
	public static void goLogin(Context context) {
		LoginUtils.login(context, true, -1);
	}

	public static void goLogin(Activity activity, boolean onlyLogin) {
		LoginUtils.login(activity, onlyLogin, -1);
	}

	public static void gotoLogin(Activity activity, int requestCode) {
		LoginUtils.login(activity, true, requestCode);
	}

	public static void startLogin(Activity activity, int requestCode) {
		LoginUtils.login(activity, true, requestCode);
	}

	public static void startLoginForResult(Activity activity, int requestCode) {
		LoginUtils.login(activity, true, requestCode);
	}

	// 网页
	public static void openUrl(Context context, String url) {
		LoginUtils.web(context, url, "interactWeb", null, null, -1);
	}

	public static void gotoWeb(Context context, String url, String pageType, SearchResultItem item) {
		LoginUtils.web(context, url, pageType, null, item, -1);
	}

	public static void startWeb(Activity activity, String url, String pageType) {
		LoginUtils.web(activity, url, pageType, null, null, -1);
	}

	public static void startWebSrcView(Activity activity, String url, String pageType, SearchResultItem item) {
		LoginUtils.web(activity, url, pageType, null, item, -1);
	}

	public static void startWebView(Activity activity, String url, String pageType, SearchResultItem item) {
		LoginUtils.web(activity, url, pageType, null, item, -1);
	}

	/** 客服页 */
	public static void startCustomerService(Activity activity) {
		LoginUtils.web(activity, UrlConfig.SERVER + "pay/customer/service", "interactWeb", null, null, -1);
	}

	// srp 与搜索
	public static void openSrp(Context context, String keyword, String srpId, String opSource) {
		LoginUtils.srp(context, keyword, srpId, opSource);
	}

	public static void openSrp(Context context, String keyword, String srpId, String url, String title,
			String opSource) {
		Intent intent = new Intent(context, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		intent.putExtra("url", url);
		LoginUtils.start(context, intent);
	}

	/** 带简介和图片的专题(专题推荐对话框)：按关键字、srpId 打开搜索结果页 */
	public static void openSrp(Context context, String keyword, String url, String opSource, String srpId,
			String description, String image) {
		openSrp(context, keyword, srpId, url, keyword, opSource);
	}

	public static void startSrp(Context context, String keyword, String srpId, String opSource) {
		LoginUtils.srp(context, keyword, srpId, opSource);
	}

	public static void openKeyword(Context context, String keyword) {
		LoginUtils.srp(context, keyword, null, null);
	}

	/** 订阅搜索 */
	public static void openSearch(Activity activity) {
		activity.startActivity(new Intent(activity, SubSearchActivity.class));
	}

	public static void openSearchResult(Context context, SearchResultItem item) {
		LoginUtils.detail(context, item, -1);
	}

	public static void openPostDetail(Activity activity, SearchResultItem item, int position, String tagId,
			String tagName, boolean fromCircle) {
		LoginUtils.detail(activity, item, -1);
	}

	// 圈子
	public static void gotoInterest(Context context, long interestId) {
		LoginUtils.circleCard(context, interestId, 0, -1);
	}

	public static void openCircle(Activity activity, long interestId, int from) {
		LoginUtils.circleCard(activity, interestId, from, -1);
	}

	public static void openSnsPage(Activity activity, long interestId, int from) {
		LoginUtils.circleCard(activity, interestId, from, -1);
	}

	public static void startCircleDetail(Activity activity, long interestId, int from) {
		LoginUtils.circleCard(activity, interestId, from, -1);
	}

	public static void startCircleInfo(Activity activity, long interestId) {
		LoginUtils.circleCard(activity, interestId, 0, -1);
	}

	// 订阅分组
	static void group(Context context, String groupId, String title, String image) {
		Intent intent = new Intent(context, SubGroupActivity.class);
		intent.putExtra("group_id", groupId);
		intent.putExtra("group_title", title);
		intent.putExtra("group_image", image);
		LoginUtils.start(context, intent);
	}

	public static void openGroup(Context context, String groupId, String title, String image, boolean subscribed) {
		group(context, groupId, title, image);
	}

	public static void startGroup(Context context, String groupId, String title, String image, boolean subscribed) {
		group(context, groupId, title, image);
	}

	/** 给分组添加订阅 */
	public static void startGroupSubscribe(Activity activity, String groupId, String title, int requestCode) {
		Intent intent = new Intent(activity, SubSearchActivity.class);
		intent.putExtra("group_id", groupId);
		intent.putExtra("group_title", title);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startGroupSubscribeWithImage(Activity activity, String groupId, String title, int requestCode,
			String image) {
		Intent intent = new Intent(activity, SubSearchActivity.class);
		intent.putExtra("group_id", groupId);
		intent.putExtra("group_title", title);
		intent.putExtra("group_image", image);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 选图：count 为评论里已有的图片数 */
	public static void start(Activity activity, int count) {
		LoginUtils.openImagePicker(activity, count);
	}

	public static void startWithTitle(Activity activity, String title) {
		LoginUtils.openWithTitle(activity, title);
	}

	// 图片
	public static void openImageSelector(Activity activity, int count) {
		LoginUtils.selectImages(activity, count);
	}

	public static void showImage(Context context, String image) {
		LoginUtils.gallery(context, LoginUtils.single(image), 0);
	}

	public static void showImages(Activity activity, List<String> images) {
		LoginUtils.gallery(activity, images, 0);
	}

	/** 我的评论：type 0 (未登录) 先去登录，其它按 type 打开 (1 我发出的，2 回复我的) */
	public static void openCommentPage(Activity activity, int type) {
		if (type == 0) {
			goLogin(activity);
			return;
		}
		activity.startActivity(new Intent(activity, MyCommentsActivity.class).putExtra("type", type));
	}

	public static void open(Activity activity, int type) {
		openCommentPage(activity, type);
	}
}
