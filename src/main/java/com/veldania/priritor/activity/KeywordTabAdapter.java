package com.veldania.priritor.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.module.SysRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页关键字 Tab: 每个关键字一个 Tab。群组频道的 Tab 底色深, 字用白色
 */
public class KeywordTabAdapter extends BaseAdapter {
	private final Context context;
	private final boolean system;
	private List<SysRecommend> keywords = new ArrayList<SysRecommend>();

	public KeywordTabAdapter(Context context, boolean system) {
		this.context = context;
		this.system = system;
	}

	public void setKeywords(List<SysRecommend> keywords) {
		this.keywords = keywords;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tab = (TextView) convertView;
		if (tab == null) {
			tab = new TextView(context);
			tab.setGravity(Gravity.CENTER);
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextColor(system ? Color.DKGRAY : Color.WHITE);
		}
		tab.setText(keywords.get(position).getKeyword());
		return tab;
	}
}
