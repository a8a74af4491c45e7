package com.veldania.priritor.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veldania.priritor.fragment.FavoriteFragment;

/**
 * 频道没有内容或出错时的默认页: 只有一页, 显示收藏
 */
public class DefaultPagerAdapter extends FragmentStatePagerAdapter {

	public DefaultPagerAdapter(HomeActivity activity, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new FavoriteFragment();
	}

	@Override
	public int getCount() {
		return 1;
	}
}
