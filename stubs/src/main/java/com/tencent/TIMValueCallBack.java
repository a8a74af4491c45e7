package com.tencent;

/**
 * Stand-in for Tencent IM's result callback.
 */
public interface TIMValueCallBack<T> {

	void onError(int code, String desc);

	void onSuccess(T t);
}
