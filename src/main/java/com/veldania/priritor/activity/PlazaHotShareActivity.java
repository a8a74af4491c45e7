/*
 * Shows a pull-to-refresh list of type 5 entries. initListeners wires the list and adapter, then
 * asks requestPlazaData for a page starting at itemCount. onLoadSuccess parses the reply body as a
 * JSON array of HotShareItem, flags read items and hands them to the adapter.
 */
package com.veldania.priritor.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.HotShareAdapter;
import com.veldania.priritor.module.HotShareItem;
import com.veldania.priritor.net.PlazaDataResponse;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlazaHotShareActivity extends PlazaBaseActivity {

	private PullToRefreshListView listView;
	private ArrayList<HotShareItem> shares;

	/**
	 * Reads no intent: it sets start to the current itemCount and type to 5 in the shared
	 * requestParams, replacing any earlier values.
	 */
	private HashMap<String, Object> readIntent() {
		requestParams.put("start", itemCount);
		requestParams.put("type", 5);
		return requestParams;
	}

	private void initService() {
		listView.setOnRefreshListener(new PlazaHotShareRefreshListener(this));
		adapter = new HotShareAdapter(this);
		adapter.setLoadNextPageListener(new PlazaHotShareNextPageListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlazaHotShareItemClickListener(this));

	}

	@Override
	protected void handleIntent(Intent intent) {
	}

	@Override
	protected void handleAction(int itemId) {

	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_plaza_share);
		listView = (PullToRefreshListView) findViewById(R.id.plaza_lstview);
	}

	@Override
	protected void initListeners() {
		initService();
		requestPlazaData("plazaShare", "http://cms.example/api/list.ashx",
				readIntent());
	}

	@Override
	protected void onLoadSuccess(String operationName, PlazaDataResponse data,
			com.c.b.RequestStatus error) {
		listView.onRefreshComplete();
		// Gson returns null for an empty or null body, so shares can be null at this point.
		shares = new Gson().fromJson(data.getBody(),
				new TypeToken<ArrayList<HotShareItem>>() {
				}.getType());
		markReadItems(shares);
		adapter.setData(shares, itemCount == 0L);
	}

	@Override
	protected void onLoadFailed(String operationName, com.c.b.RequestStatus error) {
		// Only ends the refresh indicator; the adapter keeps its current data.
		listView.onRefreshComplete();
	}
}
