/*
 * Binds a special-topic entry into a row with a large picture, date, description and tag text,
 * under a white title. Each text goes through ListItemUtils.setTextOrHide, so which views show
 * depends on the entry's fields. Listeners and clicks are left to the base class.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.SpecialItemData;

public final class SpecialItem extends BaseViewHolder {

	TextView dateText;
	TextView descText;
	TextView tagText;
	ZSImageView image;

	public SpecialItem(Context context, int viewType, int where, BaseListAdapter adapter) {
		super(context, viewType, where, adapter);
	}

	@Override
	public final View getView() {
		itemView = View.inflate(context, R.layout.listitem_special, null);
		dateText = (TextView) itemView.findViewById(R.id.date);
		descText = (TextView) itemView.findViewById(R.id.desc);
		image = (ZSImageView) itemView.findViewById(R.id.image);
		tagText = (TextView) itemView.findViewById(R.id.tag_text);
		return super.getView();
	}

	@Override
	public final void setListeners() {
		super.setListeners();
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		SpecialItemData data = (SpecialItemData) adapter.getItem(position);
		loadImage(image, data.getBigImgUrl(), R.drawable.default_big, null);
		ListItemUtils.setTextOrHide(dateText, data.getHappenTime());
		ListItemUtils.setTextOrHide(descText, data.getDesc());
		ListItemUtils.setTextOrHide(tagText, data.getFocus());
		// The title color is set on every bind, over the inherited titleView.
		titleView.setTextColor(Color.WHITE);
	}

}
