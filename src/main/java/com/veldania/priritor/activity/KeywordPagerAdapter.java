package com.veldania.priritor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veldania.priritor.fragment.SubFolderKeywordFragment;
import com.veldania.priritor.module.SysRecommend;

import java.util.List;

/**
 * 系统频道或群组频道的关键字页: 每个关键字一页搜索结果
 */
public class KeywordPagerAdapter extends FragmentStatePagerAdapter {
	private final List<SysRecommend> keywords;
	private final boolean showPictures;

	/** system 为 true 是系统频道, false 是群组频道, 两者的页面相同 */
	public KeywordPagerAdapter(HomeActivity activity, FragmentManager fm, List<SysRecommend> keywords,
			boolean showPictures, boolean system) {
		super(fm);
		this.keywords = keywords;
		this.showPictures = showPictures;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putSerializable("keyword", keywords.get(position));
		args.putBoolean("imgable", showPictures);
		Fragment fragment = new SubFolderKeywordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return keywords.get(position).getKeyword();
	}
}
