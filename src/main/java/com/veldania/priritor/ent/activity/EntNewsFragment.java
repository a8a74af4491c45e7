/*
 * Shows one news category's items in a grid, one page at a time. loadNews asks EntApi for page
 * pageIndex of cateId, appends the results to newsList and moves pageIndex on. isLoading gates the
 * scroll listener: it is set before a scroll-triggered request, cleared by a non-empty page or a
 * failure, and left true after an empty page so paging stops. newsList, pageIndex and firstLoad
 * live on the fragment object, so when its view is rebuilt, the rows already held are shown again
 * without a new request.
 */
package com.veldania.priritor.ent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.adapter.NewsAdapter;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.model.News;
import com.veldania.priritor.ent.model.Page;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.OnLoadActionListener;

import java.util.ArrayList;
import java.util.List;

public final class EntNewsFragment extends Fragment implements OnItemClickListener {
	
	private View rootView;
	
	private GridView gridView;
	
	NewsAdapter newsAdapter;
	
	LoadingHelper loadingHelper;
	
	boolean isLoading;
	
	long cateId;
	
	/**
	 * cateId is set as a field and also kept in the fragment arguments.
	 */
	public static EntNewsFragment newInstance(long cateId) {
		EntNewsFragment fragment = new EntNewsFragment();
		fragment.cateId = cateId;
		Bundle args = new Bundle();
		args.putLong("cateId", cateId);
		fragment.setArguments(args);
		return fragment;
	}
	
	List<News> newsList = new ArrayList<News>();
	
	boolean firstLoad = true;
	
	int pageIndex = 1;
	
	final void loadNews() {
		EntApi.getNews(cateId, pageIndex, new DataCallback<Page<News>>(){
			
			@Override
			public void onFailure(Throwable error, String content) {
				// Clearing the flag lets the next scroll to the end retry the same page.
				isLoading = false;
				loadingHelper.hideLoading();
			}

			@Override
			public void onSuccess(Page<News> item) {
				firstLoad = false;
				List<News> list = item.getData();
				if (list != null && list.size() > 0) {
					newsList.addAll(list);
				}
				loadingHelper.hideLoading();
				newsAdapter.notifyDataSetChanged();
				// an empty page is the last: scrolling to the end asks for no more
				isLoading = list == null || list.isEmpty();
				// pageIndex moves on even after an empty page.
				pageIndex++;
			}

			@Override
			public void onSuccess(List<Page<News>> list) {
				
			}});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments restore cateId, and the field's current value is the fallback when the key
		// is missing.
		if (getArguments() != null) {
			cateId = getArguments().getLong("cateId", cateId);
		}
		
		newsAdapter = new NewsAdapter((EntNewsActivity)getActivity(), newsList);
		gridView = (GridView) rootView.findViewById(R.id.grid_view);
		gridView.setAdapter(newsAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(isLoading) {
					return ;
				}
				// With firstVisibleItem 4 and visibleItemCount 6, a total of 10 means the last
				// cell is in view; an empty grid never triggers a load.
				if((totalItemCount != 0) && (totalItemCount == (firstVisibleItem + visibleItemCount))) {
					isLoading = true;
					loadNews();
				}
			}});
		
		loadingHelper = new LoadingHelper(getActivity(), rootView.findViewById(R.id.loading_layout));
		loadingHelper.setOnLoadActionListener(new OnLoadActionListener() {

			@Override
			public void onRefresh() {
				loadingHelper.showLoading();
				loadNews();
			}
			
		});
		// The first request happens only once per fragment object; after that, the held rows are
		// shown again.
		if (firstLoad) {
			loadingHelper.showLoading();
			loadNews();
		} else {
			newsAdapter.notifyDataSetChanged();
			loadingHelper.hideLoading();
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_ent_news_grid, container, false);

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
}
