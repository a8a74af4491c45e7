package com.veldania.priritor.ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.ent.model.EntCard;

import java.util.List;

/** 会员卡列表：商家名一行，卡号一行；未取到的卡（null）显示空行 */
public class CardListAdapter extends BaseAdapter {
	private final Context context;
	private final List<EntCard> list;

	public CardListAdapter(Context context, List<EntCard> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EntCard getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		EntCard card = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(card == null ? "" : card.getCompany_name());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(card == null ? "" : card.getCard_sn());
		return convertView;
	}
}
