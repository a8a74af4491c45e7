/*
 * Shows one page of search results in a CommenListView that the fragment creates and adds to its
 * layout. The parent sets the keyword, channel list and sort type through the
 * SearchFragmentListener setters, and loadData then turns them into request parameters. loadData
 * also installs a callback that splits each reply into a has-more flag, header items and list
 * items.
 */
package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tuita.sdk.PlatformSdk;
import com.veldania.priritor.GreenChina.fragments.SearchFragmentListener;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.ui.CommenListView;

import http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDataPageFragment extends BaseFragment implements SearchFragmentListener {

	private CommenListView listView;
	private int pageType;
	private String keyword;
	private String channelList;
	private String sortType;
	/**
	 * Filled from each reply and prepended to that page's items.
	 */
	private List<BaseListData> promotionList;

	private String netUrl = "search/yunyue.search.content.groovy";

	public static SearchDataPageFragment newInstance(int type) {
		SearchDataPageFragment fragment = new SearchDataPageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("PAGE_TYPE", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to page type 1, the only type that adds the search engine parameter in
		// loadData.
		pageType = getArguments().getInt("PAGE_TYPE", 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item_search_data, container, false);

		// Pull-down refresh is off, and every item click is marked as coming from search before it
		// navigates.
		listView = new CommenListView(getActivity(), "");
		listView.setPullDown(false);
		listView.setClickItemBeforeSkip(new CommenListView.ClickBeforeSkipListener() {
			@Override
			public void beforeSkip(BaseInvoke baseInvoke) {
				baseInvoke.setClickFrom("search");
			}
		});
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.searchdataView);
		layout.addView(listView);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void loadData() {
		// Dereferences listView without a check, so it must run after onCreateView. The setters
		// must also run before it, because their values are copied into the parameter map here.
		listView.refresh();
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", keyword);
		map.put("sc", "0");
		map.put("pt", channelList);
		map.put("st", sortType);
		if (pageType == 1) {
			map.put("sl", PlatformSdk.searchEngine);
		}
		listView.setOtherParams(map);
		listView.setDealNetCallBack(new CommenListView.NetCallBack() {

			@Override
			public List getTopData(HttpRequest mRequest) {
				// The reply is a list read by position: index 0 holds the has-more Boolean, index
				// 1 the header items, index 2 the focus items, index 3 the page items and index 5
				// the promotions.
				List<BaseListData> list = (List<BaseListData>) mRequest.getResult();
				List<BaseListData> topList = (List<BaseListData>) list.get(1);
				List<BaseListData> focusList = (List<BaseListData>) list.get(2);
				if (focusList != null && focusList.size() > 0) {
					CrouselItemBean itembean = new CrouselItemBean();
					// A non-empty focus list is wrapped into a single carousel item of view type
					// 20 at the head of the header items.
					itembean.setViewType(20);
					itembean.setFocus(focusList);
					topList.add(0, itembean);
				}
				return topList;
			}

			@Override
			public boolean hasMore(HttpRequest mRequest) {
				List list = (List) mRequest.getResult();
				Boolean objects = (Boolean) list.get(0);
				return objects;
			}

			@Override
			public List getListData(HttpRequest mRequest) {
				List<BaseListData> list = (List<BaseListData>) mRequest.getResult();
				List<BaseListData> mRequestList = (List<BaseListData>) list.get(3);
				promotionList = (List<BaseListData>) list.get(5);
				if(promotionList != null && promotionList.size() > 0){
					// The promotions go before the regular page items, and the list is refreshed
					// before those items are returned.
					mRequestList.addAll(0, promotionList);
				}
				refreshList();
				return mRequestList;
			}

			@Override
			public void onRefresh() {
				refreshList();
			}
		});
		listView.setNetUrl(netUrl);
		showListView();
	}

	@Override
	public void stopRefresh() {
		if (listView != null) {
			listView.stopRefresh();
		}
	}

	public void refreshList() {
		if (listView != null) {
			listView.refresh();
		}
	}

	public void showListView() {
		if (listView != null) {
			listView.show();
		}
	}

	@Override
	public void setKeyword(String searchKeyWord) {
		this.keyword = searchKeyWord;
	}

	@Override
	public void loadNextPage() {
		if (listView != null) {
			listView.loadNextPage();
		}
	}

	@Override
	public void setChannelList(String channel_list) {
		channelList = channel_list;
	}

	@Override
	public void setSortType(String sorttype) {
		this.sortType = sorttype;
	}

}
