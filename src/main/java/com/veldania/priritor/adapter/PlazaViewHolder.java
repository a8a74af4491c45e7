package com.veldania.priritor.adapter;

import android.widget.TextView;

/**
 * 广场列表一行的控件；actionId 为点击这一行时交给页面的动作
 */
public class PlazaViewHolder {
	public int actionId;
	public TextView title;
}
