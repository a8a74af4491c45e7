/*
 * Abstract base for plaza list screens. onCreate runs a fixed order of hooks: handleIntent,
 * initViews, initService (which creates the ActionManager and LoadingHelper), then initListeners.
 * requestPlazaData merges any non-null arguments into the kept category, searchKey and
 * requestParams, then calls getPlazaData. Its outcome reaches getPlazaDataSuccess or
 * onRequestFailed, which set the adapter's loading flags before calling the subclass's
 * onLoadSuccess or onLoadFailed. The launching intent is saved and passed back to handleIntent
 * when state is restored.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.c.c.Md5Utils;
import com.veldania.priritor.adapter.PlazaAdapter;
import com.veldania.priritor.adapter.PlazaViewHolder;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.history.ReadHistory;
import com.veldania.priritor.module.ReadableItem;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.net.PlazaDataResponse;
import com.veldania.priritor.ui.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class PlazaBaseActivity extends BaseActivity implements
		View.OnClickListener, GroupCreateCallback {
	protected ActionManager plazaService;
	protected Intent intent;

	protected String category;

	protected long itemCount = 0;

	protected PlazaAdapter adapter;
	protected String searchKey = "";
	protected HashMap<String, Object> requestParams = new HashMap<String, Object>();

	private void readIntent() {
		intent = this.getIntent();
		handleIntent(intent);
	}

	/**
	 * This runs after initViews, so plazaService is still null there. A subclass must not request
	 * data from initViews.
	 */
	private void initService() {
		plazaService = new ActionManager(this);
		initLoader();
	}

	protected void initLoader() {
		loadingHelper = new LoadingHelper(this, null);
		loadingHelper.setOnRetryListener(new PlazaRetryListener(this));
	}

	protected abstract void handleAction(int id);

	protected void putStartOffset(long offset) {
		setOffsetParam("start", offset);
	}

	protected abstract void handleIntent(Intent intent);

	public void dimTextView(TextView tv) {
		tv.setTextColor(Color.rgb(141, 141, 141));
	}

	/**
	 * When the view holds a PlazaViewHolder, its actionId goes to handleAction and the item is
	 * marked read. The article screen opens in every case, receiving the url, keyword and srpId as
	 * "searchResultItem".
	 */
	protected void openArticle(ReadableItem item, View view) {
		Object viewTag = view.getTag();
		if (viewTag != null && viewTag instanceof PlazaViewHolder) {
			PlazaViewHolder tag = (PlazaViewHolder) view.getTag();
			handleAction(tag.actionId);
			item.hasRead = true;
		}
		SearchResultItem _item = new SearchResultItem();
		_item.setUrl(item.url);
		_item.setKeyword(item.keyword);
		_item.setSrpId(item.srpId);

		Intent i = new Intent(this, ReadabilityActivity.class);
		i.putExtra("searchResultItem", _item);

		startActivity(i);
	}
	
	/**
	 * Stores the offset, then sends a request at once with null arguments, keeping the current
	 * category, search key and params. Example: putStartOffset(20) puts "start"=20 and sets
	 * itemCount to 20.
	 */
	protected void setOffsetParam(String name, long offset) {
    itemCount = offset;
    if (requestParams != null)
    {
			requestParams.put(name, offset);
			requestPlazaData(null, null, null);
		}
	}

	@Override
	public void onRequestFailed(String requestInfo, com.c.b.RequestStatus error) {
		// The full-screen network error appears only when no rows are shown yet. Otherwise the
		// adapter's flags are updated and the list redraws.
		if (loadingHelper != null && (adapter == null || adapter.getCount() == 0)) {
			loadingHelper.showNetError();
		}
		if (adapter != null) {
			adapter.loadFailed = true;
			adapter.loading = false;
			adapter.notifyDataSetChanged();
		}
		// The hook receives the kept searchKey, not the requestInfo argument.
		onLoadFailed(searchKey, error);
	}

	protected abstract void onLoadFailed(String requestInfo,
			com.c.b.RequestStatus error);

	public void getPlazaDataSuccess(PlazaDataResponse response,
			com.c.b.RequestStatus error) {
		if (loadingHelper != null)
			loadingHelper.hideLoading();

		if (adapter != null) {
			adapter.loadFailed = false;
			adapter.loading = false;
			adapter.hasMore = response.getBoolean("hasMore");
		}
		onLoadSuccess(searchKey, response, error);
		if (response != null && response.getItems() != null) {
			// itemCount becomes the size of this response, e.g. 10 for a ten-item page. This
			// replaces the offset stored by setOffsetParam.
			itemCount = response.getItems().size();
		}

	}

	protected abstract void onLoadSuccess(String requestInfo,
			PlazaDataResponse response, com.c.b.RequestStatus error);

	protected abstract void initViews();

	protected void requestPlazaData(String requestInfo, String category,
			HashMap<String, Object> params) {
		// A null argument keeps the previous value. For example, requestPlazaData(null, "hot",
		// null) changes only the category and reuses searchKey and requestParams.
		synchronized (searchKey) {
			if (requestInfo != null)
				searchKey = requestInfo;
			if (category != null)
				this.category = category;
			if (params != null)
				requestParams = params;
			plazaService.getPlazaData(this.category,
					requestParams);
		}
	}

	/**
	 * Two passes: collect the urls, query read history once, then mark matches. Items with a null
	 * url are skipped, and the lookup compares Md5Utils.md5Hex of each url, not the url itself.
	 */
	protected void markReadItems(List<? extends ReadableItem> items) {
		List<String> urls = new ArrayList<String>();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ReadableItem item = items.get(i);
				if (item.url != null)
					urls.add(item.url);
			}
		}

		Set<String> readUrls = ReadHistory
				.getInstance().queryReadUrls(urls);
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ReadableItem item = items.get(i);
				if (item.url != null && readUrls.contains(Md5Utils.md5Hex(item.url)))
					item.hasRead = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		handleAction(v.getId());
	}

	protected abstract void initListeners();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntent();
		initViews();
		initService();
		initListeners();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The saved intent is handed back to the subclass. The intent field keeps the value set by
		// readIntent.
		handleIntent((Intent) savedInstanceState.getParcelable("intent"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved so that onRestoreInstanceState can pass it back to handleIntent.
		outState.putParcelable("intent", intent);
	}
}
