/*
 * Builds one ListView page per recommendation sub-tab, each backed by its own
 * SubRecommendListAdapter, which also handles item clicks. A scroll listener on each page sends a
 * local broadcast when the list settles at its end and another when it leaves it. It records that
 * in scrollStates, so isPageEnabled reports false while a page sits at its end. Pages removed by
 * the pager drop their entry, so a recreated page starts enabled.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.RecommendSubTab;
import com.veldania.priritor.ui.subrecommend.SubRecommendActions;

import java.util.HashMap;
import java.util.List;

public final class RecommendPagerAdapter extends PagerAdapter {

	/**
	 * Keyed by page position: false while that page last reported reaching its end, true after
	 * leaving it, absent if neither has happened.
	 */
	HashMap<Integer, Boolean> scrollStates = new HashMap<Integer, Boolean>();

	final Context context;
	private final List<RecommendSubTab> recommends;

	public RecommendPagerAdapter(Context context,
			List<RecommendSubTab> recommends) {
		this.context = context;
		this.recommends = recommends;
	}

	@Override
	public int getCount() {
		return recommends.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ListView view = (ListView) View.inflate(context,
				R.layout.subrecommend_dlg_listview, null);
		RecommendSubTab cur_tab = recommends.get(position);
		SubRecommendListAdapter adapter = new SubRecommendListAdapter(context,
				cur_tab);
		view.setAdapter(adapter);
		view.setOnScrollListener(new AbsListView.OnScrollListener() {
			// ready is true until the end broadcast goes out and flips back after the leave
			// broadcast, so each broadcast fires once per transition rather than on every
			// scroll-state change.
			private boolean ready = true;

			private boolean atEnd;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (atEnd) {
					if (ready) {
						LocalBroadcastManager
								.getInstance(context)
								.sendBroadcast(
										new Intent(SubRecommendActions.ACTION_SCROLL_TO_END));
						scrollStates.put(position, false);
						ready = !ready;
					}
				} else if (!ready) {
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							new Intent(SubRecommendActions.ACTION_SCROLL_FROM_END));
					ready = !ready;
					scrollStates.put(position, true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Having the last row visible counts as the end: with 10 rows, first visible 4 and
				// 6 visible, 4 + 6 = 10; a list that fits on screen is at its end from the start.
				atEnd = firstVisibleItem + visibleItemCount == totalItemCount ? true
						: false;
			}
		});
		view.setCameraDistance(20f);
		view.setDivider(null);
		view.setCacheColorHint(0);
		view.setSelector(R.drawable.bg_selector_subrecommend_item);
		view.setOnItemClickListener(adapter);
		view.setDividerHeight(0);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		scrollStates.remove(position);
	}

	public boolean isPageEnabled(int position) {
		return scrollStates.containsKey(position) ? scrollStates.get(position)
				: true;
	}
}
