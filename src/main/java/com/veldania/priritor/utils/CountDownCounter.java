/*
 * Counts down from a starting value and calls the listener once, when countDown brings the count
 * to zero.
 */
package com.veldania.priritor.utils;

/**
 * 计数器
 */
public final class CountDownCounter {
    
	int count;
	OnZeroListener callback;

	public CountDownCounter(int _capicity, OnZeroListener _callback) {
		this.count = _capicity;
		this.callback = _callback;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getCount() {
		return this.count;
	}

	/**
	 * 计数减一，减到0时回调
	 */
	public final void countDown() {
		// At zero or below nothing happens, so the listener fires only on the step from 1 to 0;
		// setCount can re-arm the counter.
		if (this.count > 0) {
			if (this.count > 0) {
				this.count--;
			}
			if (this.count == 0)
				this.callback.onZero();
		}
	}

	public final boolean isZero() {
		return count == 0;
	}

	public static interface OnZeroListener {
		public void onZero();
	}
}
