package com.veldania.priritor.GreenChina.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.GreenChina.module.GCPolicySearchItemData;
import com.veldania.priritor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策列表的适配器：每行一条政策的标题
 */
public class MusicAdapter extends BaseAdapter {

	private Context context;
	private List<GCPolicySearchItemData> datas;

	public MusicAdapter(Context context, List<GCPolicySearchItemData> datas) {
		this.context = context;
		this.datas = datas;
	}

	public List<GCPolicySearchItemData> getDatas() {
		return datas;
	}

	/** 换成新的一页，null 为清空 */
	public void setDatas(List<GCPolicySearchItemData> datas) {
		this.datas = datas;
	}

	/** 追加下一页 */
	public void addDatas(List<GCPolicySearchItemData> more) {
		if (datas == null) {
			datas = new ArrayList<GCPolicySearchItemData>();
		}
		datas.addAll(more);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gc_policy_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.gc_policy_title)).setText(datas.get(position).getTitle());
		return convertView;
	}
}
