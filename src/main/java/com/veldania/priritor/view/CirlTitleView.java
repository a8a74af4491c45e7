package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 首页的频道球条：一排球，中间一个为当前的，两侧各 getLeftcount() 个。左右拖动或点球换中间的球，
 * 停下时对齐到最近的球。中间的球变了回调 OnItemChangeListener，停稳回调 OnItemChangedStopListener，
 * 拖动时中间球偏离的程度（正中为 1，居两球之间为 0）回调 OnAlphaChangeListener。
 * 适配器前后各有 getLeftcount() 个占位球，所以第一个真球（下标 getLeftcount()）能停在中间。
 */
public class CirlTitleView extends HorizontalScrollView {

	public interface OnItemClickListener {
		/** 返回 true 表示点的不是中间的球 */
		boolean onBallClick(BaseAdapter adapter, View view, int position, long id);
	}

	public interface OnItemChangeListener {
		void onItemChange(int position);
	}

	public interface OnItemChangedStopListener {
		void onItemChangedStop(int position);
	}

	public interface OnScrollStateListener {
		/** 1 开始拖动，0 停下 */
		void onScrollStateChanged(int state);
	}

	public interface OnAlphaChangeListener {
		void onAlphaChanged(float alpha);
	}

	private static final int LEFT_COUNT = 2;
	private static final int CHECK_DELAY = 50;

	private final LinearLayout container;
	private BaseAdapter adapter;
	private int itemWidth;
	private int middleIndex = LEFT_COUNT;
	private boolean touching;
	private boolean dragged;
	/** 滚动停稳后对齐并回调 */
	private boolean settling;
	private int lastCheckX = -1;

	private OnItemClickListener itemClickListener;
	private OnItemChangeListener itemChangeListener;
	private OnItemChangedStopListener itemChangedStopListener;
	private OnScrollStateListener scrollStateListener;
	private OnAlphaChangeListener alphaChangeListener;

	private final Runnable settleCheck = new Runnable() {
		@Override
		public void run() {
			if (touching) {
				return;
			}
			int x = getScrollX();
			if (x != lastCheckX) {
				lastCheckX = x;
				postDelayed(this, CHECK_DELAY);
				return;
			}
			int target = Math.round((float) x / itemWidth) * itemWidth;
			if (x != target) {
				smoothScrollTo(target, 0);
				postDelayed(this, CHECK_DELAY);
				return;
			}
			settling = false;
			lastCheckX = -1;
			if (dragged) {
				dragged = false;
				if (scrollStateListener != null) {
					scrollStateListener.onScrollStateChanged(0);
				}
			}
			if (itemChangedStopListener != null) {
				itemChangedStopListener.onItemChangedStop(middleIndex);
			}
		}
	};

	public CirlTitleView(Context context) {
		this(context, null);
	}

	public CirlTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		itemWidth = getResources().getDisplayMetrics().widthPixels / (2 * LEFT_COUNT + 1);
	}

	public int getLeftcount() {
		return LEFT_COUNT;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View ball = adapter.getView(i, null, container);
			ball.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onBallClick(CirlTitleView.this.adapter, v, position, adapter.getItemId(position));
					}
				}
			});
			container.addView(ball, new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT));
		}
	}

	/** 首页球：设定后条先停到它 */
	public void setMiddleStopIndex(final int index) {
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo((index - LEFT_COUNT) * itemWidth, 0);
			}
		});
	}

	/** 立刻把 index 放到中间，并回调变化与停稳 */
	public void setCurrentMiddleItem(final int index) {
		post(new Runnable() {
			@Override
			public void run() {
				int before = middleIndex;
				scrollTo((index - LEFT_COUNT) * itemWidth, 0);
				boolean reported = before != index && middleIndex == index;
				middleIndex = index;
				if (!reported && itemChangeListener != null) {
					itemChangeListener.onItemChange(index);
				}
				if (itemChangedStopListener != null) {
					itemChangedStopListener.onItemChangedStop(index);
				}
			}
		});
	}

	public int getCurMiddleIndex() {
		return middleIndex;
	}

	/** 把 position 滑到中间，停稳后回调 */
	public void scrollToPosition(int position) {
		smoothScrollTo((position - LEFT_COUNT) * itemWidth, 0);
		startSettle();
	}

	/** 跟着翻页滑动：position 为页的下标，offset 为翻到下一页的进度 */
	public void followPageScroll(boolean follow, int position, float offset) {
		if (follow && !touching) {
			scrollTo((int) ((position + offset) * itemWidth), 0);
		}
	}

	private void startSettle() {
		settling = true;
		lastCheckX = -1;
		removeCallbacks(settleCheck);
		postDelayed(settleCheck, CHECK_DELAY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && w / (2 * LEFT_COUNT + 1) != itemWidth) {
			itemWidth = w / (2 * LEFT_COUNT + 1);
			for (int i = 0; i < container.getChildCount(); i++) {
				container.getChildAt(i).getLayoutParams().width = itemWidth;
			}
			container.requestLayout();
			post(new Runnable() {
				@Override
				public void run() {
					scrollTo((middleIndex - LEFT_COUNT) * itemWidth, 0);
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			removeCallbacks(settleCheck);
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touching) {
			touching = false;
			if (settling) {
				startSettle();
			}
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			removeCallbacks(settleCheck);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragged) {
				dragged = true;
				if (scrollStateListener != null) {
					scrollStateListener.onScrollStateChanged(1);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			startSettle();
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int index = Math.round((float) l / itemWidth) + LEFT_COUNT;
		if (index != middleIndex) {
			middleIndex = index;
			if (itemChangeListener != null) {
				itemChangeListener.onItemChange(index);
			}
		}
		if ((touching || settling) && alphaChangeListener != null) {
			float away = Math.abs(l - (index - LEFT_COUNT) * itemWidth) / (itemWidth / 2f);
			alphaChangeListener.onAlphaChanged(Math.max(0f, 1f - away));
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnItemChange(OnItemChangeListener listener) {
		itemChangeListener = listener;
	}

	public void setOnItemChangedStop(OnItemChangedStopListener listener) {
		itemChangedStopListener = listener;
	}

	public void setOnScrollListener(OnScrollStateListener listener) {
		scrollStateListener = listener;
	}

	/** 拖动时中间球的透明度（调用方沿用的名字） */
	public void setOnItemLongClickListener(OnAlphaChangeListener listener) {
		alphaChangeListener = listener;
	}
}
