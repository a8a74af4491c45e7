package com.veldania.priritor.ui.subrecommend;

import android.content.Context;
import android.content.Intent;

import com.veldania.priritor.activity.RecSubActivity;

/**
 * Local broadcasts of the recommended-subscription pages (the item travels as extra "data") and
 * the way into those pages.
 */
public final class SubRecommendActions
{
	/** 推荐页滑到最后一页 / 从最后一页滑回 */
	public static final String ACTION_SCROLL_TO_END = "com.veldania.priritor.subrecommend.SCROLL_TO_END";
	public static final String ACTION_SCROLL_FROM_END = "com.veldania.priritor.subrecommend.SCROLL_FROM_END";
	/** 勾选 / 取消勾选一个推荐项 */
	public static final String ACTION_SUBSCRIBE = "com.veldania.priritor.subrecommend.SUBSCRIBE";
	public static final String ACTION_UNSUBSCRIBE = "com.veldania.priritor.subrecommend.UNSUBSCRIBE";

	private SubRecommendActions()
	{
	}

	/**
	 * Opens the recommended subscriptions. From settings (fromSetting) the screen returns when
	 * done instead of going on to the home screen.
	 */
	public static void open(Context context, boolean fromGuide, Long parentId, Long groupId, boolean fromSetting)
	{
		Intent intent = new Intent(context, RecSubActivity.class);
		intent.putExtra("from_guide", fromGuide);
		intent.putExtra("parent_id", parentId);
		intent.putExtra("group_id", groupId);
		if (fromSetting)
		{
			intent.putExtra("from_setting", "from_setting");
		}
		context.startActivity(intent);
	}
}
