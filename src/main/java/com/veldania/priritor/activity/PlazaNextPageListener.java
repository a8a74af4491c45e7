package com.veldania.priritor.activity;

import com.veldania.priritor.adapter.PlazaAdapter;

/**
 * 广场列表翻页: 从已列出的条数起取下一页
 */
public class PlazaNextPageListener implements PlazaAdapter.LoadNextPageListener {
	private final PlazaBaseActivity activity;

	public PlazaNextPageListener(PlazaBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadNextPage() {
		activity.putStartOffset(activity.adapter.getItemCount());
	}
}
