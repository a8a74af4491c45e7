package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.HomeListManager;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.LoadingView;

import http.Request;
import http.RequestManager2;

import java.util.List;

/**
 * 要闻：要闻频道的新闻列表（置顶在前），点条目由 HomeListManager 打开。
 */
public class PririTorNewsFragment extends BaseFragment {

	private ListDataAdapter adapter;
	private LoadingView loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_priritor_news, container, false);
		ListView listView = (ListView) view.findViewById(R.id.news_list);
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
		loadingView = new LoadingView(getActivity(), view.findViewById(R.id.ll_data_loading));
		loadingView.setLoadingStateListener(this);
		loadNews();
		return view;
	}

	private void loadNews() {
		loadingView.showLoading();
		RequestManager2.getInstance().requestMasterNews(150001, "masternews", 0, "0", true, this, "0");
	}

	@Override
	public void clickRefresh() {
		loadNews();
	}

	/** 结果同 HomeListRequest：1 置顶，3 新闻 */
	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(Request request) {
		List<?> result = (List<?>) request.getResponse();
		adapter.setItems((List<BaseListData>) result.get(1));
		adapter.addItems((List<BaseListData>) result.get(3));
		adapter.notifyDataSetChanged();
		loadingView.hideLoading();
	}

	@Override
	public void onHttpError(Request request) {
		loadingView.showNetError();
	}
}
