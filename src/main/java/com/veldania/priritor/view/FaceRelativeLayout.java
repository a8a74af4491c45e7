package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 首页模块的容器：允许时接管标题以下的上下拖动，把每次移动的距离交给 OnScrollListener（state 1 手指按着，
 * 抬起时以 0、state 0 再通知一次），由它收起或放出标题栏；返回 true 表示内容随之移动了
 */
public class FaceRelativeLayout extends RelativeLayout {

	public interface OnScrollListener {
		boolean onScroll(float offset, int state);
	}

	private final int touchSlop;
	private OnScrollListener listener;
	private boolean canScroll;
	private boolean scrollYEnabled = true;
	/** 还露在外面的标题的高度，从这里按下的不接管 */
	private int topHeight;
	private float downY;
	private float lastY;

	public FaceRelativeLayout(Context context) {
		this(context, null);
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnTitleLensiter(OnScrollListener listener) {
		this.listener = listener;
	}

	public void setIsCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/** 翻页过程中关掉上下拖动 */
	public void setScrollYState(boolean enabled) {
		scrollYEnabled = enabled;
	}

	public void setTopHeight(int topHeight) {
		this.topHeight = topHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canScroll || !scrollYEnabled || listener == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (downY > topHeight && Math.abs(ev.getY() - downY) > touchSlop) {
				lastY = ev.getY();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			return canScroll && scrollYEnabled && downY > topHeight;
		case MotionEvent.ACTION_MOVE:
			listener.onScroll(ev.getY() - lastY, 1);
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			listener.onScroll(0, 0);
			break;
		}
		return true;
	}
}
