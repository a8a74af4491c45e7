package com.veldania.priritor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 Fragment 翻页（个人中心的订阅、直播、帖子）
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

	private final List<String> titles;
	private final List<? extends Fragment> fragments;

	public TabFragmentAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
