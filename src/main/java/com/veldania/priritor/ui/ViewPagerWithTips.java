package com.veldania.priritor.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that reports a swipe past its first page (begin) or past its last page (end), so the
 * screen can close itself or show a "last page" tip. In edit mode it does not page at all.
 */
public class ViewPagerWithTips extends ViewPager
{
	private OnBeginListener onBeginListener;
	private OnEndListener onEndListener;
	private OnBackPressListener onBackPressListener;
	private OnLastPageListener onLastPageListener;
	private boolean mIsInEdit;
	private float downX;
	private float downY;

	public interface OnBeginListener
	{
		void onBegin();
	}

	public interface OnEndListener
	{
		void onEnd();
	}

	public interface OnBackPressListener
	{
		void onBackPress();
	}

	public interface OnLastPageListener
	{
		void onLastPage();
	}

	public ViewPagerWithTips(Context context)
	{
		super(context);
	}

	public ViewPagerWithTips(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnBeginListener(OnBeginListener listener)
	{
		onBeginListener = listener;
	}

	public void setOnEndListener(OnEndListener listener)
	{
		onEndListener = listener;
	}

	public void setOnBackPressListener(OnBackPressListener listener)
	{
		onBackPressListener = listener;
	}

	public void setOnLastPageListener(OnLastPageListener listener)
	{
		onLastPageListener = listener;
	}

	public void setmIsInEdit(boolean isInEdit)
	{
		mIsInEdit = isInEdit;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return !mIsInEdit && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return !mIsInEdit && super.onTouchEvent(ev);
	}

	/**
	 * Watches every gesture, also those a child consumes: a mostly horizontal swipe longer than a
	 * fifth of the width that starts on the first page going right is a "begin", on the last page
	 * going left an "end".
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (!mIsInEdit && getAdapter() != null && Math.abs(dx) > getWidth() / 5
					&& Math.abs(dx) > 2 * Math.abs(ev.getY() - downY))
			{
				if (dx > 0 && getCurrentItem() == 0)
				{
					if (onBeginListener != null)
						onBeginListener.onBegin();
					if (onBackPressListener != null)
						onBackPressListener.onBackPress();
				}
				else if (dx < 0 && getCurrentItem() == getAdapter().getCount() - 1)
				{
					if (onEndListener != null)
						onEndListener.onEnd();
					if (onLastPageListener != null)
						onLastPageListener.onLastPage();
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
