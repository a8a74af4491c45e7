package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页：按搜索范围显示“站内”(0)、“全网”(1) 两个结果页，只加载当前页
 */
public class SearchDataFragment extends BaseFragment {

	private static final String[] TITLES = new String[] { "站内", "全网" };

	private List<SearchDataPageFragment> pages;
	private List<String> titles = new ArrayList<String>();
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private String keyword;
	private String channelList;
	private String sortType;
	private boolean needLoad;

	/**
	 * 1 只搜站内，2 只搜全网，3 两者都搜；须在加入界面前调用
	 */
	public void setSearchScope(int scope) {
		pages = new ArrayList<SearchDataPageFragment>();
		titles.clear();
		for (int type = 0; type < 2; type++) {
			if ((scope & (1 << type)) != 0) {
				pages.add(SearchDataPageFragment.newInstance(type));
				titles.add(TITLES[type]);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (pages == null) {
			setSearchScope(3);
		}
		View view = inflater.inflate(R.layout.fragment_search_data, container, false);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.search_index_indicator);
		viewPager = (ViewPager) view.findViewById(R.id.search_index_viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}

			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				SearchDataPageFragment page = (SearchDataPageFragment) super.instantiateItem(container, position);
				pages.set(position, page);
				return page;
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
		tabStrip.setViewPager(viewPager);
		tabStrip.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// 切换标签时用当前关键词重新加载该页
				loadData();
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		if (needLoad) {
			loadData();
		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && needLoad) {
			loadData();
		}
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setChannelList(String channel_list) {
		channelList = channel_list;
	}

	public void setSortType(String sorttype) {
		sortType = sorttype;
	}

	/**
	 * 关键词变了：下次显示时重新加载
	 */
	public void refresh() {
		needLoad = true;
	}

	/**
	 * 清空各页已有的结果
	 */
	public void reset() {
		for (SearchDataPageFragment page : pages) {
			page.refreshList();
		}
	}

	public void search(String word) {
		setKeyword(word);
		loadData();
	}

	/**
	 * 加载当前页；隐藏时留到显示再加载，页面视图还没建好时稍后再试
	 */
	public void loadData() {
		needLoad = false;
		if (viewPager == null) {
			needLoad = true;
			return;
		}
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				if (isHidden()) {
					needLoad = true;
					return;
				}
				SearchDataPageFragment page = pages.get(viewPager.getCurrentItem());
				if (page.getView() == null) {
					viewPager.postDelayed(this, 100);
					return;
				}
				page.setKeyword(keyword);
				page.setChannelList(channelList);
				page.setSortType(sortType);
				page.loadData();
			}
		});
	}
}
