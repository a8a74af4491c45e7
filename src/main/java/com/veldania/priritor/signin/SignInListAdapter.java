package com.veldania.priritor.signin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.league.wheel.WheelDialogListener;

import java.util.List;

/**
 * 签到列表：活动名、起止时间、地址；按钮显示 a_desc（签到/签退），点击把该项交给 listener。
 */
public class SignInListAdapter extends BaseAdapter {

	private final Context context;

	private final List<SignInModel> list;

	private final WheelDialogListener.OnItemSelectedListener listener;

	public SignInListAdapter(Context context, List<SignInModel> list, WheelDialogListener.OnItemSelectedListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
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
		final SignInModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.sign_in_item_name)).setText(model.a_name);
		((TextView) convertView.findViewById(R.id.sign_in_item_time)).setText(model.a_start_time + " - " + model.a_end_time);
		((TextView) convertView.findViewById(R.id.sign_in_item_address)).setText(model.a_address);
		Button button = (Button) convertView.findViewById(R.id.sign_in_item_btn);
		button.setVisibility(View.VISIBLE);
		button.setText(model.a_desc);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemSelected(model);
			}
		});
		return convertView;
	}
}
