package com.veldania.priritor.signin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;

import java.util.List;

/**
 * 已签到的人：名字、签到时间、签到地址。
 */
public class SignInSignedAdapter extends BaseAdapter {

	private final Context context;

	private final List<SignInModel> list;

	public SignInSignedAdapter(Context context, List<SignInModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ydy_sign_in_item, parent, false);
		}
		bind(convertView, list.get(position));
		return convertView;
	}

	/** 一行显示的内容 */
	protected void bind(View row, SignInModel model) {
		((TextView) row.findViewById(R.id.sign_in_item_name)).setText(model.name);
		((TextView) row.findViewById(R.id.sign_in_item_time)).setText(model.sign_time);
		((TextView) row.findViewById(R.id.sign_in_item_address)).setText(model.sign_address);
	}
}
