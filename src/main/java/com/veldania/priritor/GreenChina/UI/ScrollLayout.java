package com.veldania.priritor.GreenChina.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 地图下方的结果面板，占满父布局，内容按状态向下移开，只露出底部一截：
 * OPENED 露出 maxOffset，CLOSED 展开到距顶部 minOffset，EXIT 只露出 exitOffset（需 setIsSupportExit）。
 * 内容移动时回调位置和进度（OPENED 为 0，CLOSED 为 1，EXIT 为负），状态变了回调新状态。
 */
public class ScrollLayout extends FrameLayout {

	public enum Status {
		EXIT, OPENED, CLOSED
	}

	public interface ScrollListener {
		void onProgressChanged(float progress);

		void onStatusChanged(Status currentStatus);

		void onTopChanged(int offset);
	}

	private int minOffset;
	private int maxOffset;
	private int exitOffset;
	private boolean isSupportExit;
	private boolean allowHorizontalScroll;
	private Status currentStatus = Status.OPENED;
	private ScrollListener listener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMinOffset(int minOffset) {
		this.minOffset = minOffset;
	}

	public void setMaxOffset(int maxOffset) {
		this.maxOffset = maxOffset;
	}

	public void setExitOffset(int exitOffset) {
		this.exitOffset = exitOffset;
	}

	public void setIsSupportExit(boolean isSupportExit) {
		this.isSupportExit = isSupportExit;
	}

	public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
		this.allowHorizontalScroll = allowHorizontalScroll;
	}

	public void setOnScrollChangedListener(ScrollListener listener) {
		this.listener = listener;
	}

	public Status getCurrentStatus() {
		return currentStatus;
	}

	public void setToOpen() {
		setStatus(Status.OPENED);
	}

	public void setToClosed() {
		setStatus(Status.CLOSED);
	}

	public void setToExit() {
		if (isSupportExit) {
			setStatus(Status.EXIT);
		}
	}

	/** 收到退出状态 */
	public void scrollToExit() {
		setToExit();
	}

	private void setStatus(Status status) {
		boolean changed = status != currentStatus;
		currentStatus = status;
		applyStatus();
		if (changed && listener != null) {
			listener.onStatusChanged(status);
		}
	}

	/** 内容顶端距本布局顶端的距离 */
	private int topOf(Status status) {
		switch (status) {
		case CLOSED:
			return minOffset;
		case EXIT:
			return getHeight() - exitOffset;
		default:
			return getHeight() - maxOffset;
		}
	}

	private void applyStatus() {
		// 布局前高度为 0，onLayout 时再移
		if (getHeight() > 0) {
			scrollTo(0, -topOf(currentStatus));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		applyStatus();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			int offset = -t;
			int openTop = topOf(Status.OPENED);
			int range = openTop - minOffset;
			listener.onTopChanged(offset);
			listener.onProgressChanged(range == 0 ? 0 : (float) (openTop - offset) / range);
		}
	}
}
