/*
 * Loads the plaza home data once in onCreate and, when getPlazaHomeSuccess receives it, builds an
 * ad banner used as the list header, fills the list from the body and sets up the score entry.
 * plazaData and adBanner stay null until that reply. A captured touchTarget can take every touch
 * event, and banner auto-scroll stops on pause and restarts on resume and on finger lifts.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.PlazaHomeAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.PlazaAd;
import com.veldania.priritor.module.PlazaHome;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.AdBanner;

import java.util.ArrayList;

public class PlazaHomeActivity extends BaseActivity implements
		View.OnClickListener, GroupCreateCallback {

	private TextView titleView;
	private LoadingHelper loadingController;

	private View scoreLayout;
	private View adView;
	private ListView listView;
	PlazaHomeAdapter adapter;
	AdBanner adBanner;
	protected View touchTarget;
	protected int state;

	private PlazaHome plazaData;

	ActionManager requester;

	/**
	 * Keeps the order and leaves the input unchanged. Example: items with categories [ios,
	 * android, null] yield the last two, because the equals call is made on the constant and so a
	 * null category is kept.
	 */
	private ArrayList<PlazaAd> filterIosItems(ArrayList<PlazaAd> items) {
		ArrayList<PlazaAd> newItems = new ArrayList<PlazaAd>();
		for (PlazaAd item : items) {
			if (!"ios".equals(item.category)) {
				newItems.add(item);
			}
		}
		return newItems;
	}

	private void initRequester() {
		requester = new ActionManager(this);
		setupLoading();
	}

	/**
	 * setupAds must run before setupList, which reads the filtered adList and attaches the adView
	 * built there.
	 */
	private void setupContent() {
		setupAds();
		setupList();
		updateScoreTitle();
	}

	/**
	 * 更新积分入口文字
	 */
	private void updateScoreTitle() {
		// A missing score block or an empty title hides the entry; INVISIBLE keeps its space in
		// the layout.
		if (plazaData.head.score != null
				&& !StringUtils.isEmpty((Object) plazaData.head.score.title)) {
			scoreLayout.setVisibility(View.VISIBLE);
			titleView.setText(plazaData.head.score.title);
		} else {
			scoreLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void setupAds() {
		adBanner = new AdBanner();
		// Writing the filtered list back means setupList's empty check also sees only the
		// non-"ios" ads.
		plazaData.head.adList = filterIosItems(plazaData.head.adList);
		adView = adBanner.createView(this, plazaData.head.adList);
		adBanner.viewPager
				.setOnPageChangeListener(new PlazaHomeAdPageChangeListener(this));
	}

	private void setupLoading() {
		loadingController = new LoadingHelper(this, null);
		loadingController.setReloadListener(new PlazaHomeReloadListener(this));
	}

	private void setupList() {
		// One header is added either way, so adapter rows always start at list position 1 in
		// item-click callbacks.
		if (plazaData.head.adList != null
				&& !plazaData.head.adList.isEmpty()) {
			listView.addHeaderView(adView);
		} else {
			listView.addHeaderView(new View(this));
		}
		adapter = new PlazaHomeAdapter(this, plazaData.body);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlazaHomeItemClickListener(this));
	}

	private void findViews() {
		scoreLayout = findViewById(R.id.score);
		scoreLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		titleView = (TextView) findViewById(R.id.score_title);
	}

	@Override
	public void onRequestFailed(String operationName, com.c.b.RequestStatus error) {
		loadingController.showNetError();
	}

	/**
	 * While touchTarget is set it receives all touch events until it stops
	 * handling them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev == null) {
			return true;
		}

		if (this.touchTarget != null) {
			// The first event the captured target declines releases it, and false is returned for
			// that event; while a target is captured, super and the banner restart are skipped.
			boolean handled = touchTarget.dispatchTouchEvent(ev);
			if (!handled) {
				touchTarget = null;
			}
			return handled;
		} else {
			// adBanner is null until the home data has loaded.
			if (ev.getAction() == MotionEvent.ACTION_UP && adBanner != null) {
				adBanner.startScroll();
			}
			return super.dispatchTouchEvent(ev);
		}

	}

	public void getPlazaHomeSuccess(PlazaHome data,
			com.c.b.RequestStatus error) {
		loadingController.hideLoading();
		plazaData = data;
		setupContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.score:
			Intent intent = new Intent();
			// A login status of "1" opens the score url with the user token appended directly to
			// it; any other status opens LoginActivity with Only_Login set to true.
			if (UserManager.getInstance().getLoginStatus().equals("1")) {
				intent.setClass(this, WebSrcViewActivity.class);
				intent.putExtra("source_url", plazaData.head.score.url
						+ UserManager.getInstance().getUser()
								.getToken());
			} else {
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("Only_Login", true);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plaza_home);
		findViews();
		initRequester();
		// findViews and initRequester must come first, because the reply handlers use the list
		// views and the loading helper.
		requester.getPlazaHome();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This guard covers pause and resume before the home data, and so the banner, exists.
		if (adBanner != null)
			adBanner.stopScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adBanner != null)
			adBanner.startScroll();
	}
}
