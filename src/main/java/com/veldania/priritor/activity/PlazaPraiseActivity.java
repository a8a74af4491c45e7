/*
 * Shows a pull-to-refresh list of type 2 PraiseItem entries. readIntent fills the paging
 * parameters and initService wires the list, adapter and listeners. onLoadSuccess parses the body
 * with Gson, flags read items and passes them to the adapter together with whether this is the
 * first page.
 */
package com.veldania.priritor.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.PraiseAdapter;
import com.veldania.priritor.module.PraiseItem;
import com.veldania.priritor.net.PlazaDataResponse;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlazaPraiseActivity extends PlazaBaseActivity {

	private PullToRefreshListView listView;
	private ArrayList<PraiseItem> praises;

	/**
	 * Overwrites start with itemCount and type with 2 in the shared requestParams; no intent is
	 * read.
	 */
	private HashMap<String, Object> readIntent() {
		requestParams.put("start", itemCount);
		requestParams.put("type", 2);
		return requestParams;
	}

	private void initService() {
		listView.setOnRefreshListener(new PlazaPraiseRefreshListener(this));
		adapter = new PraiseAdapter(this);
		adapter.setLoadNextPageListener(new PlazaPraiseNextPageListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlazaPraiseItemClickListener(this));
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
		praises = new Gson().fromJson(data.getBody(),
				new TypeToken<ArrayList<PraiseItem>>() {
				}.getType());
		markReadItems(praises);
		// The second argument is true only for the first page, when itemCount is 0.
		adapter.setData(praises, itemCount == 0L);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.plaza_praise_activity);
		listView = (PullToRefreshListView) findViewById(R.id.plaza_praise_lstview);
	}

	@Override
	protected void onLoadFailed(String operationName, com.c.b.RequestStatus error) {
		// A failed load only stops the refresh indicator.
		listView.onRefreshComplete();
	}

	@Override
	protected void initListeners() {
		initService();
		requestPlazaData("selfCreate", "http://cms.example/api/list.ashx",
				readIntent());
	}
}
