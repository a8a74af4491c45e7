package com.veldania.priritor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager whose top band (topEdge px, e.g. a tab bar drawn over the pages) never starts a page
 * swipe, so sideways drags there stay with the views in that band.
 */
public class CustomViewPager extends ViewPagerWithTips
{
	private int topEdge;
	private boolean downInTopEdge;

	public CustomViewPager(Context context)
	{
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setTopEdge(int topEdge)
	{
		this.topEdge = topEdge;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			downInTopEdge = ev.getY() < topEdge;
		}
		return !downInTopEdge && super.onInterceptTouchEvent(ev);
	}
}
