package com.veldania.priritor.activity;

/**
 * 推广列表刷新: 把页面收到的广告交给列表
 */
public class AdListRefreshRunnable implements Runnable {

	private final LongTengActivity activity;

	public AdListRefreshRunnable(LongTengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.setData(activity.adItems);
		activity.adapter.notifyDataSetChanged();
	}
}
