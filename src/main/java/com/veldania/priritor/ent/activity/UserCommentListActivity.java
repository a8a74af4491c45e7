/*
 * Shows the user's comments in three tabs, using a ViewPager with a TabPageIndicator. onCreate
 * first creates the image loader, which the tab fragments can get through getImageLoader, then
 * builds CommentPagerAdapter, binds it to the pager and the indicator, and finally requests the
 * comment counts through CommentCountsCallback. The three static arrays are parallel and indexed
 * by tab position.
 */
package com.veldania.priritor.ent.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.ui.viewpagerindicator.TabPageIndicator;

public class UserCommentListActivity extends BaseFragmentActivity {
	
	/**
	 * Unlike the other two arrays, this one is not final, and every title starts with a count of
	 * zero.
	 */
	static String[] tabTitles = new String[] { "好评(0)", "中评(0)", "差评(0)"};
	static final int[] tabIcons = new int[] { R.drawable.tab_good, R.drawable.tab_middle, R.drawable.tab_bad};
	/**
	 * Type codes follow tab order and not their numeric order: the first tab is 1, the second is 3
	 * and the third is 2.
	 */
	static final int[] tabTypes = new int[] { 1, 3, 2};

	private TextView titleView;
	private ImageButton backButton;

	TabPageIndicator indicator;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	
	private BitmapLoader imageLoader;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.user_all_comment_title);
		titleView.setText(R.string.ent_user_all_comments);
		titleView.setVisibility(View.VISIBLE);
		
		backButton = (ImageButton) findViewById(R.id.user_personal_center_back);
		backButton.setOnClickListener(new UserCommentBackClickListener(this));
		backButton.setVisibility(View.VISIBLE);
	}
	
	private void loadCounts() {
		EntApi.getCommentCounts(new CommentCountsCallback(this));
	}
	
	public BitmapLoader getImageLoader() {
		return imageLoader;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ent_activity_all_comment);
		
		// Created before the adapter, so the loader and its "entimg" cache are ready when the tab
		// fragments ask for it.
		imageLoader = new BitmapLoader(this, 100);
		imageLoader.initCache(this, "entimg");
		
		pagerAdapter = new CommentPagerAdapter(this, getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 3 keeps all three tabs alive while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		indicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		// The indicator reads the pager's adapter when it is bound, so setAdapter has to come
		// first.
		indicator.setViewPager(viewPager);
		
		initViews();
		// Counts are requested only after the tabs and indicator exist, so the callback has
		// something to update.
		loadCounts();
	}

}
