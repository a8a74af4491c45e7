package com.veldania.priritor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.veldania.priritor.module.SubscribeRss;

/**
 * 广场订阅排行点击一个新闻源: 勾选或取消，点完成时提交
 */
public class PlazaSubscribeRankRssItemClickListener implements AdapterView.OnItemClickListener {
	private final PlazaSubscribeRankActivity activity;

	public PlazaSubscribeRankRssItemClickListener(PlazaSubscribeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof SubscribeRss) {
			((SubscribeRss) item).check = !((SubscribeRss) item).check;
			((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
		}
	}
}
