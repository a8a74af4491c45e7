/*
 * Shows a pull-to-refresh list of ads for the keyword and srpId passed in the intent. onCreate
 * sends one adList request. adListSuccess appends the returned ads to adItems and runs
 * AdListRefreshRunnable on the main thread. Failed requests are ignored, so the list stays empty.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.c.ImageQuery;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.AdListAdapter;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.AdItem;
import com.veldania.priritor.module.AdListResponse;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LongTengActivity extends RightSwipeActivity implements
		GroupCreateCallback {

	private ActionManager pwdService;
	List<AdItem> adItems;
	private PullToRefreshListView listView;
	AdListAdapter adapter;
	ImageQuery imageLoader;

	/**
	 * Failures are ignored. No error or retry is shown.
	 */
	@Override
	public void onRequestFailed(String action, com.c.b.RequestStatus error) {

	}

	/**
	 * An empty page appends nothing, but the refresh still runs. runOnUiThread runs it immediately
	 * when already on the main thread, and posts it otherwise.
	 */
	public void adListSuccess(AdListResponse response) {
		if (response.getAds().size() > 0) {
			adItems.addAll(response.getAds());
		}
		runOnUiThread(new AdListRefreshRunnable(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lengten_ad_list);
		// The list is created before the request is sent, so adListSuccess always has a list to
		// append to.
		adItems = new ArrayList<AdItem>();
		listView = (PullToRefreshListView) findViewById(R.id.adListView);
		adapter = new AdListAdapter(this);
		listView.setAdapter(adapter);
		String keyword = getIntent().getStringExtra("keyword");
		String srpId = getIntent().getStringExtra("srpId");
		imageLoader = new ImageQuery(this);
		pwdService = new ActionManager(this);
		pwdService.adList(
				keyword, srpId,0);
		((TextView) findViewById(R.id.sysmsg_txt_Title)).setText("\u9f99\u97ec\u63a8\u5e7f");
	}

}
