package com.veldania.priritor.module;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 弹出菜单（ActionPopupWindow）的一个条目：图标、标题和点击动作
 */
public class ActionItem {
	private Drawable icon;
	private String title;
	private View.OnClickListener clickListener;

	public ActionItem(Drawable icon, String title, View.OnClickListener clickListener) {
		this.icon = icon;
		this.title = title;
		this.clickListener = clickListener;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
