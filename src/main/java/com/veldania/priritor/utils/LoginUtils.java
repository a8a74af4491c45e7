package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priritor.platform.newsouyue.activity.UserSubscribeActivity;
import com.priritor.platform.newsouyue.module.BigAppItemData;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.circle.activity.DetailModuleActivity;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.payment.RechargeActivity;
import com.veldania.priritor.payment.activity.MixPayActivity;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;

import java.util.ArrayList;
import java.util.List;

import statistics.EventTracker;

/**
 * 登录判断与界面跳转
 */
public final class LoginUtils {

	/** 按兴趣圈 id 打开圈子名片页(私密圈申请加入也在此页) */
	static final String ACTION_CIRCLE_CARD = "com.veldania.priritor.action.CIRCLE_CARD";
	/** 多图选择页, 选好后以结果码 0x200 返回, 图片路径在 "imgseldata" 中 */
	static final String ACTION_IMAGE_SELECT = "com.veldania.priritor.action.IMAGE_SELECT";
	static final int REQUEST_IMAGE_SELECT = 0x200;

	/** 已登录(非游客) */
	public static boolean isLogin() {
		return "1".equals(UserManager.getInstance().getUserType());
	}

	public static boolean isLoggedIn() {
		return isLogin();
	}

	/** 没有 Activity 时以新任务启动 */
	static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** requestCode 小于 0 或不是 Activity 时不取结果 */
	static void start(Context context, Intent intent, int requestCode) {
		if (requestCode >= 0 && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			start(context, intent);
		}
	}

	// 登录
	static void login(Context context, boolean onlyLogin, int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("Only_Login", onlyLogin);
		start(context, intent, requestCode);
	}

	public static void toLogin(Context context) {
		login(context, true, -1);
	}

	public static void toLogin(Context context, boolean onlyLogin) {
		login(context, onlyLogin, -1);
	}

	public static void toLogin(Context context, int requestCode) {
		login(context, true, requestCode);
	}

	public static void toLoginForResult(Context context, int requestCode) {
		login(context, true, requestCode);
	}

	public static void goLogin(Context context, boolean onlyLogin) {
		login(context, onlyLogin, -1);
	}

	public static void gotoLogin(Context context) {
		login(context, true, -1);
	}

	public static void gotoLogin(Context context, boolean onlyLogin) {
		login(context, onlyLogin, -1);
	}

	public static void showLogin(Context context) {
		login(context, true, -1);
	}

	public static void startLogin(Context context) {
		login(context, true, -1);
	}

	public static void startLoginForResult(Context context, int requestCode) {
		login(context, true, requestCode);
	}

	// 网页
	static void web(Context context, String url, String pageType, String title, SearchResultItem item, int requestCode) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		intent.putExtra("page_type", pageType);
		if (title != null) {
			intent.putExtra("web_title", title);
		}
		if (item != null) {
			intent.putExtra("searchResultItem", item);
		}
		start(context, intent, requestCode);
	}

	public static void openUrl(Context context, String url, String pageType) {
		web(context, url, pageType, null, null, -1);
	}

	public static void openUrl(Context context, String url, SearchResultItem item) {
		web(context, url, "interactWeb", null, item, -1);
	}

	public static void openWebPage(Context context, String url, SearchResultItem item) {
		web(context, url, "interactWeb", null, item, -1);
	}

	public static void openWebPage(Context context, String url, String title, String pageType) {
		web(context, url, pageType, title, null, -1);
	}

	public static void openWeb(Context context, String title, String url, String pageType, int requestCode) {
		web(context, url, pageType, title, null, requestCode);
	}

	public static void startWebActivity(Context context, String title, String url, String pageType, int requestCode) {
		web(context, url, pageType, title, null, requestCode);
	}

	public static void toWebView(Context context, String title, String url, String pageType, int requestCode) {
		web(context, url, pageType, title, null, requestCode);
	}

	public static void toWebPage(Context context, String url, String pageType, int requestCode) {
		web(context, url, pageType, null, null, requestCode);
	}

	/** srp 的网页频道 */
	public static void gotoSrpWeb(Activity activity, String keyword, String url, String channel) {
		Intent intent = new Intent(activity, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		intent.putExtra("page_keyword", keyword);
		intent.putExtra("channel", channel);
		activity.startActivity(intent);
	}

	/** 刷新当前网页: 以 js 给出的地址重新打开并关闭当前页 */
	public static void refreshBrowser(Activity activity, JSClick click) {
		web(activity, click.url(), "interactWeb", click.title(), null, -1);
		activity.finish();
	}

	// srp
	static void srp(Context context, String keyword, String srpId, String opSource) {
		Intent intent = new Intent(context, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		if (opSource != null) {
			intent.putExtra("opSource", opSource);
		}
		start(context, intent);
	}

	public static void gotoSrp(Context context, String keyword, String srpId, String opSource) {
		srp(context, keyword, srpId, opSource);
	}

	public static void openSrp(Context context, String keyword, String srpId, String image) {
		srp(context, keyword, srpId, null);
	}

	public static void openSrp(Context context, String srpId, String keyword, String opSource, String logo,
			String description) {
		srp(context, keyword, srpId, opSource);
	}

	public static void toSrp(Context context, String srpId, String keyword, String md5, String title,
			String opSource) {
		srp(context, keyword, srpId, opSource);
	}

	public static void toSrpFromClick(Activity activity, JSClick click, int requestCode) {
		Intent intent = new Intent(activity, SRPActivity.class);
		intent.putExtra("keyword", click.keyword());
		intent.putExtra("srpId", click.srpId());
		activity.startActivityForResult(intent, requestCode);
	}

	// 详情
	static void detail(Context context, SearchResultItem item, int requestCode) {
		Intent intent = new Intent(context, DetailModuleActivity.class);
		intent.putExtra("SearchResultItem", item);
		start(context, intent, requestCode);
	}

	public static void gotoDetail(Activity activity, SearchResultItem item, int requestCode) {
		detail(activity, item, requestCode);
	}

	public static void gotoInterestDetail(Activity activity, SearchResultItem item, int requestCode) {
		detail(activity, item, requestCode);
	}

	public static void openBlogDetail(Activity activity, SearchResultItem item, int position, String tagId,
			String tagName, boolean fromCircle) {
		detail(activity, item, -1);
	}

	public static void toPostDetail(Context context, String blogId, String srpId, boolean fromCircle) {
		SearchResultItem item = new SearchResultItem();
		item.setBlog_id(Long.parseLong(blogId));
		item.setSrpId(srpId);
		detail(context, item, -1);
	}

	// 圈子
	static void circleCard(Context context, long interestId, int from, int requestCode) {
		Intent intent = new Intent(ACTION_CIRCLE_CARD);
		intent.setPackage(context.getPackageName());
		intent.putExtra("interest_id", interestId);
		intent.putExtra("from", from);
		start(context, intent, requestCode);
	}

	public static void toCircleHome(Activity activity, long interestId, int from) {
		circleCard(activity, interestId, from, -1);
	}

	public static void toCircleHomeForResult(Activity activity, long interestId, int from, int requestCode) {
		circleCard(activity, interestId, from, requestCode);
	}

	public static void toPrivateCircle(Activity activity, long interestId, int from) {
		circleCard(activity, interestId, from, -1);
	}

	public static void openCircleIntro(Context context, long interestId) {
		circleCard(context, interestId, 0, -1);
	}

	public static void openCircleIntro(Context context, long interestId, int from) {
		circleCard(context, interestId, from, -1);
	}

	public static void openInterest(Context context, long interestId) {
		circleCard(context, interestId, 0, -1);
	}

	public static void openItem(Activity activity, long interestId, int from) {
		circleCard(activity, interestId, from, -1);
	}

	/** 私密圈: 到名片页申请加入 */
	public static void showPrivateCircleJoin(Activity activity, long interestId, int from, String invokeType) {
		circleCard(activity, interestId, from, -1);
	}

	// 图片
	static void gallery(Context context, List<String> images, int index) {
		TouchGallerySerializable tg = new TouchGallerySerializable();
		tg.setItems(images);
		tg.setClickIndex(index);
		Intent intent = new Intent(context, TouchGalleryActivity.class);
		intent.putExtra("touchGalleryItems", tg);
		start(context, intent);
	}

	public static void openImageBrowser(Context context, List<String> images) {
		gallery(context, images, 0);
	}

	public static void showImageBrowser(Activity activity, List<String> images) {
		gallery(activity, images, 0);
	}

	public static void showImages(Activity activity, List<String> images) {
		gallery(activity, images, 0);
	}

	/** 选图, count 为已选张数 */
	static void selectImages(Activity activity, int count) {
		Intent intent = new Intent(ACTION_IMAGE_SELECT);
		intent.setPackage(activity.getPackageName());
		intent.putExtra("selected_count", count);
		activity.startActivityForResult(intent, REQUEST_IMAGE_SELECT);
	}

	public static void openImagePicker(Activity activity, int count) {
		selectImages(activity, count);
	}

	public static void openImageSelector(Activity activity, int count) {
		selectImages(activity, count);
	}

	public static void openAlbum(Activity activity, int count) {
		selectImages(activity, count);
	}

	// 支付
	/** 商城订单支付 */
	public static void startPay(Context context, JSClick click, boolean wxAvailable, boolean aliAvailable) {
		Intent intent = new Intent(context, MixPayActivity.class);
		intent.putExtra("mall_name", click.appname());
		intent.putExtra("subject", click.title());
		intent.putExtra("category", click.getCategory());
		intent.putExtra("body", click.description());
		intent.putExtra("image", click.image());
		intent.putExtra("total_fee", click.getContent());
		intent.putExtra("out_trade_no", click.getSign_id());
		intent.putExtra("isWx", wxAvailable);
		intent.putExtra("isAli", aliAvailable);
		start(context, intent);
	}

	/** 充值金额确认支付 */
	public static void toPay(Activity activity, String money, boolean aliAvailable, boolean wxAvailable) {
		Intent intent = new Intent(activity, CheckPayActivity.class);
		intent.putExtra("total_fee", money);
		intent.putExtra("PayMoney", money);
		intent.putExtra("isAli", aliAvailable);
		intent.putExtra("isWx", wxAvailable);
		activity.startActivity(intent);
	}

	public static void toRecharge(Activity activity) {
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}

	// 其它
	/** 订阅管理 */
	public static void openWithTitle(Activity activity, String title) {
		UserSubscribeActivity.invoke(activity);
	}

	/** 按 md5 打开 srp 页面 */
	public static void openPage(Activity activity, String md5) {
		Intent intent = new Intent(activity, SRPActivity.class);
		intent.putExtra("md5", md5);
		activity.startActivity(intent);
	}

	/** 头条: 回到主界面 */
	public static void gotoHeadline(Context context) {
		Intent intent = new Intent(context, router.ActivityRouter.getMainClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		start(context, intent);
	}

	/** 首页展示统计 */
	public static void onHomeShown(Activity activity) {
		EventTracker.onEvent(activity, "home_show");
	}

	/** 大应用: 打开它的 srp */
	public static void openBigApp(Context context, BigAppItemData data) {
		srp(context, data.getKeyword(), data.getSrpId(), null);
	}

	static ArrayList<String> single(String image) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(image);
		return list;
	}
}
