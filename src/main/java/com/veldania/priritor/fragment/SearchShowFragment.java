/*
 * A search landing page that shows saved search history in a list and hot words in a grid of six
 * per page. Hot words come from request 800020, are parsed in onRequestComplete and sliced into
 * pages by bindHotSearchGrid. Taps on history or on a hot word without an srpId go to host(),
 * which runs the search and saves the history. Hot words with an srpId open through IntentUtils
 * instead. History is read from preferences under a key picked by mapMode. setShowHotWords only
 * takes effect if it is called before onViewCreated.
 */
package com.veldania.priritor.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.adapter.SearchAdapter;
import com.veldania.priritor.common.utils.PreferenceHelper;
import com.veldania.priritor.common.utils.TimeFormatter;
import com.veldania.priritor.module.HotSearchInfo;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;

import stats.AnalyticsTracker;
import app.forum.GsonUtils;
import request.CacheChecker;
import request.HttpRequest;
import http.Request;
import http.RequestManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchShowFragment extends BaseFragment implements View.OnClickListener {

	private ListView historyList;
	private GridView hotSearchGrid;
	private SearchAdapter historyAdapter;
	/**
	 * The current page of hot words, a subList view of hotSearchList; grid clicks index into it.
	 */
	List<HotSearchInfo> hotSearchItems;
	List<String> historyItems;
	private List<HotSearchInfo> hotSearchList;
	SearchAdapter gridAdapter;
	private String searchHint;
	/**
	 * Cycles from 0 to pageCount-1 through the change button, and falls back to 0 when a page
	 * would start past the end of the list.
	 */
	private int hotSearchPage = 0;
	private int pageCount = 5;
	private CacheChecker cacheChecker = new CacheChecker();
	/** 不在 SearchAllActivity 里时的宿主（绿色中国的搜索、地图标签），历史和热词的搜索交给它 */
	private SearchListener searchListener;
	private boolean showHotWords = true;
	/** 地图搜索的历史另存一份 */
	private boolean mapMode = false;

	/** 搜索页宿主：执行搜索、保存历史、标记是否在输入 */
	public interface SearchListener {
		void doSearch(String word);

		void saveHistory(String word);

		void setSearchActive(boolean is);
	}

	public void setSearchListener(SearchListener listener) {
		this.searchListener = listener;
	}

	/** 搜索交给的宿主：setSearchListener 给的，没有时是所在的 SearchAllActivity */
	private SearchListener host() {
		// With no listener set, the activity must implement SearchListener, or this cast throws
		// ClassCastException.
		return searchListener != null ? searchListener : (SearchListener) getActivity();
	}

	/** false 时不请求也不显示热词 */
	public void setShowHotWords(boolean show) {
		this.showHotWords = show;
	}

	public void setMapMode(boolean mapMode) {
		this.mapMode = mapMode;
	}

	private String historyKey() {
		// The two keys keep map-search history apart from general search history.
		return mapMode ? "search_gc_map_history" : "searchHistory";
	}

	public void refreshHistory() {
		// historyList is null until onCreateView, so a refresh before then does nothing.
		if (historyList != null) {
			loadSearchHistory();
		}
	}

	/** 历史列表不留选中项 */
	public void clearSelection() {
		if (historyList != null) {
			historyList.clearChoices();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_show, container, false);
		TextView hotSearchChange = (TextView) view.findViewById(R.id.hot_search_change);
		historyList = (ListView)view.findViewById(R.id.search_history_list);
		hotSearchGrid = (GridView)view.findViewById(R.id.hot_search_grid);
		
		Button clearButton = new Button(getActivity());
		clearButton.setText(R.string.clear_search_history);
		clearButton.setTextColor(getResources().getColor(R.color.red_d64844));
		clearButton.setBackgroundColor(Color.TRANSPARENT);
		clearButton.setPadding(0, DensityUtils.dip2px(getActivity(),10.0F), 0, DensityUtils.dip2px(getActivity(),20.0F));
		
		historyList.addFooterView(clearButton);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchAllActivity.suggestEnabled = false;
				// The list has no header views, so the click position indexes historyItems
				// directly.
				String keyword = historyItems.get(position);
				SearchListener host = host();
				host.setSearchActive(false);
				host.doSearch(keyword);
				host.saveHistory(keyword);
			}
		});
		hotSearchChange.setOnClickListener(this);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				historyItems.clear();
				historyAdapter.notifyDataSetChanged();
				historyList.setVisibility(View.GONE);
				// An empty string is stored under the current key, so the next load finds no
				// entries to show.
				PreferenceHelper.getInstance().putString2(0L, historyKey(), "");
				// With no listener the host is taken to be SearchAllActivity, and the hint from
				// the last hot-word response is applied again.
				if (searchListener == null) {
					((SearchAllActivity)getActivity()).applySearchHint(null, searchHint);
				}
			}
		});
		hotSearchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the grid position to an index within the current page held in
				// hotSearchItems.
				int index = gridAdapter.getRealPosition(position);
				HotSearchInfo hotSearch = hotSearchItems.get(index);
				String srpId = hotSearch.getSrpId();
				// An empty srpId means a plain keyword search through the host. Otherwise the srp
				// page opens with the keyword, srpId and url, and nothing is saved to history.
				if (TextUtils.isEmpty(srpId)) {
					SearchAllActivity.suggestEnabled = false;
					host().doSearch(hotSearch.getTitle());
					host().saveHistory(hotSearch.getTitle());
				} else {
					IntentUtils.openSrp(getActivity(), hotSearch.getKeyword(), srpId, hotSearch.getUrl(), null, null);
				}
				// 热词统计
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("title", hotSearch.getTitle());
				maps.put("srpId", hotSearch.getSrpId());
				AnalyticsTracker.onEvent(getActivity(), "hotword.search", maps);
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hotSearchItems = new ArrayList<HotSearchInfo>();
		// With hot words off, the change button and grid are hidden, no request is made, and only
		// history loads.
		if (!showHotWords) {
			view.findViewById(R.id.hot_search_change).setVisibility(View.GONE);
			hotSearchGrid.setVisibility(View.GONE);
			loadSearchHistory();
			return;
		}
		HttpRequest httpRequest = new HttpRequest(800020, this);
		httpRequest.setForceRefresh(false);
		String responseString = httpRequest.getCachedResponse();
		// 根据缓存状态重新请求
		int status = cacheChecker.checkStatus(responseString);
		if (status == 2 || status == 1) {
			httpRequest.setForceRefresh(true);
			RequestManager.getInstance().addRequest(httpRequest);
			httpRequest.setRefreshed(true);
		}
		RequestManager.getInstance().addRequest(httpRequest);
		loadSearchHistory();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// History is reloaded each time the fragment is shown again, so searches saved while it
		// was hidden appear.
		if (!hidden) {
			loadSearchHistory();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onRequestComplete(Request request) {
		int id = request.getRequestId();
		JsonResponse jsonResponse = (JsonResponse)request.getResponse();
		
		switch (id) {
		case 800020:
			Type listType = new TypeToken<List<HotSearchInfo>>(){}.getType();
			hotSearchList = GsonUtils.fromJson2(jsonResponse.getBodyArray(), listType);
			// Skips the update if the fragment has lost its activity or the list is null or empty,
			// leaving the grid and hint unchanged.
			if (getActivity() == null || hotSearchList == null || hotSearchList.isEmpty()) {
				break;
			}
			// The hint is the always_search string followed by the title of the first hot word.
			searchHint = getActivity().getResources().getString(R.string.always_search) + hotSearchList.get(0).getTitle();
			bindHotSearchGrid();
			if (searchListener == null) {
				((SearchAllActivity)getActivity()).applySearchHint(null, searchHint);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hot_search_change:
			hotSearchPage++;
			// With pageCount 5, page 4 becomes 5 % 5 = 0.
			hotSearchPage = hotSearchPage%pageCount;
			bindHotSearchGrid();
			break;
		default:
			break;
		}
	}

	private void bindHotSearchGrid() {
		if (hotSearchList != null) {
			// Example with 14 items: pages 0, 1 and 2 cover items 0-5, 6-11 and 12-13. Page 3
			// would start at 18, which is at least 14, so it resets to 0.
			if (hotSearchPage*6 >= hotSearchList.size()) {
				hotSearchPage = 0;
			}
			// Takes items from page*6 up to page*6+6, capped at the list size.
			hotSearchItems = hotSearchList.subList(hotSearchPage*6, Math.min(hotSearchPage*6+6, hotSearchList.size()));
			gridAdapter = new SearchAdapter(getActivity(), hotSearchItems, R.layout.item_search_grid);
			hotSearchGrid.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
		}
	}

	public final void loadSearchHistory() {
		historyItems = new ArrayList<String>();
		// 初始化历史搜索
		String history = PreferenceHelper.getInstance().getString2(0L, historyKey(), null);
		// History is stored as a comma-separated string with the newest last. Walking it backwards
		// puts the newest first, and contains keeps only the latest copy of a repeat. For example
		// "a,b,a" is read as "a", then "b", then "a" is skipped, giving [a, b].
		if (history != null && !TimeFormatter.isEmpty((Object) history)) {
			String[] strings = history.split(",");
			int size = strings.length;
			for (int i=size-1; i>=0; i--) {
				String string = strings[i];
				if (!historyItems.contains(string)) {
					historyItems.add(string);
				}
			}
		}
		// A new adapter is built on every load, so the list always shows the freshly read items.
		historyAdapter = new SearchAdapter(getActivity(), historyItems, R.layout.item_search_list);
		historyList.setAdapter(historyAdapter);
		historyAdapter.notifyDataSetChanged();
		// An empty history hides the whole list, including its clear button footer.
		if (historyItems.size() == 0) {
			historyList.setVisibility(View.GONE);
		} else {
			historyList.setVisibility(View.VISIBLE);
		}
	}
}
