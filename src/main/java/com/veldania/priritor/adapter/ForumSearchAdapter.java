package com.veldania.priritor.adapter;

import android.content.Context;

/**
 * 论坛搜索的结果: 帖子标题、摘要、论坛名和时间
 */
public final class ForumSearchAdapter extends DefaultSearchAdapter {

	public ForumSearchAdapter(Context context) {
		super(context);
	}
}
