package com.veldania.priritor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.module.ReadableItem;

/**
 * 广场列表点击一行: 打开这条资讯（末尾的加载行不算）
 */
public class PlazaItemClickListener implements AdapterView.OnItemClickListener {
	private final PlazaBaseActivity activity;

	public PlazaItemClickListener(PlazaBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ReadableItem) {
			activity.openArticle((ReadableItem) item, view);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
