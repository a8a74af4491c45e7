/*
 * Creates the news fragment in the activity's container and passes selected activity results on to
 * it.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.PririTorNewsFragment;

import statistics.EventTracker;

/**
 * Hosts a single PririTorNewsFragment and logs a tracking event each time the screen is created.
 */
public class YaoWenActivity extends BaseActivity {

	private PririTorNewsFragment newsFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yao_wen);
		
		// A fresh fragment replaces whatever the container holds each time onCreate runs, and the
		// field keeps that instance for result forwarding.
		newsFragment = new PririTorNewsFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.channel_fragment_container, newsFragment);
		ft.commit();
		
		EventTracker.onEvent(this, "news_activity");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 1536 and 32973 are handed to the fragment; every other result stops
		// here after the base class.
		if(requestCode == 1536 || requestCode == 32973) 
			newsFragment.onActivityResult(requestCode, resultCode, data);
	}
}
