/*
 * Shows paged search results for one topic, named by the "key" and "id" intent extras.
 * initListeners inflates the header, wires the pull-to-refresh list and requests a page through
 * requestPlazaData. On success, the first item of the first page moves into the header, items are
 * flagged read, and the rest go to the adapter. imageUrl comes from that first item and is handed
 * to the share popup opened from the header's right button, with a dim overlay shown behind it.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ImageQuery;
import com.c.c.Md5Utils;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.HotEventsAdapter;
import com.veldania.priritor.history.ReadHistory;
import com.veldania.priritor.module.SearchResult;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.PlazaDataResponse;
import com.veldania.priritor.share.SharePopup;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.FileUtils;
import com.veldania.priritor.utils.SoftInputHelper;
import com.veldania.priritor.utils.SettingsManager;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PlazaHotEventsActivity extends PlazaBaseActivity {

	/**
	 * 广场热点的关键词
	 */
	private String keyword;
	/**
	 * 广场热点的id
	 */
	private String srpId;
	/**
	 * 广场热点的图片IconUrl
	 */
	private String imageUrl;
	String cursor;
	/**
	 * 广场热点的数据
	 */
	private ArrayList<SearchResultItem> events;

	private PullToRefreshListView pullListView;
	private ImageView headerImage;
	private TextView headerText;
	private View headerView;
	View dimView;

	@Override
	protected void handleIntent(Intent intent) {
		keyword = intent.getStringExtra("key");
		srpId = intent.getStringExtra("id");
	}

	/**
	 * Reads no intent: it only inflates the header and finds its image and text. It must run
	 * before setupList, which adds headerView to the list.
	 */
	private void readIntent() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.plaza_hotevents_header, null);
		headerImage = (ImageView) headerView
				.findViewById(R.id.plaza_hotevents_header_image);
		headerText = (TextView) headerView
				.findViewById(R.id.plaza_hotevents_header_text);
	}

	/**
	 * Writes into the shared requestParams map, so each call replaces start, srpId and keyword
	 * with their current values.
	 */
	private HashMap<String, Object> initService() {
		requestParams.put("start", itemCount);
		requestParams.put("srpId", srpId);
		requestParams.put("keyword", keyword);
		return requestParams;
	}

	private void setupList() {
		pullListView.getRefreshableView().addHeaderView(headerView);
		pullListView.setOnRefreshListener(new PlazaHotEventsRefreshListener(this));
		adapter = new HotEventsAdapter(this);
		adapter.setLoadNextPageListener(new PlazaHotEventsNextPageListener(this));
		pullListView.setAdapter(adapter);
	}

	private void showFirstEvent() {
		// Runs only for the first page (itemCount 0) when it has at least one item. Example: with
		// ten results the header takes item 0 and the adapter later gets nine.
		if (itemCount == 0L && events.size() > 0) {
			final SearchResultItem item = events.remove(0);
			// Stored even when the image is not shown, because the share action reads it.
			imageUrl = item.getImageUrl();
			if (SettingsManager.getInstance().canLoadImage()
					&& !StringUtils.isEmpty((Object) item.getImageUrl())
					&& item.hasImage()) {
				headerImage.setVisibility(View.VISIBLE);
				new ImageQuery(this).target(headerImage).image(item.getImageUrl(), true, true,
						0, 0, null, ImageQuery.FADE_IN);
			} else {
				// Without a loadable image, the title is shown on a background color picked from
				// the title text by FileUtils.getColorId.
				headerText.setText(item.getTitle());
				headerImage.setVisibility(View.INVISIBLE);
				headerView.setBackgroundColor(getResources().getColor(
						FileUtils.getColorId(item.getTitle())));
			}
			headerView.setOnClickListener(new PlazaHotEventsHeaderClickListener(
					this, item));
		}
	}

	@Override
	protected void handleAction(int itemId) {
		switch (itemId) {
		case R.id.header_right: {
			if (!TextUtils.isEmpty(srpId)) {
				new SoftInputHelper(this).hideSoftInput();
				// When there is an image URL, it is requested twice through ImageQuery: once with
				// no target and once into a detached ImageView.
				ImageQuery loader = new ImageQuery(this);
				if (imageUrl != null) {
					loader.image(imageUrl, true, true);
					loader.target(new ImageView(this)).image(imageUrl, true, true);
				}
				// The overlay is raised above the other views before it is shown; the dismiss
				// listener receives this activity.
				dimView.bringToFront();
				dimView.setVisibility(View.VISIBLE);
				final SharePopup dialog = new SharePopup(this);
				dialog.setData(keyword, srpId, imageUrl);
				dialog.popup.setOnDismissListener(
						new PlazaHotEventsShareDismissListener(this));
				dialog.show(findViewById(R.id.header_bar));
			}

		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_plaza_hot_events);
		pullListView = (PullToRefreshListView) findViewById(R.id.plaza_event_lst);
		dimView = findViewById(R.id.dim_view);
		// Alpha 100 out of 255 leaves the overlay about 39% opaque. The layout must give dim_view
		// a background.
		dimView.getBackground().setAlpha(100);
		findViewById(R.id.header_right).setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		readIntent();
		setupList();
		requestPlazaData("searchResult",
				"http://api.example/d3api2/webdata/search.result.news.groovy",
				initService());
	}

	@Override
	protected void onLoadSuccess(String operationName, PlazaDataResponse data,
			com.c.b.RequestStatus error) {
		pullListView.onRefreshComplete();
		SearchResult response = new SearchResult(data);
		events = (ArrayList<SearchResultItem>) response.getItems();
		((HotEventsAdapter) adapter)
				.cursor = response.getCursor();
		cursor = response.getCursor();
		// showFirstEvent runs before setData so the header item never reaches the adapter.
		// markReadItems also runs before it, so the read flags are set before the adapter receives
		// the list.
		showFirstEvent();
		markReadItems(events);
		adapter.setData(events, itemCount == 0L);
	}

	@Override
	protected void onLoadFailed(String operationName, com.c.b.RequestStatus error) {
		pullListView.onRefreshComplete();
	}

	@Override
	protected void markReadItems(List items) {
		// Collects the non-null URLs and asks ReadHistory once for the whole batch; a null list
		// sends an empty key list.
		List<String> keys = new ArrayList<String>();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				SearchResultItem item = (SearchResultItem) items.get(i);
				if (item.getUrl() != null) {
					keys.add(item.getUrl());
				}
			}
		}
		Set<String> unRead = ReadHistory.getInstance().queryReadUrls(keys);
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				SearchResultItem item = (SearchResultItem) items.get(i);
				// An item is flagged read when the MD5 hex of its URL is in the returned set.
				if (item.getUrl() != null
						&& unRead.contains(Md5Utils.md5Hex(item.getUrl()))) {
					item.setRead(true);
				}
			}
		}
	}
}
