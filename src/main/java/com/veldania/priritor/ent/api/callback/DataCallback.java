package com.veldania.priritor.ent.api.callback;

import java.util.List;

/** 商家接口回调：返回单个对象或列表 */
public interface DataCallback<T> {
	void onSuccess(T item);

	void onSuccess(List<T> list);

	void onFailure(Throwable error, String content);
}
