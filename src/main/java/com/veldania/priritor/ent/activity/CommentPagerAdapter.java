package com.veldania.priritor.ent.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** 我的评论页的三个 tab：好评、中评、差评，各是一页用户评论列表 */
class CommentPagerAdapter extends FragmentPagerAdapter {
	CommentPagerAdapter(UserCommentListActivity activity, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new CommentListFragment(UserCommentListActivity.tabTypes[position], 1);
	}

	@Override
	public int getCount() {
		return UserCommentListActivity.tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return UserCommentListActivity.tabTitles[position];
	}
}
