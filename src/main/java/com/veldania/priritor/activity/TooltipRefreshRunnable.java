package com.veldania.priritor.activity;

/**
 * 联想词更新后在主线程刷新联想列表
 */
public class TooltipRefreshRunnable implements Runnable {
	private final VerticalSearchActivity activity;

	public TooltipRefreshRunnable(VerticalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.suggestionAdapter.notifyDataSetChanged();
	}
}
