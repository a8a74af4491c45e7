package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.c.b.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.net.PlazaDataResponse;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的原创: 列出当前用户发布的原创内容(广场原创数据按用户取), 点一条在网页页面打开
 */
public class SelfCreateActivity extends RightSwipeActivity implements GroupCreateCallback,
		AdapterView.OnItemClickListener {

	private final List<SearchResultItem> items = new ArrayList<SearchResultItem>();
	private ArrayAdapter<String> adapter;
	private ActionManager actionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_create_layout);
		findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.self_create_contents);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadingHelper = new LoadingHelper(this, null);
		loadingHelper.setRetryListener(new LoadingHelper.RetryListener() {
			@Override
			public void onRetry() {
				load();
			}
		});
		actionManager = new ActionManager(this);
		load();
	}

	private void load() {
		loadingHelper.showLoading();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", 1);
		params.put("start", 0);
		params.put("userId", UserManager.getInstance().getUserId());
		actionManager.getPlazaData("http://cms.example/api/list.ashx", params);
	}

	public void getPlazaDataSuccess(PlazaDataResponse response, RequestStatus status) {
		List<SearchResultItem> result = new Gson().fromJson(response.getItems(),
				new TypeToken<List<SearchResultItem>>() {
				}.getType());
		loadingHelper.hideLoading();
		items.clear();
		items.addAll(result);
		adapter.clear();
		for (SearchResultItem item : result) {
			adapter.add(item.getTitle());
		}
		if (result.isEmpty()) {
			loadingHelper.showNoData();
		}
	}

	@Override
	public void onRequestFailed(String action, RequestStatus error) {
		loadingHelper.showNetError();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, WebSrcViewActivity.class);
		intent.putExtra("searchResultItem", items.get(position));
		startActivity(intent);
	}
}
