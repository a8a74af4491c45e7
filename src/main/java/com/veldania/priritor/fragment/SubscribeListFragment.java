package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.SubscribedListAdapter;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.SubscribeRequester;
import jsonutil.JsonParser;

import java.util.List;

/**
 * 订阅列表（SubscribeListActivity）的一页：我订阅的一类内容（interest 兴趣、srp 主题、rss 报刊）。
 * 点行打开，点行的按钮退订或重新订阅。
 */
@SuppressLint("ValidFragment")
public class SubscribeListFragment extends SubscribeListBaseFragment implements HttpResponseListener,
		SubscribedListAdapter.OnAddClickListener, LoadingController.RetryListener {

	private final String category;
	private SubscribeRequester requester;
	private ListView listView;
	private SubscribedListAdapter adapter;
	private SuberedItemInfo pendingItem;

	public SubscribeListFragment(String category) {
		this.category = category;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.subscribe_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requester = new SubscribeRequester(getActivity());
		loadingHelper.setRetryListener(this);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.openItem(position);
			}
		});
		onRetry();
	}

	@Override
	public void onRetry() {
		loadingHelper.showLoading();
		requester.requestMySubscribes(2, UserManager.getInstance().getToken(), category, this);
	}

	/** 状态 "0" 的退订，其余的订阅 */
	@Override
	public void onAddClick(int position) {
		pendingItem = (SuberedItemInfo) adapter.getItem(position);
		requester.subscribe(3, UserManager.getInstance().getToken(), DeviceInfo.getImei(), pendingItem.getSrpId(),
				"0".equals(pendingItem.getStatus()) ? "del" : "add", category, String.valueOf(pendingItem.getId()),
				pendingItem.getKeyword(), this);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		if (request.getId() == 3) {
			adapter.toggleSubscribe(pendingItem);
			return;
		}
		List<SuberedItemInfo> items = JsonParser.fromJson(((HttpResponse) request.getResponse()).getBody(),
				new TypeToken<List<SuberedItemInfo>>() {
				}.getType());
		adapter = new SubscribedListAdapter(getActivity(), items);
		adapter.setAddClickListener(this);
		listView.setAdapter(adapter);
		if (items.isEmpty()) {
			loadingHelper.showNoData();
		} else {
			loadingHelper.hideLoading();
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		if (request.getId() == 2) {
			loadingHelper.showNetError();
		}
	}
}
