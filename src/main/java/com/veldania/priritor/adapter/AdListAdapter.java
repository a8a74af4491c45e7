package com.veldania.priritor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐企业（推广）列表: 图片和标题。行的 tag 是搜索结果共用的 SearchViewHolder（item 为空）。
 */
public class AdListAdapter extends BaseAdapter {

	private final Context context;
	private List<AdItem> ads = new ArrayList<AdItem>();

	public AdListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<AdItem> ads) {
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultAdapter.SearchViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_ad_pic, null);
			holder = new SearchResultAdapter.SearchViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_item_img);
			convertView.setTag(holder);
		} else {
			holder = (SearchResultAdapter.SearchViewHolder) convertView.getTag();
		}
		AdItem ad = ads.get(position);
		holder.titleView.setText(ad.getTitle());
		if (TextUtils.isEmpty(ad.getImage())) {
			holder.iconImage.setVisibility(View.GONE);
		} else {
			holder.iconImage.setVisibility(View.VISIBLE);
			PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, ad.getImage(), holder.iconImage, ImageOptions.defaultOptions);
		}
		return convertView;
	}
}
