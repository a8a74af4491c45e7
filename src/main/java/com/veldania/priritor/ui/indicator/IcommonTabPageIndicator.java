package com.veldania.priritor.ui.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 等宽的页签，每页一个，文字取 ViewPager 适配器的 getPageTitle。点页签翻到那一页，当前页的页签高亮。
 */
public class IcommonTabPageIndicator extends LinearLayout
{
	private ViewPager viewPager;

	public IcommonTabPageIndicator(Context context)
	{
		super(context);
	}

	public IcommonTabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager)
	{
		viewPager = pager;
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(android.view.View v)
				{
					viewPager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	private void select(int position)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.parseColor("#d73c3c") : Color.parseColor("#333333"));
		}
	}
}
