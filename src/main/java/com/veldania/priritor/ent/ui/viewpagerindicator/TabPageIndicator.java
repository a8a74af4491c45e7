package com.veldania.priritor.ent.ui.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.ui.OnTabReselectedListener;

/** 跟 ViewPager 联动的 tab 条：标题取自 pager 适配器的 getPageTitle，点 tab 翻页，翻页时选中对应 tab */
public class TabPageIndicator extends com.veldania.priritor.ui.indicator.TabPageIndicator {
	private ViewPager viewPager;
	private boolean dynamicTabFontSize;

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentItem(position);
			}
		});
		setOnTabReselectedListener(new OnTabReselectedListener() {
			@Override
			public void onTabReselected(int position) {
				viewPager.setCurrentItem(position);
			}
		});
		viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				rebuildTabs();
			}
		});
		rebuildTabs();
	}

	/** 为 true 时 tab 字号随 tab 数变：4 个以内 16sp，更多时 14sp */
	public void setDynamicTabFontSize(boolean dynamic) {
		dynamicTabFontSize = dynamic;
	}

	/** 标题变了之后按 pager 适配器重建 tab，选中项保持当前页 */
	public void rebuildTabs() {
		final PagerAdapter pagerAdapter = viewPager.getAdapter();
		setViewAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return pagerAdapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return pagerAdapter.getPageTitle(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tab = new TextView(parent.getContext());
				tab.setGravity(Gravity.CENTER);
				tab.setText(pagerAdapter.getPageTitle(position));
				if (dynamicTabFontSize) {
					tab.setTextSize(getCount() > 4 ? 14 : 16);
				}
				return tab;
			}
		});
		setCurrentItem(viewPager.getCurrentItem());
	}
}
