package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.share.ShareType;
import com.veldania.priritor.share.ShareTypeLists;

import java.util.List;

/**
 * 分享面板的格子：图标和名称。shareType 为页面类型："41" 站外网页、视频没有搜悦好友和兴趣圈；
 * "10" 带关键词的搜索页和 "15" 圈子帖子全有；其余没有兴趣圈
 */
public class ShareGridAdapter extends BaseAdapter {

	private final Context context;
	private final int[] ids;
	private final int[] icons;
	private final String[] titles;

	public ShareGridAdapter(Context context, String shareType) {
		this.context = context;
		List<ShareType> types;
		if ("41".equals(shareType)) {
			types = ShareTypeLists.typesExceptPriritorInterest();
		} else if ("10".equals(shareType) || "15".equals(shareType)) {
			types = ShareTypeLists.defaultAllTypes();
		} else {
			types = ShareTypeLists.typesExceptInterest();
		}
		ids = ShareTypeLists.getIds(types);
		icons = ShareTypeLists.getIcons(types);
		titles = ShareTypeLists.getTitles(types);
	}

	/** 该格子的渠道号，位置不在表内时为 null */
	public Integer getShareId(int position) {
		return position >= 0 && position < ids.length ? ids[position] : null;
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sharemenu_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.share_icon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.share_way)).setText(titles[position]);
		return convertView;
	}
}
