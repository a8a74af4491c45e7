package com.veldania.priritor.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip bound to a ViewPager: one tab per page title, an indicator line that
 * follows the page scroll, an underline and dividers. It listens to the pager itself and hands
 * the page events on to pageChangeListener and delegatePageListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public interface TabStripListener {
		void onTabClick(int itemIndex);
	}

	public ViewPager.OnPageChangeListener pageChangeListener;
	public ViewPager.OnPageChangeListener delegatePageListener;

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private TabStripListener tabClickListener;
	private int currentPosition;
	private float currentOffset;
	private int selectedPosition;
	private int lastScrollX;
	private boolean shouldExpand;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int indicatorHeight;
	private int indicatorWidth;
	private int underlineHeight;
	private int dividerWidth;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int textSize;
	private int selectedTextSize;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			currentPosition = position;
			currentOffset = offset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				scrollToChild(position, (int) (offset * tab.getWidth()));
			}
			invalidate();
			for (ViewPager.OnPageChangeListener l : outerListeners()) {
				if (l != null) l.onPageScrolled(position, offset, offsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
			for (ViewPager.OnPageChangeListener l : outerListeners()) {
				if (l != null) l.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			for (ViewPager.OnPageChangeListener l : outerListeners()) {
				if (l != null) l.onPageScrollStateChanged(state);
			}
		}
	};

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		dividerWidth = dp(1);
		dividerPadding = dp(12);
		tabPadding = dp(12);
		scrollOffset = dp(52);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private ViewPager.OnPageChangeListener[] outerListeners() {
		return new ViewPager.OnPageChangeListener[] { pageChangeListener, delegatePageListener };
	}

	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		currentPosition = selectedPosition = pager.getCurrentItem();
		currentOffset = 0f;
		notifyDataSetChanged();
	}

	/** 按适配器的页标题重建全部 tab */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tabClickListener != null) {
						tabClickListener.onTabClick(position);
					}
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		updateTabStyles();
		invalidate();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == selectedPosition;
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected && selectedTextSize > 0 ? selectedTextSize : textSize);
			tab.setTextColor(selected ? selectedTextColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		int newScrollX = tab.getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

		// 指示线在当前 tab 与下一个 tab 之间按翻页进度插值
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		if (currentOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
			right = currentOffset * next.getRight() + (1f - currentOffset) * right;
		}
		if (indicatorWidth > 0) {
			float center = (left + right) / 2;
			left = center - indicatorWidth / 2f;
			right = center + indicatorWidth / 2f;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);

		if (dividerWidth > 0) {
			paint.setColor(dividerColor);
			for (int i = 0; i < count - 1; i++) {
				View tab = tabsContainer.getChildAt(i);
				canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth,
						height - dividerPadding, paint);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setTabClickListener(TabStripListener listener) {
		tabClickListener = listener;
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		if (pager != null) {
			notifyDataSetChanged();
		}
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		setIndicatorColor(getResources().getColor(resId));
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setIndicatorWidth(int px) {
		indicatorWidth = px;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		underlineColor = color;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		setUnderlineColor(getResources().getColor(resId));
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setDividerWidth(int px) {
		dividerWidth = px;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		textColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setTextSelectedColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		setTextSelectedColor(color);
	}

	public void setTextSelectedColorResource(int resId) {
		setTextSelectedColor(getResources().getColor(resId));
	}

	public void setSelectedTextColorResource(int resId) {
		setTextSelectedColorResource(resId);
	}

	public void setTextSize(int px) {
		textSize = px;
		updateTabStyles();
	}

	public void setSelectedTextSize(int px) {
		selectedTextSize = px;
		updateTabStyles();
	}
}
