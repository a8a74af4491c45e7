/*
 * Shows the user's subscriptions as three swipeable tabs, one SubscribeListFragment per category,
 * with a title bar button that opens search. The fragments list, tabTitles and tabIcons are
 * matched by index: entry 0 is the "interest" list under the first title and icon, 1 is "srp" and
 * 2 is "rss". onCreate fills the list before building the pager adapter, then picks the starting
 * tab from the launching intent.
 */
package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.fragment.SubscribeListBaseFragment;
import com.veldania.priritor.fragment.SubscribeListFragment;
import com.veldania.priritor.ui.indicator.SuberPageIndicator;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListActivity extends RightSwipeActivity implements
		View.OnClickListener {

	private List<SubscribeListBaseFragment> fragments = new ArrayList<SubscribeListBaseFragment>();
	private SuberPageIndicator indicator;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private static final String[] tabTitles = new String[] { "兴趣", "主题", "报刊" };
	// 导航选中项
	private int navIndex;
	private ImageButton goToSearch;
	private static final int[] tabIcons = new int[]{
			R.drawable.suber_group_insteres, R.drawable.suber_group_subject,
			R.drawable.suber_group_rss };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_base_view);
		goToSearch=(ImageButton) findViewById(R.id.img_btn_title_activity_bar_search);
		goToSearch.setVisibility(View.VISIBLE);
		goToSearch.setOnClickListener(this);
		fragments.add(new SubscribeListFragment("interest"));
		fragments.add(new SubscribeListFragment("srp"));
		fragments.add(new SubscribeListFragment("rss"));
		pagerAdapter = new SubscribeFragmentAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 5 exceeds the three pages, so every fragment stays alive once created while
		// swiping between tabs.
		viewPager.setOffscreenPageLimit(5);
		indicator = (SuberPageIndicator) findViewById(R.id.indicator);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);

		Intent intent = getIntent();
		// 判断是否来自导航栏
		if (intent != null) {
			// A missing extra gives 0, which matches none of the resource cases and falls through
			// to the first tab.
			navIndex = intent.getIntExtra("nav_index", 0);
		}

		switch (navIndex) {
		case R.string.manager_grid_subject: // 主题订阅
			selectPage(1);
			break;
		case R.string.manager_grid_rss: // rss
			selectPage(2);
			break;
		case R.string.manager_grid_insterest
		: // 兴趣订阅
			selectPage(0);
			break;
		default:
			selectPage(0);
			break;
		}
	}

	public final class SubscribeFragmentAdapter extends FragmentPagerAdapter {
		public SubscribeFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance, so each position always maps to the same fragment
			// object.
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		/**
		 * Same index order as getPageTitle and the fragments list, so position 2 gives the rss
		 * icon.
		 */
		public int getIconResource(int position) {
			return tabIcons[position];
		}

		@Override
		public int getCount() {
			return fragments != null ? fragments.size() : 0;
		}
	}

	private void selectPage(int index) {
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_title_activity_bar_search:// 跳转到搜索
			IntentUtils.openSearch(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Any RESULT_OK from a started activity, whatever the request code, raises the
			// "update" flag in preferences.
			PreferenceUtils.putBoolean("update", true);
			break;
		default:
			break;
		}
	}

}
