/*
 * Shows a pull-to-refresh list of type 3 TucaoItem entries. initListeners wires the list, adapter
 * and listeners, then requests a page starting at itemCount under the operation name "plazaTucao".
 * onLoadSuccess parses the body with Gson, flags read items and hands them to the adapter.
 */
package com.veldania.priritor.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.TucaoAdapter;
import com.veldania.priritor.module.TucaoItem;
import com.veldania.priritor.net.PlazaDataResponse;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlazaTucaoActivity extends PlazaBaseActivity {

	private PullToRefreshListView listView;
	private ArrayList<TucaoItem> comments;

	/**
	 * Overwrites start with itemCount and type with 3 in the shared requestParams; no intent is
	 * read.
	 */
	private HashMap<String, Object> readIntent() {
		requestParams.put("start", itemCount);
		requestParams.put("type", 3);
		return requestParams;
	}

	private void initService() {
		listView.setOnRefreshListener(new PlazaTucaoRefreshListener(this));
		adapter = new TucaoAdapter(this);
		adapter.setLoadNextPageListener(new PlazaTucaoNextPageListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlazaTucaoItemClickListener(this));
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
		comments = new Gson().fromJson(data.getBody(),
				new TypeToken<ArrayList<TucaoItem>>() {
				}.getType());
		markReadItems(comments);
		// The second argument is true only for the first page, when itemCount is 0.
		adapter.setData(comments, itemCount == 0L);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.plaza_tucao_activity);
		listView = (PullToRefreshListView) findViewById(R.id.plaza_tucao_lstview);
	}

	@Override
	protected void onLoadFailed(String operationName, com.c.b.RequestStatus error) {
		listView.onRefreshComplete();
	}

	@Override
	protected void initListeners() {
		// initService must run first, so the adapter exists before any reply reaches
		// onLoadSuccess.
		initService();
		requestPlazaData("plazaTucao", "http://cms.example/api/list.ashx",
				readIntent());
	}
}
