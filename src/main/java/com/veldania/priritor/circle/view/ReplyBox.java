package com.veldania.priritor.circle.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;

import app.forum.ResultCallback;
import callback.ActionCallback;
import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 帖子详情页的回复框。状态 0 为游客：要回复、顶帖时先回调 onLoginNeeded (去登录)，登录回到页面后
 * 执行登录前要做的事。回复经 CommentDialog 发出 (请求 40012)，成功后回调 onSent。
 * 回复框取消时草稿按页面地址存下，再打开时读回。
 */
public class ReplyBox implements CommentRender, HttpResponseListener {

	private final Activity activity;
	private final CommentDialog dialog;
	private ResultCallback onLoginNeeded;
	private ResultCallback onSent;
	// 登录回来后要做的事
	private ResultCallback afterLogin;
	private String draftKey;

	public ReplyBox(Activity activity, String url, String srpId, String keyword, Posts posts) {
		this.activity = activity;
		this.draftKey = url;
		dialog = new CommentDialog(activity, this, url, 1, srpId, keyword, posts);
	}

	/** 0 游客，1 已登录 */
	public int getStatus() {
		return LoginUtils.isLogin() ? 1 : 0;
	}

	public int getType() {
		return getStatus();
	}

	public void setOnLoginNeeded(ResultCallback callback) {
		onLoginNeeded = callback;
	}

	public void setOnSent(ResultCallback callback) {
		onSent = callback;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	public void setInterestId(long interestId) {
		dialog.setInterestId(String.valueOf(interestId));
	}

	/** 已登录时返回 true；游客记下 then (登录回来后执行) 并回调 onLoginNeeded */
	public boolean checkLogin(ResultCallback then) {
		if (getStatus() == 1) {
			return true;
		}
		afterLogin = then;
		if (onLoginNeeded != null) {
			onLoginNeeded.onResult(null);
		}
		return false;
	}

	/** 页面 onResume 时调用：登录成功回来，执行登录前要做的事 */
	public void onResume() {
		if (afterLogin != null && getStatus() == 1) {
			ResultCallback then = afterLogin;
			afterLogin = null;
			then.onResult(null);
		}
	}

	public void show() {
		dialog.setText(PreferenceHelper.getInstance().getString(draftKey + "_text", ""));
		dialog.showDialog();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/** 取消回复：草稿按 key (页面地址) 存下 */
	public void cancel(String key) {
		draftKey = key;
		dialog.saveDraft(key);
	}

	/** 回复框关闭：清空输入，收起键盘 */
	public void clear() {
		dialog.setText("");
		dialog.onDismissed();
	}

	public void onDialogDismiss() {
		clear();
	}

	@Override
	public void loadData(int shareFrom) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		PreferenceHelper.getInstance().remove(draftKey + "_text");
		dialog.dismissProcessing();
		// the new comment's id (body comment_id), which deleting it sends
		dialog.getComment().setComment_id(((HttpResponse) request.getResponse()).getLong("comment_id"));
		if (onSent != null) {
			onSent.onResult(dialog.getComment());
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		dialog.dismissProcessing();
		Toast.makeText(activity, "回复失败", Toast.LENGTH_SHORT).show();
	}

	/** 把 ResultCallback 交给要 ActionCallback 的地方 (如回复列表删除后的回调) */
	public static ActionCallback forward(final ResultCallback callback) {
		return new Forward(callback);
	}

	private static final class Forward implements ActionCallback {
		private final ResultCallback callback;

		Forward(ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onAction(Object obj) {
			callback.onResult(obj);
		}
	}
}
