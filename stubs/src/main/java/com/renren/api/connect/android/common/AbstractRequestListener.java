package com.renren.api.connect.android.common;

/**
 * Stand-in for the Renren SDK's request listener: onComplete(result) on success, onFault(error) on failure.
 */
public interface AbstractRequestListener<T> {

	void onComplete(T result);

	void onFault(Throwable error);
}
