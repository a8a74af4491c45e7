package com.veldania.priritor.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.circle.view.ReplyBox;
import com.veldania.priritor.module.GalleryCommentDetailItem;
import com.veldania.priritor.utils.LoginUtils;

import app.forum.ResultCallback;

/**
 * 评论页底部的“写评论”条：点击打开评论框 (ReplyBox)，游客先去登录，登录回来后再打开。
 * 发出的评论经 ReplyBox 回调 onSent。
 */
public class CommentBottomView extends TextView implements View.OnClickListener {

	private final ReplyBox replyBox;

	public CommentBottomView(final Activity activity, GalleryCommentDetailItem item, int loginRequestCode) {
		super(activity);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(24, 24, 24, 24);
		setTextColor(Color.GRAY);
		setText("写评论...");
		setOnClickListener(this);
		replyBox = new ReplyBox(activity, item.getUrl(), item.getSrpId(), item.getKeyword(), null);
		final int requestCode = loginRequestCode;
		replyBox.setOnLoginNeeded(new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				LoginUtils.toLogin(activity, requestCode);
			}
		});
	}

	public void setOnSent(ResultCallback callback) {
		replyBox.setOnSent(callback);
	}

	@Override
	public void onClick(View v) {
		open();
	}

	/** 打开评论框；游客先去登录 */
	private void open() {
		if (replyBox.checkLogin(new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				replyBox.show();
			}
		})) {
			replyBox.show();
		}
	}

	/** 页面打开时弹出评论框和键盘；游客不弹，点“写评论”时再去登录 */
	public void showKeyboard() {
		if (replyBox.getStatus() == 1 && !replyBox.isShowing()) {
			replyBox.show();
		}
	}

	/** 页面 onResume：登录回来后打开评论框 */
	public void onResume() {
		replyBox.onResume();
	}
}
