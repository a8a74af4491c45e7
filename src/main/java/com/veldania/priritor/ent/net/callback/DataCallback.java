package com.veldania.priritor.ent.net.callback;

import java.util.List;

/** 商家接口回调：返回列表或单个对象，失败时 onLoadFailed */
public interface DataCallback<T> {
	void onSuccess(List<T> results);

	void onSuccess(T result);

	void onLoadFailed(Throwable t, String msg);
}
