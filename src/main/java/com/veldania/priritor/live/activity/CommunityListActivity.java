/*
 * Hosts a single CommunityLiveFragment for the srpId and keyword passed in the intent, shows the
 * keyword as the title and lets a right swipe close the screen. onCreate reads the extras before
 * building the fragment, because the fragment receives srpId when it is created. The back button
 * simply goes through onBackPressed.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.fragment.CommunityLiveFragment;

public class CommunityListActivity extends RightSwipeActivity {

	private TextView seriesTitle;
	private ImageButton backButton;
	private FrameLayout forecastContainer;

	private CommunityLiveFragment liveFragment;

	private String srpId;
	private String keyword;

	public static void invoke(Context context, String srpId, String keyWord) {
		Intent intent = new Intent(context, CommunityListActivity.class);
		intent.putExtra("srpId", srpId);
		intent.putExtra("keyword", keyWord);
		// Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forecast_list);
		readIntentExtras();
		initViews();
		setCanRightSwipe(true);
		setTitleFromIntent(getIntent());
	}

	private void readIntentExtras() {
		srpId = getIntent().getStringExtra("srpId");
		keyword = getIntent().getStringExtra("keyword");
	}

	private void initViews() {
		seriesTitle = (TextView) findViewById(R.id.tv_live_series);
		forecastContainer = (FrameLayout) findViewById(R.id.forecast_container);
		backButton = (ImageButton) findViewById(R.id.goBack);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation, the system restores the previous fragment under the same tag. That
		// fragment is removed and a fresh one carrying the current srpId is added in the same
		// transaction, so the container holds only one copy.
		android.support.v4.app.Fragment restored = fragmentManager.findFragmentByTag("CommunityLive");
		liveFragment = CommunityLiveFragment.newInstance(this);
		liveFragment.setSrpId(srpId);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (restored != null) {
			ft.remove(restored);
		}
		ft.add(R.id.forecast_container, liveFragment, "CommunityLive");
		ft.show(liveFragment);
		ft.commit();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommunityListActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * Reads the keyword field rather than the intent it is given, so it depends on
	 * readIntentExtras having already run. A null keyword leaves the layout's text unchanged.
	 */
	private void setTitleFromIntent(Intent intent) {
		if (keyword != null){
			seriesTitle.setText(keyword);
		}
	}
}
