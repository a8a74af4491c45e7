package com.veldania.priritor.ent.api.callback;

/** 评论相关接口回调 */
public interface CommentCallback<T> {
	void onSuccess(T result);

	void onFailure(Throwable error, String content);
}
