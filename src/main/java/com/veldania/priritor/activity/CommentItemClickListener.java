package com.veldania.priritor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.module.CommentItem;
import com.veldania.priritor.utils.IntentUtils;

/**
 * 点评论: 打开被评论的页面; 底部加载行不响应
 */
public class CommentItemClickListener implements AdapterView.OnItemClickListener {
	private final MyCommentsActivity activity;

	public CommentItemClickListener(MyCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object data = parent.getItemAtPosition(position);
		if (data instanceof CommentItem) {
			IntentUtils.openUrl(activity, ((CommentItem) data).getUrl());
		}
	}
}
