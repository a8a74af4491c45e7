package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;

import com.priritor.platform.newsouyue.activity.UserSubscribeActivity;
import com.veldania.priritor.circle.activity.CircleIndexActivityNew;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.listmodule.BaseInvoke;

/**
 * 列表项点击后的跳转
 */
public final class InvokeUtils {

	/** 帖子打开详情, 有地址的打开网页, 兴趣圈 (21) 打开圈子首页, 其余打开 srp */
	public static void invoke(Context context, BaseInvoke invoke) {
		if (invoke.getBlogId() > 0) {
			SearchResultItem item = new SearchResultItem();
			item.setBlog_id(invoke.getBlogId());
			item.setSrpId(invoke.getSrpId());
			item.setKeyword(invoke.getKeyword());
			item.setTitle(invoke.getTitle());
			item.setUrl(invoke.getUrl());
			LoginUtils.detail(context, item, -1);
		} else if (StringUtils.isNotEmpty(invoke.getUrl())) {
			LoginUtils.web(context, invoke.getUrl(), "interactWeb", invoke.getTitle(), null, -1);
		} else if (invoke.getType() == 21) {
			CircleIndexActivityNew.invoke((Activity) context, invoke.getSrpId(), invoke.getKeyword(), null, null, null, null, 0);
		} else {
			LoginUtils.srp(context, invoke.getKeyword(), invoke.getSrpId(), invoke.getClickFrom());
		}
	}

	public static void handleInvoke(Context context, BaseInvoke invoke) {
		invoke(context, invoke);
	}

	public static void open(Context context, BaseInvoke invoke) {
		invoke(context, invoke);
	}

	/**
	 * 首页球的跳转. 0: srp(关键词, srpId, 图片, 来源); 4: 兴趣圈首页(srpId, 关键词, 标题, 图片, md5);
	 * 8: 订阅管理
	 */
	public static void invoke(int type, Activity activity, String... args) {
		switch (type) {
		case 0:
			LoginUtils.srp(activity, args[0], args[1], args[3]);
			break;
		case 4:
			CircleIndexActivityNew.invoke(activity, args[0], args[1], args[2], args[3], args[2], args[4], 0);
			break;
		case 8:
			UserSubscribeActivity.invoke(activity);
			break;
		default:
			break;
		}
	}
}
