package com.veldania.priritor.ent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.activity.CateFragment;
import com.veldania.priritor.ent.model.CateItem;
import com.veldania.priritor.utils.StringUtils;

import java.util.List;

/** 分类列表：第 0 行是返回上一级的假条目（顶层没有上一级，不显示也不能点），其余显示分类名 */
public class CateAdapter extends BaseAdapter {
	private final Context context;
	private final List<CateItem> cates;

	public CateAdapter(Context context, List<CateItem> cates) {
		this.context = context;
		this.cates = cates;
	}

	@Override
	public int getCount() {
		return cates.size();
	}

	@Override
	public Object getItem(int position) {
		return cates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return cates.get(position).getCate_id();
	}

	/** 顶层：分类名为空或是顶层的名字，同 MainActivity 标题栏的判断 */
	private boolean isTopLevel() {
		return StringUtils.isEmpty((Object) CateFragment.currentCateName)
				|| CateFragment.currentCateName.equals(context.getString(R.string.ent_app_name));
	}

	@Override
	public boolean isEnabled(int position) {
		return position > 0 || !isTopLevel();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		boolean noBack = position == 0 && isTopLevel();
		row.setVisibility(noBack ? View.GONE : View.VISIBLE);
		// 列表里隐藏的行仍占它的高度
		row.setMaxHeight(noBack ? 0 : Integer.MAX_VALUE);
		row.setPadding(30, 30, 30, 30);
		row.setText(position == 0 ? "返回上一级" : cates.get(position).getCate_name());
		return row;
	}
}
