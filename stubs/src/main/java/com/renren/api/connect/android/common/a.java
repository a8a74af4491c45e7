package com.renren.api.connect.android.common;

/**
 * Stand-in for the Renren SDK's request listener: a(result) on success, a(error) on failure.
 */
public interface a<T> {

	void a(T result);

	void a(Throwable error);
}
