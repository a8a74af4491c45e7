package com.veldania.priritor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two views one above the other, the second (e.g. the comment list) as tall as this view. Dragging
 * on past the end of the first scrolls on into the second, dragging down at the top of the second
 * scrolls back; between the two the pair settles on the nearer one. In transform mode the first
 * view is measured as tall as its content, so the pair scrolls it like one long page.
 */
public class PairScrollView extends ViewGroup
{
	private static final int DEFAULT_DURATION = 300;

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private boolean mTouchEnable = true;
	private boolean mInputOut;
	private boolean isTransform;
	private boolean touching;
	private boolean dragging;
	private float downY;
	private float lastY;

	public PairScrollView(Context context)
	{
		this(context, null);
	}

	public PairScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		View first = getChildAt(0);
		int firstHeight = first.getLayoutParams().height;
		int firstSpec = isTransform || firstHeight == LayoutParams.WRAP_CONTENT
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(firstHeight == LayoutParams.MATCH_PARENT ? height : firstHeight, MeasureSpec.EXACTLY);
		first.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), firstSpec);
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int firstHeight = getChildAt(0).getMeasuredHeight();
		getChildAt(0).layout(0, 0, r - l, firstHeight);
		getChildAt(1).layout(0, firstHeight, r - l, firstHeight + getChildAt(1).getMeasuredHeight());
	}

	/** 第二个视图占满本视图时的滚动位置 */
	private int secondTop()
	{
		return getChildAt(0).getMeasuredHeight();
	}

	/** 第一个视图底部正好到达本视图底部时的滚动位置 */
	private int firstEnd()
	{
		return Math.max(0, secondTop() - getHeight());
	}

	private void scrollToClamped(int y)
	{
		scrollTo(0, Math.max(0, Math.min(y, secondTop())));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
		{
			touching = true;
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			touching = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (!mTouchEnable || mInputOut)
		{
			return false;
		}
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			// 正在滑动时按下即接管
			dragging = !scroller.isFinished();
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop && shouldScroll(ev.getY(), dy))
			{
				dragging = true;
				lastY = ev.getY();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	/** 手指下的视图已滚到头 (dy < 0 为上推) 时由本视图接着滚 */
	private boolean shouldScroll(float y, float dy)
	{
		View target = y + getScrollY() < secondTop() ? getChildAt(0) : getChildAt(1);
		if (dy < 0)
		{
			return getScrollY() < secondTop() && !target.canScrollVertically(1);
		}
		return getScrollY() > 0 && !target.canScrollVertically(-1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollToClamped(getScrollY() + (int) (lastY - ev.getY()));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			settle((int) velocityTracker.getYVelocity());
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	/** 第一个视图内自由惯性滚动, 两者之间则停到较近 (或甩向) 的一个 */
	private void settle(int velocityY)
	{
		int y = getScrollY();
		if (y <= firstEnd())
		{
			scroller.fling(0, y, 0, -velocityY, 0, 0, 0, firstEnd());
		}
		else
		{
			boolean toSecond = velocityY < -minFlingVelocity
					|| (Math.abs(velocityY) <= minFlingVelocity && y > (firstEnd() + secondTop()) / 2);
			int target = toSecond ? secondTop() : firstEnd();
			scroller.startScroll(0, y, 0, target - y, DEFAULT_DURATION);
		}
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	public void scrollToSecond(int duration)
	{
		scroller.abortAnimation();
		scroller.startScroll(0, getScrollY(), 0, secondTop() - getScrollY(), duration);
		invalidate();
	}

	public void scrollToSecond()
	{
		scrollToSecond(DEFAULT_DURATION);
	}

	public void smoothScrollToSecond(int duration)
	{
		scrollToSecond(duration);
	}

	/** 滑到底部，即第二个视图 */
	public void scrollToBottom(int duration)
	{
		scrollToSecond(duration);
	}

	public void showSecond()
	{
		scroller.abortAnimation();
		scrollTo(0, secondTop());
	}

	/** 加载完成后停在第二个视图 (评论) */
	public void onRefreshComplete()
	{
		showSecond();
	}

	public void showFirst()
	{
		scroller.abortAnimation();
		scrollTo(0, 0);
	}

	public boolean isSecondShown()
	{
		return getScrollY() >= secondTop();
	}

	/** 手指是否正按在本视图上 */
	public boolean getTouchAble()
	{
		return touching;
	}

	/** 关掉后本视图不再接管拖动 (页面未加载完时) */
	public void setmTouchEnable(boolean touchEnable)
	{
		mTouchEnable = touchEnable;
	}

	/** 评论输入框弹出期间不接管拖动 */
	public void setmInputOut(boolean inputOut)
	{
		mInputOut = inputOut;
	}

	public void setRefreshing(boolean inputOut)
	{
		setmInputOut(inputOut);
	}

	public boolean getmInputOut()
	{
		return mInputOut;
	}

	public void setIsTransform(boolean transform)
	{
		isTransform = transform;
		requestLayout();
	}
}
