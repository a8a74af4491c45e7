/*
 * Shows keyword search results both as image markers on an AMap map and as a list in a slide-up
 * bottom panel, loading them page by page. search() sends the trimmed text with the next page
 * number through GcSearch, and onHttpResponse appends the parsed items to the beans list that the
 * adapter also uses. refreshScrollLayout then resizes the panel, moves the camera to the first
 * item and calls addGrowMarker. addGrowMarker loads the distinct item images one at a time, and
 * showDownloadIconMarker draws a marker and a title for each item using an image before the next
 * load starts.
 */
package com.veldania.priritor.GreenChina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.TextOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.veldania.priritor.GreenChina.UI.ContentListView;
import com.veldania.priritor.GreenChina.UI.ScrollLayout;
import com.veldania.priritor.GreenChina.module.GcHomeItemBean;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.common.utils.EmptyUtils;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.StringUtils;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import adapter.GcHomeAdapter;

import gc.GcSearch;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import http.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GCMapActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	
	/**
	 * Intent extra key for the initial search text; onCreate copies it into the search box before
	 * the first request.
	 */
	public static final String SEARCH_KEYWORD = "search_keyword";
	
	private MapView mapView;
	private TextView footText;
	private ScrollLayout scrollLayout;
	private RelativeLayout markerLayout;
	private TextView markerTitle;
	private TextView markerDesc;
	private LinearLayout markerCloseButton;
	private EditText searchEdit;
	
	private ContentListView listView;
	private View footerView;
	private TextView moreButton;
	private GcHomeAdapter listAdapter;
	
	private GcHomeItemBean selectedBean;
	private LinearLayout noDataLayout;
	private String keyword;
	
	/**
	 * False while footerView is in the list and true after onHttpResponse has removed it;
	 * initViews sets it false when it adds the footer.
	 */
	private boolean footerAttached = true;
	/**
	 * Gate for scroll-triggered paging: cleared just before a scroll request, then set again by a
	 * response with more than 8 items or by an error.
	 */
	private boolean hasMore = true;
	/**
	 * Adapter position of the last visible row as computed in onScroll; when it equals the item
	 * count, the footer row is on screen.
	 */
	private int lastVisibleIndex = 0;
	
	private boolean headerPadded = false;
	/**
	 * Last requested page: nextPageNumber increments it before each request, a new keyword resets
	 * it to 0 and an error steps it back.
	 */
	private int pageNumber = 0;
	
	/**
	 * The same list object is handed to the adapter, so clearing or appending here changes what
	 * the list shows once setData runs.
	 */
	private ArrayList<GcHomeItemBean> beans = new ArrayList<GcHomeItemBean>();
	/**
	 * Set before refreshScrollLayout's own camera move so that camera callbacks do not collapse
	 * the panel; onCameraChange clears it once two callbacks arrive within 800 ms.
	 */
	private boolean skipCameraChange = false;
	/**
	 * Stored preference value: 0 pairs with AMap map type 1 and black labels, 1 pairs with map
	 * type 2 and white labels.
	 */
	private int mapType = 1;
	int markerSize = 0;
	int textColor = Color.BLACK;
	private boolean zoomedOut = false;
	/**
	 * Distinct image URLs of the current beans, in first-seen order; imageIndex walks through it
	 * one load at a time.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * Image options for marker icons: cached on disk but not in memory, which lets loadImageMarker
	 * find earlier downloads in the disk cache.
	 */
	public  static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
	.cacheInMemory(false).cacheOnDisk(true).build();
	
	
	/**
	 * Static, so the time is shared by every instance; it is written only when isRapidClick
	 * returns false.
	 */
	private static long lastTapTime;
	private AMap aMap;
	
	/**
	 * Opens the map search screen for the given keyword, expecting a result.
	 */
	public static void invoke(Activity context, String keyword)
	{
		// The caller's onActivityResult receives request code 1001; both back paths finish with
		// RESULT_OK and no data.
		Intent intent = new Intent(context, GCMapActivity.class);
		intent.putExtra(SEARCH_KEYWORD, keyword);
		context.startActivityForResult(intent, 1001);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grenn_china_map_layout);
		// initViews must run first, because loadKeyword writes into searchEdit and search reads
		// it, and both are null before initViews. The first search runs even with no keyword and
		// then sends an empty string.
		initViews(savedInstanceState);
		loadKeyword();
		search();
		// The observer is registered only when the manufacturer string is exactly HUAWEI; it lays
		// the panel out again whenever the navigationbar_is_min system setting changes.
		if (isHUAWEI()) {
			getContentResolver().registerContentObserver(
					Settings.System.getUriFor("navigationbar_is_min"), true,
					mNavigationStatusObserver);
		}
	}
	
	
	private void loadKeyword() {
		keyword = getIntent().getStringExtra(SEARCH_KEYWORD);
		// setSelection puts the cursor after the text, for example at 5 for a five-letter keyword.
		if(!StringUtils.isEmpty(keyword)) 
		{
			searchEdit.setText(keyword);
			searchEdit.setSelection(keyword.length());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// Reapplies the saved map type on every resume, defaulting to 1; any stored value other
		// than 0 is treated as 1.
		mapType = PreferenceHelper.getInstance().getInt("MapType", 1);
		if(mapType == 0){
			mapType = 0;
			aMap.setMapType(1);
			textColor = Color.BLACK;
			findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_selected);
		}else{
			mapType = 1;
			aMap.setMapType(2);
			textColor = Color.WHITE;
			findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_default);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Unregistering is guarded because the observer was registered only on HUAWEI devices, so
		// a failure here does not escape onDestroy.
		try {
			getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = listAdapter.getCount(); 
		if (itemsLastIndex < 0) {
			return;
		}
		int lastIndex = itemsLastIndex;
		// Loads the next page only when scrolling stops with the footer row visible and no request
		// pending; with 10 items the footer sits at position 10, so lastVisibleIndex must be 10.
		// Clearing hasMore first stops a second idle event from sending the same page again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == lastIndex && hasMore) {
			hasMore = false;
			search();
		}
	}
	
	/**
	 * 保存搜索历史
	 */
	private void saveSearchHistory() 
	{
		// History is one comma-separated string under a fixed key; each search appends to it and
		// keeps duplicates, so searching a and then b stores a,b.
		String strHistory = CacheUtil.getInstance().getString(0L, "search_gc_map_history", null);
		if (!EmptyUtils.isEmpty(strHistory)) {
			strHistory += ",";
		} else {
			strHistory = "";
		}

		strHistory += searchEdit.getText().toString().trim();
		CacheUtil.getInstance().putString(0L, "search_gc_map_history", strHistory);
	}
	
	private void  search()
	{
		String text = searchEdit.getText().toString().trim();
		// nextPageNumber is evaluated here, so every call advances the page, including clicks on
		// the footer row or the more button.
		GcSearch.search(this, text, nextPageNumber());
		searchEdit.setText(text);
	}
	
	private String nextPageNumber() {
		// Incremented before returning, so the first call after a reset yields "1".
		pageNumber ++;
		return "" + pageNumber;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int count = 0;
		// Index of the last visible adapter position, footer included; first 5 with 6 visible
		// gives 10. headerPadded adds one when it is set.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - count - 1;
		if (headerPadded) {
			lastVisibleIndex ++;
		}
	}
	private void setupBottomPanel(){
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.root);
		footText = (TextView) findViewById(R.id.text_foot);
		scrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
		// Tapping the root layout slides the panel to its exit position, where only the footText
		// bar remains.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollLayout.scrollToExit();
			}
		});
		// refreshScrollLayout needs markerLayout, scrollLayout and aMap, which initViews has
		// already set by the time this runs.
		refreshScrollLayout();
		footText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.setVisibility(View.VISIBLE);
				scrollLayout.setToOpen();
			}});
	}
	
	private void refreshScrollLayout(){
		markerLayout.setVisibility(View.GONE);
		// With no items the panel is hidden and all markers and labels are removed.
		if(beans == null || beans.size() == 0){
			scrollLayout.setVisibility(View.GONE);
			aMap.clear();
			return;
		}
		// Flags the coming camera move as programmatic so that onCameraChange does not collapse
		// the panel this method is about to open.
		skipCameraChange = true;
		// Centres on the first item at zoom 10; lat and lng must parse as numbers, or parseFloat
		// throws.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Float.parseFloat(beans.get(0).getLat()), Float.parseFloat(beans.get(0).getLng())), 10));
		scrollLayout.setVisibility(View.VISIBLE);
		// Panel height is 68 dp per item, capped at 170 dp once there are more than two items: one
		// item gives 68 dp, two give 136 dp, five give 170 dp.
		int maxHeight = dip2px(this,beans.size() * 68);
		int defaultHeight = beans.size() > 2 ? dip2px(this, 170) : maxHeight;
		scrollLayout.setMinOffset(dip2px(this, 55));
		scrollLayout.setExitOffset(dip2px(this, 44));
		scrollLayout.setMaxOffset(defaultHeight);
		scrollLayout.setIsSupportExit(true);
		scrollLayout.setAllowHorizontalScroll(true);
		scrollLayout.setOnScrollChangedListener(scrollListener);
		scrollLayout.getBackground().setAlpha(0);
		scrollLayout.setToOpen();
		addGrowMarker();
	}
	
	private void initViews(Bundle savedInstanceState)
	{
		noDataLayout = (LinearLayout)findViewById(R.id.no_data_layout);
		noDataLayout.setOnClickListener(this);
		markerCloseButton = (LinearLayout)findViewById(R.id.gc_marker_close);
		markerLayout = (RelativeLayout)findViewById(R.id.gc_marker_layout);
		markerLayout.setOnClickListener(this);
		markerLayout.setVisibility(View.GONE);
		markerTitle = (TextView)findViewById(R.id.gc_home_title);
		markerDesc = (TextView)findViewById(R.id.gc_home_desc);
		markerCloseButton.setOnClickListener(this);
		listView = (ContentListView) findViewById(R.id.list_view);
		listAdapter = new GcHomeAdapter(beans,this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the last item belong to the footer row, and tapping it loads the
				// next page.
				if(position < beans.size()){
					LoginUtils.openWebPage(GCMapActivity.this,beans.get(position).getDetailUrl(),"详情","nopara");
				}else{
					search();
				}
			}
		});
		footerView = getLayoutInflater().inflate(R.layout.cricle_single_list_refresh_footer, null);
		moreButton = (TextView)footerView.findViewById(R.id.get_more);
		moreButton.setFocusableInTouchMode(false);
		moreButton.setOnClickListener(this);
		footerAttached = false;
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);
		findView(R.id.gc_map_back).setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.gc_editText);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				switch(actionId)
				 {
					case EditorInfo.IME_ACTION_UNSPECIFIED:
					case EditorInfo.IME_ACTION_GO:
					case EditorInfo.IME_ACTION_SEARCH:
					case EditorInfo.IME_ACTION_SEND:
					case EditorInfo.IME_ACTION_DONE:
						// An empty box starts no search but still reports the action as handled.
						if(!StringUtils.isEmpty(searchEdit.getText().toString())){
							// 保存历史记录
							saveSearchHistory();
							hideKeyboard(v);
							// Clearing the list before refreshScrollLayout hides the panel and
							// clears the map, and resetting pageNumber makes the new search ask
							// for page 1.
							beans.clear();
							listAdapter.setData(beans);
							refreshScrollLayout();
							pageNumber = 0;
							search();
						}
						handled = true;
						break;
				}
				return handled;
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);
		}
		
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener()
		{
			@Override
			public void onMapLoaded() {
			}
		});
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener()
		{

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Markers are matched to items by comparing position strings; this works because
				// showDownloadIconMarker rewrites each item's lat and lng to the string form of
				// its marker's position.
				LatLng latLng = marker.getPosition();	
				String la = "" + latLng.latitude;
				String lo = "" + latLng.longitude;
				// The loop does not stop at a match, so if several items share a position the last
				// one becomes selectedBean.
				for (GcHomeItemBean bean : beans) {
					if(la.equals(bean.getLat()) && lo.equals(bean.getLng())){
						selectedBean = bean;
						markerTitle.setText(bean.getTitle());
						markerDesc.setText(bean.getAddress());
						markerLayout.setVisibility(View.VISIBLE);
						scrollLayout.setVisibility(View.GONE);
					}
				}
				// Returning false leaves the map's default marker-click handling in place after
				// the popup is shown.
				return false;
			}
		});
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
		{
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				// While the flag is set, isRapidClick records the time of the first callback and
				// returns true for a later one within 800 ms, which clears the flag; without the
				// flag, a camera change sends the panel to exit.
				if(skipCameraChange){
					if(isRapidClick()){
						skipCameraChange = false;
						
					}
				}else if(!skipCameraChange){
					scrollLayout.scrollToExit();
				}
			}
			
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				if(cameraPosition.zoom < 9.5){
					zoomedOut = true;
				}else{
					zoomedOut = false;
				}
				// A zoom of 20 gives 50, 10 gives 23, 3 gives 4.
				markerSize = (int) (50 - (20 - cameraPosition.zoom) *2.7);
				// Every finished camera move, including the one refreshScrollLayout makes,
				// rebuilds all markers.
				addGrowMarker();
			}
			
		});
		findViewById(R.id.map_change).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles between the two map types, saves the choice for onResume and redraws the
				// markers so labels use the new colour.
				if(mapType == 1){
					mapType = 0;
					aMap.setMapType(1);
					textColor = Color.BLACK;
					findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_selected);
				}else{
					mapType = 1;
					aMap.setMapType(2);
					textColor = Color.WHITE;
					findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_default);
				}
				PreferenceHelper.getInstance().putInt("MapType", mapType);
				addGrowMarker();
			}
		});
		
		setupBottomPanel();
	}
	

	public void addGrowMarker(){
		// Clearing the map removes markers and labels from earlier passes before the new ones
		// load.
		imageUrls.clear();
		aMap.clear();
		HashMap<String, String> hp = new HashMap<String, String>();
		for (GcHomeItemBean bean : beans) {
			if(!StringUtils.isEmpty(bean.getImage()))
			{
				// The map dedupes image URLs so each is loaded once even when several items share
				// it; images A, B, A give [A, B]. Items with no image get no marker.
				if(!hp.containsKey(bean.getImage())){
					hp.put(bean.getImage(), bean.getImage());
					imageUrls.add(bean.getImage());
				}
			}
		}
		// Bumping the generation makes callbacks from loads started by an earlier pass ignore
		// their results.
		markerGeneration ++;
		if(imageUrls != null && imageUrls.size() != 0){
			imageIndex = 0;
			loadImageMarker(imageUrls.get(imageIndex));
		}
	}
	public void showDownloadIconMarker(String url, Bitmap bitmap){
		int size = beans.size();
		for (int i = 0;i < size;i++) {
			GcHomeItemBean bean = beans.get(i);
			// Every item using this image gets its own marker and title label, so one download can
			// draw several markers.
			if (!StringUtils.isEmpty(bean.getImage()) && bean.getImage().equals(url)) 
			{
				LatLng latlng = new LatLng(Float.parseFloat(bean.getLat()),
						Float.parseFloat(bean.getLng()));
				MarkerOptions markerOption = new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.position(latlng).perspective(true);
				Marker marker = aMap.addMarker(markerOption);
				// Overwrites the item's coordinates with the marker's own position strings, which
				// the marker click listener compares against.
				beans.get(i).setLat(""+marker.getPosition().latitude);
				beans.get(i).setLng(""+marker.getPosition().longitude);
				String text = bean.getTitle();
				TextOptions textOptions = new TextOptions().position(latlng).text(text).fontColor(textColor)
						.backgroundColor(0).fontSize(dip2px(this,10)).align(4, 4).typeface(Typeface.SERIF);
				aMap.addText(textOptions);
			}
		}
		// Moves to the next distinct URL only after this one is drawn, so images load strictly in
		// sequence.
		imageIndex ++;
		if(imageUrls.size() > imageIndex){
			loadImageMarker(imageUrls.get(imageIndex));
		}
	}
	public static int dip2px(Context context, float dipValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: at density 2.75, 10 dp is 27.5, plus 0.5 gives 28.0,
		// truncated to 28.
		return (int) (dipValue * scale + 0.5f);

	}
	
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.get_more :
				search();
				break;
			case R.id.gc_marker_layout :
				// selectedBean is the item last matched by the marker click listener that opened
				// this popup.
				LoginUtils.openWebPage(this,selectedBean.getDetailUrl(),"详情","nopara");
				break;
			case R.id.gc_marker_close :
				scrollLayout.setVisibility(View.VISIBLE);
				markerLayout.setVisibility(View.GONE);
				break;
			case R.id.gc_map_back:
				hideKeyboard(searchEdit);
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default : 
				break;
		}
		
	}
	
	
	/**
	 * Called when a key was released and not handled by any of the views inside
	 * of the activity. So, for example, key presses while the cursor is inside
	 * a TextView will not trigger the event (unless it is a navigation to
	 * another object) because TextView handles its own key presses.
	 * 
	 * @return True if the event was handled, false otherwise.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Same exit as the back view: hide the keyboard, return RESULT_OK and finish.
			hideKeyboard(searchEdit);
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		} 
		return super.onKeyUp(keyCode, event);
	}
	
	private boolean isRapidClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastTapTime;
		// True only for a call within 800 ms of the last recorded time, which a true result does
		// not update; calls at 0, 500 and 900 ms return false, true, false.
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastTapTime = time;
		return false;
	}
	
	
	/**
	 * Called when the response of task is received.
	 * 
	 * @param request
	 *            HttpRequest
	 */
	@Override
	public void onHttpResponse(HttpRequest request) {
		// Only request id 201713 is handled; other responses are ignored.
		switch (request.getRequestId()) {

		case 201713:
			HttpResponse response = (HttpResponse) request.getResponse();
			JsonObject json = response.getBody();

			ArrayList<GcHomeItemBean> lists = new Gson().fromJson(
					json.get("searchList"),
					new TypeToken<ArrayList<GcHomeItemBean>>() {
					}.getType());
			
			// A page of 8 or fewer items is taken as the last one, so the footer is removed and
			// scroll paging stops; a page of 9 items keeps the footer and sets hasMore to true.
			if (lists.size() <= 8) {
				// hide more button
				if (!footerAttached) {
					footerAttached = true;
					listView.removeFooterView(footerView);
				}

				hasMore = false;
				if (lists.size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					// An empty page shows the no-data layout and leaves the list and map
					// untouched.
					break;
				} else {
					noDataLayout.setVisibility(View.GONE);
				}
			}
			else 
			{
				if (footerAttached) {
					footerAttached = false;
					listView.addFooterView(footerView);
				}
				noDataLayout.setVisibility(View.GONE);
				hasMore = true;
			}
			// New items are appended, not replaced, so pages accumulate; refreshScrollLayout then
			// recentres on the first item and redraws every marker.
			beans.addAll(lists);
			listAdapter.setData(beans);
			refreshScrollLayout();
			break;
		}
		
	}


	/**
	 * Called when the task is unsuccessful.
	 * 
	 * @param request
	 *            HttpRequest
	 */
	@Override
	public void onHttpError(HttpRequest request) {
		request.getErrorCode();
		if (request.getRequestId() == 201713) {
			// Undoes the page increment so the next request asks for the same page, and re-enables
			// scroll paging.
			pageNumber --;
			hasMore = true;
		}
	}
	/**
	 * Position in imageUrls of the image currently being loaded.
	 */
	int imageIndex ;
	private int markerGeneration;
	private void loadImageMarker(String url) {

		if (!StringUtils.isEmpty(url)) {
			// the image loader holds its view weakly: kept here, so that it is not collected before its image arrives
			ImageView img = markerImage = new ImageView(this);
			if (imageLoader != null && StringUtils.isUrl(url)) {
				File file = imageLoader.getDiskCache().get(url);
				// A disk-cache hit is decoded and drawn at once, which starts the next URL before
				// this call returns.
				if (file != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					showDownloadIconMarker(url,bitmap);
				} else {
					// Captures the generation so that a download finishing after addGrowMarker has
					// started a new pass is dropped.
					final int generation = markerGeneration;
					imageLoader.displayImage(url, img, options,
							new ImageLoadingListener() {
								@Override
								public void onLoadingCancelled(String imageUri, View imageView) {
								}

								@Override
								public void onLoadingComplete(String imageUri,View imageView, Bitmap loadedImage) {
									if (generation == markerGeneration) {
										showDownloadIconMarker(imageUri,loadedImage);
									}
								}

								@Override
								public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
									// A failed download skips to the next URL so that one bad
									// image does not stop the rest.
									if (generation == markerGeneration) {
										imageIndex ++;
										if(imageUrls.size() > imageIndex){
											loadImageMarker(imageUrls.get(imageIndex));
										}
									}
								}

								@Override
								public void onLoadingStarted(String imageUri, View imageView) {
								}
							});
				}
			}
		}
	}
	ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView markerImage;
	 /** 隐藏软键盘 **/
		private void hideKeyboard(TextView v) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		}
		private ScrollLayout.ScrollListener scrollListener = new ScrollLayout.ScrollListener() {

			@Override
			public void onProgressChanged(float progress) {
				// Any panel movement while the collapsed bar is showing swaps that bar for the
				// list.
				if(footText.getVisibility() == View.VISIBLE){
					footText.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onStatusChanged(ScrollLayout.Status currentStatus) {
				// At the exit position only the footText bar is shown, and tapping it reopens the
				// panel.
				if(currentStatus.equals(ScrollLayout.Status.EXIT)){
					footText.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onTopChanged(int offset) {
			}
		};
		
		public ContentObserver mNavigationStatusObserver = new ContentObserver(
				new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				int navigationBarIsMin = Settings.System.getInt(
						GCMapActivity.this.getContentResolver(),
						"navigationbar_is_min", 0);
				// Both branches lead to the same relayout, so any change to the navigation bar
				// setting re-measures the panel.
				if (navigationBarIsMin == 1) {
					resetScrollLayout();
				} else {
					resetScrollLayout();
				}
			}
		};
		private void resetScrollLayout() {
			// Uses the same offsets as refreshScrollLayout except the open height, which is 2.5
			// rows rather than 170 dp once there are more than two items; at density 2, 136 px
			// times 2.5 gives 340 px.
			scrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
			int maxHeight = dip2px(this,beans.size() * 68);
			int defaultHeight = beans.size() > 2 ? (int) (dip2px(this, 68) * 2.5)
					: maxHeight;

			scrollLayout.setMinOffset(dip2px(this, 55));
			scrollLayout.setMaxOffset(defaultHeight);
			scrollLayout.setExitOffset(dip2px(this, 44));
			scrollLayout.getBackground().setAlpha(0);
			scrollLayout.setIsSupportExit(true);
			scrollLayout.setAllowHorizontalScroll(true);
			scrollLayout.setOnScrollChangedListener(scrollListener);

			// Reapplies the current status so the panel moves to the new offsets; EXIT goes
			// through open first.
			ScrollLayout.Status innerStatus = scrollLayout.getCurrentStatus();
			switch (innerStatus) {
			case CLOSED:
				scrollLayout.setToClosed();
				break;

			case OPENED:
				scrollLayout.setToOpen();
				break;

			case EXIT:
				scrollLayout.setToOpen();
				scrollLayout.setToExit();
				break;
			default:
				scrollLayout.setToOpen();
				break;
			}
		}
		public static boolean isHUAWEI() {
			return android.os.Build.MANUFACTURER.equals("HUAWEI");
		}
}
