package com.veldania.priritor.circle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.HomeBallBean;

import java.util.List;

import imageloader.DisplayOptions;
import imageloader.ImageLoadListener;
import imageloader.ImageLoader;

/**
 * 首页模块的标签条：标签为各频道球的标题，titleStyle 为 "6"、"7" 时标题上方带频道图。翻页进度由宿主
 * 经 onPageScrolled 转来；点标签时回调 onTabItemClick(点之前的页, 点中的页)
 */
public class PagerSlidingTabStrip1 extends PagerSlidingTabStrip {

	public interface OnItemClickListener {
		void onTabItemClick(int prePosition, int curPosition);
	}

	private static final DisplayOptions iconOptions = new DisplayOptions.DisplayOptionsBuilder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	/** 与父类相同的左边距，两处滚到同一位置 */
	private final int scrollOffset;
	private OnItemClickListener itemClickListener;
	private List<HomeBallBean> balls;
	private boolean showIcons;

	public PagerSlidingTabStrip1(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip1(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
				getResources().getDisplayMetrics());
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void bindPager(final ViewPager pager, String titleStyle, int backColor, List<HomeBallBean> balls) {
		this.balls = balls;
		showIcons = "6".equals(titleStyle) || "7".equals(titleStyle);
		setBackgroundColor(backColor);
		setTabClickListener(new TabStripListener() {
			@Override
			public void onTabClick(int itemIndex) {
				if (itemClickListener != null) {
					itemClickListener.onTabItemClick(pager.getCurrentItem(), itemIndex);
				}
			}
		});
		setViewPager(pager);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!showIcons) {
			return;
		}
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount() && i < balls.size(); i++) {
			final TextView tab = (TextView) tabs.getChildAt(i);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.circle_title_default_icon, 0, 0);
			ImageLoader.getInstance().loadImage(balls.get(i).getImage(), iconOptions, new ImageLoadListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					tab.setCompoundDrawablesWithIntrinsicBounds(null,
							new BitmapDrawable(getResources(), loadedImage), null, null);
				}
			});
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		View tab = ((ViewGroup) getChildAt(0)).getChildAt(position);
		if (tab != null) {
			int x = tab.getLeft() + (int) (positionOffset * tab.getWidth());
			scrollTo(position > 0 || positionOffset > 0 ? x - scrollOffset : x, 0);
		}
	}
}
