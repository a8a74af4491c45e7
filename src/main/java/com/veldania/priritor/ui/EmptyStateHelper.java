package com.veldania.priritor.ui;

import android.content.Context;
import android.view.View;

/**
 * 首页频道列表的状态层：加载中、出错可重试、隐藏。container 为 null 时盖在整个页面上。
 */
public class EmptyStateHelper extends LoadingController
{
	public EmptyStateHelper(Context context, View container)
	{
		super(context, container);
	}
}
