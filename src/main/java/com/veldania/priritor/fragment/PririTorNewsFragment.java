package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.priritor.adapter.baselistadapter.HomeListManager;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;

import homelist.HomeListRequest;

import http.Request;

import java.util.List;

/**
 * 要闻：宿主 intent 中 interest_name 频道的新闻列表（yaowen 类型），置顶与焦点图排在新闻前面，点击按列表管理打开
 */
public class PririTorNewsFragment extends BaseFragment {

	private static final int REQUEST_NEWS = 150101;

	private ListView listView;
	private ListDataAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		adapter = new ListDataAdapter(getActivity(), null);
		HomeListManager listManager = new HomeListManager(getActivity());
		adapter.setListManager(listManager);
		listManager.bindList(adapter, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseListData data = (BaseListData) adapter.getItem(position);
				adapter.getListManager().onItemClick(data, data.getSrpId());
			}
		});
		HomeListRequest request = new HomeListRequest(REQUEST_NEWS, this);
		request.setParams(HomeBallBean.YAOWEN, getActivity().getIntent().getStringExtra("interest_name"), "", "0", "0");
		httpManager.doRequest(request);
		return listView;
	}

	@Override
	public void onHttpResponse(Request request) {
		if (request.getRequestId() != REQUEST_NEWS) {
			return;
		}
		// 0 是否还有更多，1 置顶，2 焦点图，3 新闻
		List<?> result = (List<?>) request.getResponse();
		List<BaseListData> topList = (List<BaseListData>) result.get(1);
		List<BaseListData> focusList = (List<BaseListData>) result.get(2);
		if (!focusList.isEmpty()) {
			CrouselItemBean focus = new CrouselItemBean();
			focus.setViewType(20);
			focus.setFocus(focusList);
			topList.add(0, focus);
		}
		adapter.setItems((List<BaseListData>) result.get(3));
		adapter.addItemsFirst(topList);
		adapter.notifyDataSetChanged();
	}
}
