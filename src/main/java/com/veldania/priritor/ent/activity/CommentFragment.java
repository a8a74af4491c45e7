/*
 * Shows comments in three pager tabs whose titles carry counts, in the order 好评, 中评, 差评.
 * onActivityCreated wires a FragmentPagerAdapter, the ViewPager and the TabPageIndicator, all
 * found through the host MainActivity. It then sets up the title bar and asks EntApi for the
 * counts. The count callback and onActivityResult both rewrite tabTitles and rebuild the tabs. On
 * each onResume, selectTab turns currentType, set through setType or by a WriteCommentActivity
 * result, into a tab position.
 */
package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.model.CommentStats;
import com.veldania.priritor.ent.ui.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class CommentFragment extends Fragment {

	/**
	 * Static, so every instance reads and rewrites the same titles; each count reads 0 until
	 * loadCounts fills it in.
	 */
	static String[] tabTitles = { "好评(0)", "中评(0)", "差评(0)" };

	static final int[] tabIcons = { R.drawable.ent_comment_good_icon,
			R.drawable.ent_comment_normal_icon, R.drawable.ent_comment_bad_icon };

	/**
	 * Type code for each tab position: position 0 holds type 1, position 1 type 3 and position 2
	 * type 2. selectTab and onActivityResult use the same pairing.
	 */
	static final int[] tabTypes = { 1, 3, 2 };

	MainActivity activity;

	ViewPager viewPager;

	TabPageIndicator tabIndicator;
	
	CommentStats stats;

	/**
	 * Type of the tab to show on the next onResume; 1 by default, which is the first tab.
	 */
	int currentType = 1;

	/**
	 * Pager position last chosen by selectTab, kept so a repeated type does not move the pager
	 * again.
	 */
	int tabIndex = 0;

	private FragmentPagerAdapter pagerAdapter;

	/**
	 * Turns a type code into a pager position, so type 3 gives position 1, and posts the page
	 * change to the ViewPager's queue. A type other than 1, 2 or 3 leaves tabIndex as it is and
	 * posts that same position.
	 */
	private void selectTab(final int type) {
		if (type == 1 && tabIndex == 0 || type == 3 && tabIndex == 1
				|| type == 2 && tabIndex == 2) {

		} else {
			if (type == 1) {
				tabIndex = 0;
			} else if (type == 3) {
				tabIndex = 1;
			} else if (type == 2) {
				tabIndex = 2;
			}
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					viewPager.setCurrentItem(tabIndex);
				}
			});
		}
	}
	
	private TextView titleView;
	
	private Button actionButton;
	
	private void initTitleBar() {
		titleView = (TextView) activity.findViewById(R.id.text_title);
		titleView.setText(R.string.ent_title_comment);
		titleView.setVisibility(View.VISIBLE);
		
		// The title view and button belong to the host activity's layout, not to this fragment's
		// view.
		actionButton = (Button) activity.findViewById(R.id.btn_ok);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, WriteCommentActivity.class);
				// Request code 1; onActivityResult checks only the result code, not the request
				// code.
				startActivityForResult(intent,1);
			}
		});
	}
	
	/**
	 * On a non-null result the counts are kept in stats for later increments and written into the
	 * three titles. A failure or a null result leaves the titles unchanged.
	 */
	private void loadCounts() {
		EntApi.getCommentCounts(new DataCallback<CommentStats> (){

			@Override
			public void onFailure(Throwable error, String content) {
				
			}

			@Override
			public void onSuccess(CommentStats item) {
				if(item == null) {
					return;
				}
				stats = item;
				int good_count = item.getGood_com_num();
				int normal_count = item.getNormal_com_num();
				int poor_count = item.getPoor_com_num();
				tabTitles[0] = "好评(" + good_count + ")";
				tabTitles[1] = "中评(" + normal_count + ")";
				tabTitles[2] = "差评(" + poor_count + ")";
				tabIndicator.rebuildTabs();
			}

			@Override
			public void onSuccess(List<CommentStats> list) {
				
			}
			
		});
	}
	
	public void setType(int type) {
		this.currentType = type;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (MainActivity) getActivity();
		activity.setTheme(R.style.Ent_Theme_Default);
		pagerAdapter = new FragmentPagerAdapter(activity
				.getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// The tab's type code goes in as the first constructor argument, with 0 as the
				// list kind, so CommentListFragment takes its loadComments path.
				CommentListFragment fragment = new CommentListFragment(
						tabTypes[position], 0);
				return fragment;
			}

			@Override
			public int getCount() {
				return tabTitles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tabTitles[position];
			}
		};

		viewPager = (ViewPager) activity.findViewById(R.id.view_pager);
		// A limit of 3 keeps all three tab pages alive while swiping between them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) activity
				.findViewById(R.id.tab_indicator);
		tabIndicator.setViewPager(viewPager);
		
		initTitleBar();
		
		// Runs after the indicator is attached, because the success callback calls rebuildTabs on
		// tabIndicator.
		loadCounts();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 updates a count. The "type" extra decides which count goes up by one,
		// so type 3 turns 中评(4) into 中评(5). If loadCounts has not set stats, the counts are
		// requested again instead.
		if(resultCode == 1) {
			currentType = data.getIntExtra("type", 0);
			if (stats == null) {
				loadCounts();
				return;
			}
			
			if(currentType == 1) {
				stats.setGood_com_num(stats.getGood_com_num() + 1);
				tabTitles[0] = "好评(" + stats.getGood_com_num() + ")";
			} else if (currentType ==3) {
				stats.setNormal_com_num(stats.getNormal_com_num() + 1);
				tabTitles[1] = "中评(" + stats.getNormal_com_num() + ")";
			} else if (currentType == 2) {
				stats.setPoor_com_num(stats.getPoor_com_num() + 1);
				tabTitles[2] = "差评(" + stats.getPoor_com_num() + ")";
			}
			// Both calls follow the title change so the indicator and the pager are refreshed with
			// it.
			tabIndicator.rebuildTabs();
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.comment_pager, container,
				false);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a type read there selects its tab here.
		selectTab(currentType);
	}

}
