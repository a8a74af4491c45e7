/*
 * Lists the current user's live collections in a RecyclerView whose adapter and request both come
 * from CollectionPresenter. onCreate builds the views and sets the back listener, then loadData
 * creates the presenter for the signed-in user id, shows the loading view and sends the request.
 * showNoData, loadMoreComplite and showNetError let outside callers switch the loading view's
 * state. The swipe-aware RecyclerTouchListener is attached only while the activity is resumed.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.ShopStyleUtils;
import com.veldania.priritor.live.views.LoadingView;
import com.veldania.priritor.live.views.customviews.DividerItemDecoration;
import com.veldania.priritor.live.views.customviews.recyclerviewenhanced.RecyclerTouchListener;
import com.veldania.priritor.live.views.customviews.recyclerviewenhanced.TouchEventListener;
import com.veldania.priritor.ui.pulltorefresh.CFootView;

import presenter.CollectionPresenter;

public class LiveCollectionActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback,
		RecyclerTouchListener.OnRecyclerItemClickListener {

	private static final String logTag = LiveCollectionActivity.class.getName();
	private RecyclerTouchListener touchListener;
	private ImageButton backButton;
	private TextView titleText;
	private RecyclerView recyclerView;
	
	private CFootView footView;
	private long userId;
	private CollectionPresenter collectionPresenter;
	LoadingView loadingView;
	private Context context;

	public static void invoke(Context context) {
		Intent i = new Intent(context, LiveCollectionActivity.class);
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_collection);
		context = this;
		initViews();
		initListeners();
		loadData();
	}

	/**
	 * Returns the id parsed in loadData, which is 0 until loadData has run.
	 */
	public long getCollectionUserId() {
		return userId;
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.goBack);
		titleText = (TextView) findViewById(R.id.tv_live_collection);
		titleText.setTextColor(ShopStyleUtils.getTitleTextColor(this));
		
		recyclerView = (RecyclerView) findViewById(R.id.live_collection_list);
		
		footView = new CFootView(context);
		footView.init();

		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		findViewById(R.id.goBack).setOnClickListener(this);
		
		ShopStyleUtils.setButtonDrawables(LiveCollectionActivity.this, backButton, R.drawable.imgbtn_goback_normal, R.drawable.imgbtn_goback_selected);
		RelativeLayout title = (RelativeLayout) findViewById(R.id.topview);
		title.setBackgroundColor(Color.parseColor(getString(R.string.titlebar_bg_color)));

		initRecyclerView();
	}

	/**
	 * Runs after initViews, so this listener replaces the one set on the same button there. Going
	 * back through it also plays the right-slide exit animation.
	 */
	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
	}

	private void initRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 2, getResources().getColor(R.color.bar_line_color)));
	}

	private void loadData() {
		MySelfInfo myInfo = MySelfInfo.getInstance();
		// The stored id string must be numeric, or Long.parseLong throws NumberFormatException
		// before the loading view is shown.
		userId = Long.parseLong(myInfo.getId());

		collectionPresenter = new CollectionPresenter(this, userId);
		loadingView.showLoading();
		// With this callback set, clickRefresh sends the same collection request again.
		loadingView.setLoadingCallback(this);
		requestCollectionData();
		// Created here during onCreate, so touchListener already exists when onResume adds it to
		// the RecyclerView.
		touchListener = new RecyclerTouchListener(this, recyclerView);
		recyclerView.setAdapter(collectionPresenter.createAdapter(recyclerView, touchListener));
	}

	private void requestCollectionData() {
		collectionPresenter.sendRequest(10017, null);
	}

	public void showNoData() {
		loadingView.showNoData();
	}

	public void loadMoreComplite() {
		loadingView.loadFinished();
	}

	public void showNetError() {
		loadingView.showNetError();
	}

	@Override
	public void clickRefresh() {
		requestCollectionData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.goBack) {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// It is added on resume and removed on pause, so item touches are handled only while the
		// activity is in the foreground, and the listener is never attached twice.
		recyclerView.addOnItemTouchListener(touchListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		recyclerView.removeOnItemTouchListener(touchListener);
	}
	
	private TouchEventListener touchEventListener;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(touchEventListener != null){
			touchEventListener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void setOnActivityTouchListener(TouchEventListener touchEventListener) {
		this.touchEventListener = touchEventListener;
	}

}
