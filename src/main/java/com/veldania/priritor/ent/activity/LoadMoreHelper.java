package com.veldania.priritor.ent.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.ent.adapter.MenDianListAdapter;

/** 门店列表：接上适配器与底部“加载中”，滑到底部时加载下一页 */
class LoadMoreHelper implements AbsListView.OnScrollListener {
	private final MenDianListFragment fragment;
	private final TextView footer;

	LoadMoreHelper(MenDianListFragment fragment) {
		this.fragment = fragment;
		ListView listView = (ListView) fragment.getView().findViewById(android.R.id.list);
		footer = new TextView(fragment.activity);
		footer.setText("正在加载…");
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
		fragment.adapter = new MenDianListAdapter(fragment.activity, fragment.mendianList);
		listView.setAdapter(fragment.adapter);
		listView.setOnScrollListener(this);
	}

	void showLoadingMore() {
		footer.setVisibility(View.VISIBLE);
	}

	void hideLoadingMore() {
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount >= totalItemCount && !fragment.firstPage
				&& fragment.hasMore && !fragment.loading) {
			fragment.loadMendians();
		}
	}
}
