package com.veldania.priritor.ent.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldania.priritor.R;

import java.util.List;

/** 点评要带的图片：本地路径，"add_pic" 一项显示为加图按钮 */
public class PicAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> items;

	public PicAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void addItem(String path) {
		items.add(path);
	}

	public void removeItem(String path) {
		items.remove(path);
	}

	public boolean contains(String path) {
		return items.contains(path);
	}

	public List<String> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		String path = items.get(position);
		if ("add_pic".equals(path)) {
			imageView.setImageResource(R.drawable.add_pic);
		} else {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = 8;
			imageView.setImageBitmap(BitmapFactory.decodeFile(path, option));
		}
		return imageView;
	}
}
