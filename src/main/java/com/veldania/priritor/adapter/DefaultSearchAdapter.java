package com.veldania.priritor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.utils.StringUtils;

import java.util.List;

/**
 * 搜索结果的通用列表: 标题、摘要、来源、时间和第一张图。各类结果只是布局不同,
 * 布局里有哪个控件就填哪个。
 */
public class DefaultSearchAdapter extends SearchResultAdapter {

	private final int layoutId;

	public DefaultSearchAdapter(Context context) {
		this(context, R.layout.list_item_search);
	}

	DefaultSearchAdapter(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
		setViewTypeCount(1);
	}

	@Override
	View createItemView(int position, View convertView, SearchViewHolder holder) {
		View view = inflateView(layoutId);
		holder.titleView = (TextView) view.findViewById(R.id.tv_item_title);
		holder.descView = (TextView) view.findViewById(R.id.tv_item_description);
		holder.sourceView = (TextView) view.findViewById(R.id.item_source);
		holder.dateView = (TextView) view.findViewById(R.id.item_date);
		holder.countView = (TextView) view.findViewById(R.id.count_text);
		holder.iconImage = (ImageView) view.findViewById(R.id.iv_item_img);
		return view;
	}

	@Override
	void bindView(int position, SearchViewHolder holder) {
		SearchResultItem item = results.get(position);
		holder.item = item;
		setText(holder.titleView, item.getTitle());
		setText(holder.descView, stripLineBreaks(item.getDescription()));
		setText(holder.sourceView, item.source());
		setText(holder.dateView, StringUtils.formatDate(item.date()));
		if (holder.iconImage != null) {
			List<String> images = item.getImages();
			if (getImageEnabled() && images != null && images.size() > 0) {
				holder.iconImage.setVisibility(View.VISIBLE);
				PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, images.get(0), holder.iconImage,
						ImageOptions.defaultOptions);
			} else {
				holder.iconImage.setVisibility(View.GONE);
			}
		}
		applyReadState(holder);
		bindListeners(position, holder);
	}

	/** 点来源交给 itemClickListener, 长按标题交给 itemPressListener */
	private void bindListeners(final int position, final SearchViewHolder holder) {
		final SearchResultItem item = holder.item;
		if (itemClickListener != null && holder.sourceView != null) {
			holder.sourceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onClick(item);
				}
			});
		}
		if (itemPressListener != null && holder.titleView != null) {
			holder.titleView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					itemPressListener.onItemPressed(v, position, item);
					return true;
				}
			});
		}
	}

	/** 布局里没有的控件跳过, 没有内容时隐藏 */
	static void setText(TextView view, String text) {
		if (view != null) {
			view.setText(text);
			view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}
}
