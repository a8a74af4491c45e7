package com.veldania.priritor.fragment;

import android.content.Intent;
import android.view.View;

import com.veldania.priritor.R;

/**
 * srp 搜索页的 "发布" 按钮: 打开当前栏目（微博、论坛、博客）的发布页
 */
public class SendClickListener implements View.OnClickListener {
	private final SubFolderKeywordFragment fragment;
	private final Intent intent;

	public SendClickListener(SubFolderKeywordFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_out);
	}
}
