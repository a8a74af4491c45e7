package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for EasyRefreshLayout (com.ajguan.library, not on Maven Central).
 * 下拉刷新、滑到底部加载更多的容器：第一个非头部的子视图为内容。
 */
public class EasyRefreshLayout extends ViewGroup {

	public interface EasyEvent {
		void onLoadMore();

		void onRefreshing();
	}

	private View header;
	private View content;
	private EasyEvent event;
	private boolean enableLoadMore = true;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean dragging;
	private int offset;
	private float startY;
	private final int touchSlop;

	public EasyRefreshLayout(Context context) {
		this(context, null);
	}

	public EasyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TextView defaultHeader = new TextView(context);
		defaultHeader.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		defaultHeader.setPadding(0, padding, 0, padding);
		defaultHeader.setText("下拉刷新");
		header = defaultHeader;
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addEasyEvent(EasyEvent event) {
		this.event = event;
	}

	public void setEnableLoadMore(boolean enable) {
		enableLoadMore = enable;
	}

	/** 换成自己的刷新头 */
	public void setRefreshHeadView(View view) {
		removeView(header);
		header = view;
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 刷新或加载结束 */
	public void refreshComplete() {
		refreshing = false;
		loadingMore = false;
		setOffset(0);
		setHeaderText("下拉刷新");
	}

	/** 显示刷新头并回调刷新 */
	public void autoRefresh() {
		startRefreshing();
	}

	private void startRefreshing() {
		refreshing = true;
		setOffset(header.getMeasuredHeight());
		setHeaderText("正在刷新…");
		if (event != null) {
			event.onRefreshing();
		}
	}

	private View content() {
		if (content == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) != header) {
					content = getChildAt(i);
				}
			}
		}
		return content;
	}

	private void setHeaderText(String text) {
		if (header instanceof TextView) {
			((TextView) header).setText(text);
		}
	}

	private void setOffset(int offset) {
		this.offset = offset;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		if (content() != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int headerHeight = header.getMeasuredHeight();
		header.layout(0, offset - headerHeight, r - l, offset);
		if (content() != null) {
			content.layout(0, offset, r - l, offset + content.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || content() == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - startY;
			if (dy > touchSlop && !content.canScrollVertically(-1)) {
				dragging = true;
			} else if (dy < -touchSlop && enableLoadMore && !loadingMore && !content.canScrollVertically(1)
					&& event != null) {
				loadingMore = true;
				event.onLoadMore();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		int headerHeight = header.getMeasuredHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setOffset((int) Math.max(0, (ev.getY() - startY) / 2));
			setHeaderText(offset >= headerHeight ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (offset >= headerHeight) {
				startRefreshing();
			} else {
				setOffset(0);
			}
			break;
		}
		return true;
	}
}
