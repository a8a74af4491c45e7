package com.veldania.priritor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.module.PlazaItem;

/**
 * 广场首页列表的点击: 按条目类别打开对应的广场列表, 其余类别打开热点事件
 */
public class PlazaHomeItemClickListener implements AdapterView.OnItemClickListener {
	private final PlazaHomeActivity activity;

	public PlazaHomeItemClickListener(PlazaHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 头部(广告)行的 item 为 null
		Object data = parent.getItemAtPosition(position);
		if (!(data instanceof PlazaItem)) {
			return;
		}
		PlazaItem item = (PlazaItem) data;
		Intent intent = new Intent();
		if ("ugc".equals(item.category)) {
			intent.setClass(activity, PlazaSelfCreateActivity.class);
		} else if ("up".equals(item.category)) {
			intent.setClass(activity, PlazaPraiseActivity.class);
		} else if ("comment".equals(item.category)) {
			intent.setClass(activity, PlazaTucaoActivity.class);
		} else if ("subscribe".equals(item.category)) {
			intent.setClass(activity, PlazaSubscribeRankActivity.class);
		} else if ("share".equals(item.category)) {
			intent.setClass(activity, PlazaHotShareActivity.class);
		} else {
			intent.setClass(activity, PlazaHotEventsActivity.class);
			intent.putExtra("key", item.title);
		}
		activity.startActivity(intent);
	}
}
