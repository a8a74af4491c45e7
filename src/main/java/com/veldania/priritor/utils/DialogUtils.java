package com.veldania.priritor.utils;

/**
 * 加载计数: 几项加载都完成(计数减到 0)时回调一次
 */
public final class DialogUtils {

	private int count;
	private LoadMoreListener listener;
	private LoadTask task;

	public DialogUtils(int count, LoadMoreListener listener) {
		this.count = count;
		this.listener = listener;
	}

	public DialogUtils(int count, LoadTask task) {
		this.count = count;
		this.task = task;
	}

	/** 重设计数, 不触发回调 */
	public void setCount(int count) {
		this.count = count;
	}

	public boolean isFinished() {
		return count == 0;
	}

	/** 计数减一, 从 1 减到 0 时回调; 已为 0 时不做事 */
	public void countDown() {
		if (count > 0) {
			count--;
			if (count == 0) {
				if (listener != null) {
					listener.onFinish();
					listener.onComplete();
				}
				if (task != null) {
					task.onLoaded();
				}
			}
		}
	}

	/** 回调, 按需覆盖其一 */
	public static abstract class LoadMoreListener {
		public void onFinish() {
		}

		public void onComplete() {
		}
	}

	public interface LoadTask {
		void onLoaded();
	}
}
