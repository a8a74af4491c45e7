package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.CommunityBean;

import java.util.List;

/**
 * 社群首页列表头里的一栏圈子快捷入口：标题下横排圈子的图标和名字，有未读时名字旁显示条数。
 * 类型 1 为我的社群，2 为热门推荐；没有圈子时整栏隐藏
 */
public class CommunityShortcutAdapter {

	public interface ShortcutItemClickListener {
		void onShortcutClick(CommunityBean.MyCommunityListBean item);
	}

	private final Context context;
	private final LinearLayout sectionView;
	private final LinearLayout itemsLayout;
	private final float density;
	private ShortcutItemClickListener listener;

	public CommunityShortcutAdapter(Context context, int type) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		sectionView = new LinearLayout(context);
		sectionView.setOrientation(LinearLayout.VERTICAL);
		sectionView.setVisibility(View.GONE);
		TextView titleView = new TextView(context);
		titleView.setText(type == 1 ? "我的社群" : "热门推荐");
		titleView.setTextSize(16);
		titleView.setPadding(dp(12), dp(10), dp(12), dp(6));
		sectionView.addView(titleView);
		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		itemsLayout = new LinearLayout(context);
		scrollView.addView(itemsLayout);
		sectionView.addView(scrollView);
	}

	/** 名字，有未读时后面跟条数 */
	private static String label(CommunityBean.MyCommunityListBean item) {
		return item.getMutuallyCount() > 0 ? item.getKeyword() + " " + item.getMutuallyCount() : item.getKeyword();
	}

	private int dp(int value) {
		return (int) (value * density);
	}

	public void addToHeader(LinearLayout header) {
		header.addView(sectionView);
	}

	public void setOnShortcutClickListener(ShortcutItemClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<CommunityBean.MyCommunityListBean> items) {
		itemsLayout.removeAllViews();
		if (items == null || items.isEmpty()) {
			sectionView.setVisibility(View.GONE);
			return;
		}
		for (CommunityBean.MyCommunityListBean item : items) {
			itemsLayout.addView(createItemView(item));
		}
		sectionView.setVisibility(View.VISIBLE);
	}

	public void setRecommendData(List<CommunityBean.MyCommunityListBean> items) {
		setData(items);
	}

	private View createItemView(final CommunityBean.MyCommunityListBean item) {
		LinearLayout itemView = new LinearLayout(context);
		itemView.setOrientation(LinearLayout.VERTICAL);
		itemView.setGravity(Gravity.CENTER_HORIZONTAL);
		itemView.setPadding(dp(8), 0, dp(8), dp(10));
		ImageView logoView = new ImageView(context);
		logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		itemView.addView(logoView, new LinearLayout.LayoutParams(dp(50), dp(50)));
		PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, item.getLogo(), logoView);
		final TextView nameView = new TextView(context);
		nameView.setTextSize(12);
		nameView.setSingleLine(true);
		nameView.setMaxWidth(dp(70));
		nameView.setText(label(item));
		itemView.addView(nameView);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onShortcutClick(item);
				}
				// 点开后未读条数可能已清零
				nameView.setText(label(item));
			}
		});
		return itemView;
	}
}
