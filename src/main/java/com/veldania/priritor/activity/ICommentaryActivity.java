/*
 * Shows two tabs in a pager. Each tab is a fragment built from its title and the current user's
 * token.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.ICommentarysFragment;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.indicator.IcommonTabPageIndicator;
import com.veldania.priritor.utils.UserManager;

/**
 * 我的评论页面
 */
public class ICommentaryActivity extends BaseActivity {

	public static final String[] TAB_TITLES = { "我的评论", "回复我的" };
	private IcommonTabPageIndicator tabIndicator;
	private ViewPager viewPager;
	/**
	 * Read once when the activity is constructed; if there is no user, the fragments get an empty
	 * token.
	 */
	private User currentUser = UserManager.getInstance().getUser();
	private FragmentPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views and adapter are wired before super.onCreate, so the base class runs with the
		// pager already set up.
		setContentView(R.layout.sy_icomments_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabIndicator = (IcommonTabPageIndicator) findViewById(R.id.indicator);
		pagerAdapter = new CommentaryPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		super.onCreate(savedInstanceState);
	}

	final class CommentaryPagerAdapter extends FragmentPagerAdapter {

		public CommentaryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// The modulo keeps the index inside the titles array; because getCount returns 2, the
			// pager asks only for 0 and 1.
			return ICommentarysFragment.newInstance(TAB_TITLES[i % TAB_TITLES.length],
					currentUser != null ? currentUser.token() : "");
		}

		@Override
		public CharSequence getPageTitle(int i) {
			return TAB_TITLES[i % TAB_TITLES.length];
		}

		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}

	}
}
