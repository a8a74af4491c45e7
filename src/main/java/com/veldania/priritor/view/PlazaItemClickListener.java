package com.veldania.priritor.view;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.module.PlazaItem;

/**
 * 广场首页图片条目内容区的点击：交给所在列表的条目点击（PlazaHomeItemClickListener 按类别打开）
 */
public class PlazaItemClickListener implements View.OnClickListener {
	private final View itemView;

	/** item: 条目本身，列表按位置取到的就是它 */
	public PlazaItemClickListener(View itemView, PlazaItem item) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		AdapterView<?> list = (AdapterView<?>) itemView.getParent();
		int position = list.getPositionForView(itemView);
		if (position != AdapterView.INVALID_POSITION) {
			list.performItemClick(itemView, position, list.getItemIdAtPosition(position));
		}
	}
}
