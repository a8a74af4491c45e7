/*
 * Shows a pull-to-refresh list of type 1 SelfCreateListItem entries. initListeners wires the list,
 * adapter and paging listeners, then requests a page starting at itemCount. onLoadSuccess decodes
 * the reply body as a JSON array with Gson, flags read items and hands them to the adapter.
 */
package com.veldania.priritor.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.SelfCreateAdapter;
import com.veldania.priritor.module.SelfCreateListItem;
import com.veldania.priritor.net.PlazaDataResponse;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlazaSelfCreateActivity extends PlazaBaseActivity {

	private PullToRefreshListView listView;
	private ArrayList<SelfCreateListItem> items;

	/**
	 * Overwrites start with itemCount and type with 1 in the shared requestParams map; no intent
	 * data is read.
	 */
	private HashMap<String, Object> readIntent() {
		requestParams.put("start", itemCount);
		requestParams.put("type", 1);
		return requestParams;
	}

	private void initService() {
		listView.setOnRefreshListener(new PlazaSelfCreateRefreshListener(this));
		adapter = new SelfCreateAdapter(this);
		adapter.setLoadNextPageListener(new PlazaSelfCreateNextPageListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlazaSelfCreateItemClickListener(this));
	}

	@Override
	protected void handleIntent(Intent intent) {
	}

	@Override
	protected void handleAction(int itemId) {

	}

	@Override
	protected void onLoadSuccess(String operationName, PlazaDataResponse data,
			com.c.b.RequestStatus error) {
		listView.onRefreshComplete();
		// Gson yields null for an empty or null body, so items may be null here.
		items = new Gson().fromJson(data.getBody(),
				new TypeToken<ArrayList<SelfCreateListItem>>() {
				}.getType());
		markReadItems(items);
		adapter.setData(items, itemCount == 0L);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.plaza_self_create_activity);
		listView = (PullToRefreshListView) findViewById(R.id.plaza_self_create_lstview);
	}

	@Override
	protected void onLoadFailed(String operationName, com.c.b.RequestStatus error) {
		// A failure leaves the list unchanged and only stops the refresh indicator.
		listView.onRefreshComplete();
	}

	@Override
	protected void initListeners() {
		initService();
		requestPlazaData("selfCreate", "http://cms.example/api/list.ashx",
				readIntent());
	}
}
