package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.CommonNewsAdapter;
import com.veldania.priritor.module.SearchResult;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.utils.LoginUtils;

import java.util.Map;

/**
 * 资讯页（InformationActivity）的一页：导航一项（title、url）的搜索结果。列表顶上留出页面头部的高度，
 * 滚动时告诉头部（scrollTabHolder）跟着上移。标题在参数 "title" 里，页签显示它。
 */
public class InformationPageFragment extends ScrollHolderFragment implements AbsListView.OnScrollListener {

	private ListView listView;
	private CommonNewsAdapter adapter;

	/** nav 为搜索结果 head 中 nav 的一项 */
	public static InformationPageFragment newInstance(Object nav, int position) {
		Bundle args = new Bundle();
		args.putString("title", (String) ((Map<?, ?>) nav).get("title"));
		args.putString("url", (String) ((Map<?, ?>) nav).get("url"));
		args.putInt("position", position);
		InformationPageFragment fragment = new InformationPageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		View headerSpace = new View(getActivity());
		headerSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.information_space_head)));
		listView.addHeaderView(headerSpace, null, false);
		adapter = new CommonNewsAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchResultItem item = (SearchResultItem) parent.getItemAtPosition(position);
				LoginUtils.openUrl(getActivity(), item.url(), item);
			}
		});
		new ActionManager(this).searchResult(getArguments().getString("url"), 0);
		return listView;
	}

	public void searchResultSuccess(SearchResult result, RequestStatus status) {
		adapter.replaceResults(result.getItems());
	}

	/** 换到这一页时，列表停在头部上移了 scrollHeight 的位置 */
	@Override
	public void adjustHeaderHeight(int scrollHeight, int headerHeight) {
		listView.setSelectionFromTop(0, -scrollHeight);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollTabHolder != null) {
			scrollTabHolder.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount,
					getArguments().getInt("position"));
		}
	}
}
