/*
 * Runs a first-launch guide with two fragments stacked in one container. A step counter (0 on the
 * first page, 1 once the second is shown) decides what Back and Skip do. Fragments call back
 * through the public methods: showChildGroups moves to the second page and hideGuideTwo returns to
 * the first. showLoading and hideLoading toggle an overlay whose flag also blocks Back. The push
 * preference is forced on while the guide runs, and savePushSwitch restores the value read at
 * start.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tuita.sdk.TuitaIMManager;
import com.umeng.analytics.MobclickAgent;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.firstleader.GuideFragmentOne;
import com.veldania.priritor.fragment.firstleader.GuideFragmentTwo;
import com.veldania.priritor.module.firstleader.ChildGroupItem;
import com.veldania.priritor.utils.PreferenceUtils;

import guide.GuideHelper;

import http.Request;

import stats.AnalyticsTracker;
import statistics.EventTracker;

import java.util.List;

public class FirstInActivity001 extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Value of "pushSwitch" before onCreate forced it to true; it defaults to true when nothing
	 * was stored.
	 */
	private boolean pushEnabled = false;
	private View skipView;
	private GuideFragmentOne guideOne;
	private GuideFragmentTwo guideTwo;
	private FragmentManager fragmentManager;
	/**
	 * 0 while the first page shows and 1 after showChildGroups; both Back and the skip event
	 * branch on it.
	 */
	private int step = 0;
	private FrameLayout loadingLayout;
	GuideHelper guideHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TuitaIMManager.isFirstIn = true;
		pushEnabled = PreferenceUtils.getBoolean("pushSwitch",
				true);
		PreferenceUtils.putBoolean("pushSwitch", true);
		MobclickAgent.onCreate(this);
		setContentView(R.layout.first_in_activity_layout001);
		fragmentManager = getSupportFragmentManager();
		loadingLayout = (FrameLayout) findViewById(R.id.first_in_loading);
		skipView = findViewById(R.id.tv_guide_skipe);
		skipView.setOnClickListener(this);
		skipView.setTag(true);
		guideOne = GuideFragmentOne.newInstance();
		guideTwo = GuideFragmentTwo.newInstance();
		// Both pages are added once and then toggled with hide and show, so the second page is not
		// rebuilt when Back hides it.
		fragmentManager.beginTransaction().add(R.id.first_in_fragment_container, guideOne).
				add(R.id.first_in_fragment_container, guideTwo).
				hide(guideTwo).
				show(guideOne).commit();
		guideHelper = new GuideHelper(this);
	}
	
	public final GuideHelper getGuideHelper() {
		return guideHelper;
	}

	// Writes back the push switch value read when the guide was opened
	public final void savePushSwitch() {
		PreferenceUtils.putBoolean("pushSwitch",
				pushEnabled);
	}

	public final void showChildGroups(List<ChildGroupItem> items) {
		// The overlay stays up after the second page appears, and Back is swallowed until
		// hideLoading clears the flag.
		showLoading();
		step = 1;
		guideTwo.loadGroups(items);
		fragmentManager.beginTransaction().show(guideTwo).commit();
	}

	public final void hideGuideTwo() {
		step = 0;
		fragmentManager.beginTransaction().hide(guideTwo).commit();
	}
	
	/**
	 * Set on the calling thread before the posted visibility change runs, so onKeyDown sees it at
	 * once.
	 */
	private boolean loading;

	public final void showLoading() {
		loading = true;
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				try {
					loadingLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			}
		});
	}

	public final void hideLoading() {
		loading = false;
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				try {
					loadingLayout.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so every other key, and Back while loading, is reported as handled without
		// reaching the base class.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && !loading) {
			if (step == 0) {
				result = super.onKeyDown(keyCode, event);
			} else {
				// On step 1, Back only hides the second page and resets the step to 0.
				if (step == 1) {
					hideGuideTwo();
				}
				result = false;
			}
		}
		return result;
	}
	
	private boolean resumed = true;
	
	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
		MobclickAgent.onResume(this);
		guideHelper.onResume();
	}
	
	public final boolean isPageResumed() {
		return resumed;
	}

	@Override
	protected void onDestroy() {
		// Wrapping super.onDestroy lets the helper still be released if the base teardown throws.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (guideHelper != null) {
			guideHelper.release();
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_guide_skipe) {
			// The tap goes through the helper's listener with empty strings and no items. Any step
			// other than 0 is then logged as a step-two skip.
			guideHelper.createClickListener("", "", null).onClick(skipView);
			if (step == 0) {
				AnalyticsTracker.onEvent(this, "guide54.step1.skip", null);
				EventTracker.onEvent(this, "guide54.step1.skip");
			} else {
				AnalyticsTracker.onEvent(this, "guide54.step2.skip", null);
				EventTracker.onEvent(this, "guide54.step2.skip");
			}
		}
	}
	
	public final void attachChildClick(final List<ChildGroupItem> items, View child) {
		guideHelper.createClickListener("", "", items).onClick(child);
	}

	@Override
	public final void onRequestSucceeded(Request request) {
		super.onRequestSucceeded(request);
	}

	@Override
	public final void onRequestFailed(Request request) {
		super.onRequestFailed(request);
	}
}
