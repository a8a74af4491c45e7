package com.veldania.priritor.ent.activity;

import android.widget.Toast;

import com.veldania.priritor.ent.net.callback.DataCallback;

import java.util.List;

/** 点评发出后：成功关掉页面，失败提示并留在页面上可再发 */
class EntCommentSubmitHandler implements DataCallback<Object> {
	private final CommentActivity activity;

	EntCommentSubmitHandler(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<Object> list) {
		activity.onSubmitted();
	}

	@Override
	public void onSuccess(Object result) {
		activity.onSubmitted();
	}

	@Override
	public void onLoadFailed(Throwable error, String content) {
		activity.progressDialog2.dismiss();
		Toast.makeText(activity, "点评提交失败", Toast.LENGTH_SHORT).show();
	}
}
