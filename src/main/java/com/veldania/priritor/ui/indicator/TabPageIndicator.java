package com.veldania.priritor.ui.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of tabs built from an adapter (one adapter view per tab). A tapped tab is reported to the
 * listener, then becomes the selected one and is scrolled into view. Inside a ViewPager it is the
 * pager's decor (laid out by its layout_gravity beside the pages).
 */
@ViewPager.DecorView
public class TabPageIndicator extends HorizontalScrollView
{
	public interface OnTabReselectedListener extends com.veldania.priritor.ui.OnTabReselectedListener
	{
	}

	public interface TabIndicatorListener extends com.veldania.priritor.ui.OnTabReselectedListener
	{
	}

	private final LinearLayout tabLayout;
	private Adapter adapter;
	private int selectedIndex;
	private com.veldania.priritor.ui.OnTabReselectedListener listener;

	public TabPageIndicator(Context context)
	{
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTabReselectedListener(com.veldania.priritor.ui.OnTabReselectedListener listener)
	{
		this.listener = listener;
	}

	public void setViewAdapter(Adapter adapter)
	{
		this.adapter = adapter;
		selectedIndex = 0;
		notifyDataSetChanged();
	}

	/** 按适配器重建全部 tab */
	public void notifyDataSetChanged()
	{
		tabLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			final int position = i;
			View tab = adapter.getView(i, null, tabLayout);
			tab.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 监听先收到点击（此时 getCurrentItem 还是原来的 tab），再选中新 tab
					if (listener != null)
					{
						listener.onTabReselected(position);
					}
					setCurrentItem(position);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		setCurrentItem(Math.min(selectedIndex, Math.max(0, adapter.getCount() - 1)));
	}

	public int getCurrentItem()
	{
		return selectedIndex;
	}

	public void setCurrentItem(int item)
	{
		selectedIndex = item;
		for (int i = 0; i < tabLayout.getChildCount(); i++)
		{
			tabLayout.getChildAt(i).setSelected(i == item);
		}
		final View tab = tabLayout.getChildAt(item);
		if (tab != null)
		{
			// 布局完成后再把选中的 tab 滚到中间
			post(new Runnable()
			{
				@Override
				public void run()
				{
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}
}
