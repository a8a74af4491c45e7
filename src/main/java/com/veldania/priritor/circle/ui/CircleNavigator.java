package com.veldania.priritor.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.veldania.priritor.GCTV.activity.GCTVPublishActivity;
import com.veldania.priritor.activity.PersonalCenterActivity;
import com.veldania.priritor.activity.Toc_PostActivity;
import com.veldania.priritor.circle.activity.CircleIndexActivityNew;
import com.veldania.priritor.circle.model.CircleMemberItem;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.model.ShareContent;
import com.veldania.priritor.league.activity.EntMapRouteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子相关页面的跳转，以及圈子页面里的提示。
 */
public class CircleNavigator {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastRes(Context context, int resId) {
		showToast(context, resId);
	}

	public static void showMessage(Context context, String text) {
		showToast(context, text);
	}

	public static void showMessage(Context context, int resId) {
		showToast(context, resId);
	}

	/** 圈子首页 */
	public static void toCircleIndex(Activity activity, String srpId, String keyword, String interestName,
			String interestLogo, int requestCode) {
		CircleIndexActivityNew.invoke(activity, srpId, keyword, interestName, interestLogo, null, null,
				requestCode);
	}

	public static void toCircleIndex(Activity activity, String srpId, String keyword, String interestName,
			String interestLogo) {
		toCircleIndex(activity, srpId, keyword, interestName, interestLogo, 0);
	}

	public static void gotoCircle(Activity activity, String srpId, String keyword, String interestName,
			String interestLogo) {
		toCircleIndex(activity, srpId, keyword, interestName, interestLogo);
	}

	public static void openCircle(Activity activity, String srpId, String keyword, String interestName,
			String interestLogo) {
		toCircleIndex(activity, srpId, keyword, interestName, interestLogo);
	}

	/** md5 为要打开的圈子栏目 */
	public static void launch(Activity activity, String srpId, String keyword, String interestName,
			String interestLogo, String md5) {
		CircleIndexActivityNew.invoke(activity, srpId, keyword, interestName, interestLogo, null, md5, 0);
	}

	/** 发帖，posts 不为空时为修改帖子；publishType 1 发帖，2 修改 */
	public static void toPost(Activity activity, Posts posts, long interestId, String srpId, String keyword,
			int publishType, String nickName) {
		Intent intent = new Intent(activity, Toc_PostActivity.class);
		intent.putExtra("posts", posts);
		intent.putExtra("interest_id", interestId);
		intent.putExtra("srp_id", srpId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("publish_type", publishType);
		intent.putExtra("nickName", nickName);
		activity.startActivity(intent);
	}

	public static void toPublishPost(Activity activity, Posts posts, long interestId, String srpId,
			String keyword, int publishType, String nickName) {
		toPost(activity, posts, interestId, srpId, keyword, publishType, nickName);
	}

	public static void startPost(Activity activity, Posts posts, long interestId, String srpId, String keyword,
			int publishType, String nickName) {
		toPost(activity, posts, interestId, srpId, keyword, publishType, nickName);
	}

	public static void editPost(Activity activity, Posts posts, long interestId, String srpId, String keyword,
			int publishType, String nickName) {
		toPost(activity, posts, interestId, srpId, keyword, publishType, nickName);
	}

	public static void startEditPost(Activity activity, Posts posts, long interestId, String srpId,
			String keyword, int publishType, String nickName) {
		toPost(activity, posts, interestId, srpId, keyword, publishType, nickName);
	}

	/** 明星圈发帖；发完回到明星页时（结果）它的动态重新加载 */
	public static void startSendPost(Activity activity, Posts posts, int publishType, String starId,
			String starName, String starLogo) {
		Intent intent = new Intent(activity, GCTVPublishActivity.class);
		intent.putExtra("publish_type", publishType);
		intent.putExtra("starId", starId);
		intent.putExtra("starName", starName);
		intent.putExtra("starLogo", starLogo);
		activity.startActivityForResult(intent, 0);
	}

	/** 选择要 @ 的圈子成员的页面; 选好后以结果码 1792 返回, 成员列表在 "selMembers" 中 */
	static final String ACTION_MEMBER_SELECT = "com.veldania.priritor.action.MEMBER_SELECT";

	/** 打开圈子成员选择, selected 为已选的成员 */
	public static void openMemberSelect(Activity activity, long interestId, ArrayList<CircleMemberItem> selected) {
		Intent intent = new Intent(ACTION_MEMBER_SELECT);
		intent.putExtra("interest_id", interestId);
		intent.putExtra("selMembers", selected);
		activity.startActivityForResult(intent, 1792);
	}

	/** 圈子群聊。没有 IM 服务，只提示不可用 */
	public static void enterIm(Activity activity, String srpId, String interestName) {
		showToast(activity, "暂不支持圈子聊天");
	}

	public static void openGroupChat(Context context, String srpId, String interestName) {
		showToast(context, "暂不支持圈子聊天");
	}

	/**
	 * 分享到圈子：在圈子 interestId 里发一个带链接的新帖；posts 为空时按标题、图片、链接新建
	 */
	public static void shareToCircle(Context context, long interestId, boolean isInterest, String imageUrl,
			String title, Posts posts, int shareType, boolean fromPost, String url, String srpId) {
		if (posts == null) {
			posts = new Posts();
			posts.setTitle(title);
			posts.setImage_url(imageUrl);
			posts.setUrl(url);
			posts.setSrpId(srpId);
		}
		Intent intent = new Intent(context, Toc_PostActivity.class);
		intent.putExtra("posts", posts);
		intent.putExtra("interest_id", interestId);
		intent.putExtra("srp_id", srpId);
		intent.putExtra("publish_type", 1);
		context.startActivity(intent);
	}

	/** 个人主页 */
	public static void toPersonPage(Context context, PersonPageParam param) {
		Intent intent = new Intent(context, PersonalCenterActivity.class);
		intent.putExtra("param", param);
		context.startActivity(intent);
	}

	public static void launch(Context context, PersonPageParam param) {
		toPersonPage(context, param);
	}

	/** 把新闻分享到圈子 interestId：以新闻的标题、首图、链接发新帖 */
	public static void shareToInterest(Activity activity, ShareContent content, long interestId) {
		List<String> images = content.getImages();
		shareToCircle(activity, interestId, true, images == null || images.isEmpty() ? null : images.get(0),
				content.getTitle(), null, content.getTextType(), false, content.getNewsUrl(), content.getSrpId());
	}

	/** 把新闻分享到圈子，不指定圈子（interestId 为 0） */
	public static void shareToCircle(Activity activity, ShareContent content) {
		shareToInterest(activity, content, 0);
	}

	/** 在地图应用里显示一个位置 (经度 longitude、纬度 latitude)，没有地图应用时提示 */
	public static void showLocation(Activity activity, String title, String address, double longitude,
			double latitude, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(name) + ")"));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			showToast(activity, "您还没有下载地图");
		}
	}

	/**
	 * 按选中的路线方式（公交、驾车、步行）交给地图应用从 start 导航到 target，终点名 title；
	 * 没有地图应用时提示
	 */
	public static void navigate(Activity activity, String title, int routeType, Object path, LatLonPoint start,
			LatLonPoint target) {
		// 地图应用的方式号：0 驾车，1 公交，2 步行
		int mode = routeType == EntMapRouteActivity.ROUTE_TYPE_CAR ? 0
				: routeType == EntMapRouteActivity.ROUTE_TYPE_WALK ? 2 : 1;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?slat=" + start.getLatitude()
				+ "&slon=" + start.getLongitude() + "&dlat=" + target.getLatitude() + "&dlon=" + target.getLongitude()
				+ "&dname=" + Uri.encode(title) + "&dev=0&t=" + mode));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			showToast(activity, "您还没有下载地图");
		}
	}
}
