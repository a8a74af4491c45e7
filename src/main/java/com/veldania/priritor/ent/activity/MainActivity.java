/*
 * Main screen with five tabs, each backed by one fragment in a fixed list: home, cate, comment,
 * MenDian list and more. A tab change goes through setCurrentTab. It updates the title bar, then
 * adds or shows the chosen fragment and hides the others in one transaction, then syncs the radio
 * buttons. The static currentTab holds the selected index; onCreate resets it to -1. onCreate also
 * builds a shared BitmapLoader with an image cache, which fragments reach through getImageLoader.
 */
package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** 主界面, 包含5个Tab */
public class MainActivity extends BaseFragmentActivity
{
	/**
	 * Static, so it outlives a single activity instance; onCreate resets it so the first
	 * setCurrentTab call is never skipped as unchanged.
	 */
	public static int currentTab = -1;

	RadioButton tabHomeButton;
	RadioButton tabCateButton;
	RadioButton tabCommentButton;
	RadioButton tabMenDianButton;
	RadioButton tabMoreButton;

	private List<Fragment> fragments;
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;

	private HomeFragment homeFragment = new HomeFragment();
	private CateFragment cateFragment = new CateFragment();
	private CommentFragment commentFragment = new CommentFragment();

	private MenDianListFragment menDianListFragment = new MenDianListFragment();
	private MoreFragment moreFragment = new MoreFragment();

	private com.veldania.priritor.ent.bitmap.BitmapLoader imageLoader;

	/**
	 * The fragment at currentTab is shown only if it was already added and is hidden. A fragment
	 * added in this same transaction is not yet isAdded, so the add itself makes it visible. Every
	 * other added, visible fragment is hidden. Example: going from tab 0 to tab 2 for the first
	 * time adds commentFragment and hides homeFragment.
	 */
	private void updateFragmentVisibility(FragmentTransaction transaction)
	{
		Fragment fragment;
		for (int i = 0; i < fragments.size(); i++)
		{
			fragment = fragments.get(i);

			if (i == currentTab && fragment.isAdded() && fragment.isHidden())
			{
				transaction.show(fragment);
			}
			else if (fragment != null && fragment.isAdded()
			        && fragment.isVisible())
			{
				transaction.hide(fragment);
			}
		}
	}

	private void initFragments()
	{
		fragments = new ArrayList<Fragment>();
		fragments.add(homeFragment);
		fragments.add(cateFragment);
		fragments.add(commentFragment);
		fragments.add(menDianListFragment);
		fragments.add(moreFragment);

	}

	private void initTabs()
	{
		tabHomeButton = (RadioButton) findViewById(R.id.tab_home);
		tabCateButton = (RadioButton) findViewById(R.id.tab_cate);
		tabCommentButton = (RadioButton) findViewById(R.id.tab_comment);
		tabMenDianButton = (RadioButton) findViewById(R.id.tab_mendian);
		tabMoreButton = (RadioButton) findViewById(R.id.tab_more);

		tabHomeButton.setOnClickListener(new HomeTabClickListener(this));
		tabCateButton.setOnClickListener(new CateTabClickListener(this));
		tabCommentButton.setOnClickListener(new CommentTabClickListener(this));
		tabMenDianButton.setOnClickListener(new MenDianTabClickListener(this));
		tabMoreButton.setOnClickListener(new MoreTabClickListener(this));
		// Triggers the home tab's click listener as if the tab were tapped, after all five
		// listeners are in place.
		tabHomeButton.performClick();

	}

	private void updateTitle()
	{
		try
		{

			// Every child of the title bar and of the bottom bar is hidden first, so each branch
			// below only turns on what its tab needs.
			RelativeLayout title = ((RelativeLayout) findViewById(R.id.layout_title));
			TextView titleText = ((TextView) findViewById(R.id.title));
			int count = title.getChildCount();
			for (int i = 0; i < count; i++)
			{

				title.getChildAt(i).setVisibility(View.GONE);
			}
			titleText.setVisibility(View.VISIBLE);

			LinearLayout bottom = ((LinearLayout) findViewById(R.id.layout_bottom));
			bottom.setVisibility(View.VISIBLE);
			count = bottom.getChildCount();
			for (int i = 0; i < count; i++)
			{
				bottom.getChildAt(i).setVisibility(View.GONE);
			}
			if (currentTab == 0)
			{
				titleText.setText(CardHelper.getMallName());
				((Button) findViewById(R.id.back)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.menu)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.action))
				        .setVisibility(HomeFragment.extraButtonVisible ? View.VISIBLE
				                : View.GONE);
			}
			else if (currentTab == 1)
			{
				// With no category name the title shows the app name. A category name other than
				// the app name also brings back the back button.
				if (StringUtils.isEmpty((Object) CateFragment.currentCateName))
				{
					titleText.setText(R.string.ent_app_name);
				}
				else
				{
					titleText.setText(CateFragment.currentCateName);
					if (!CateFragment.currentCateName
					        .equals(getString(R.string.ent_app_name)))
					{
						title.findViewById(R.id.back).setVisibility(
						        View.VISIBLE);
					}
				}
			}

			else if (currentTab == 2)
			{
				titleText.setText(R.string.ent_comment);
				findViewById(R.id.layout_comment_filter).setVisibility(
				        View.VISIBLE);

			}
			else if (currentTab == 3)
			{
				titleText.setText(R.string.ent_menidan);

			}
			else if (currentTab == 4)
			{
				titleText.setText(R.string.ent_more);

			}
		}
		catch (Exception ignored)
		{
			// Any failure, such as a missing view, is printed and swallowed, which can leave the
			// bars only partly updated.
			ignored.printStackTrace();

		}

	}

	private void updateTabChecked()
	{
		tabHomeButton.setChecked(currentTab == 0);
		tabCateButton.setChecked(currentTab == 1);
		tabCommentButton.setChecked(currentTab == 2);
		tabMenDianButton.setChecked(currentTab == 3);
		tabMoreButton.setChecked(currentTab == 4);

	}

	/**
	 * Each fragment is added to R.id.layout_content the first time its tab is chosen. Only the
	 * more tab reacts to being chosen again, by calling loadItems on its already added fragment.
	 */
	private void switchFragment()
	{
		transaction = fragmentManager.beginTransaction();
		if (currentTab == 0)
		{
			if (!homeFragment.isAdded())
			{

				transaction.add(R.id.layout_content, homeFragment);
			}
		}
		else if (currentTab == 1)
		{
			if (!cateFragment.isAdded())
			{
				transaction.add(R.id.layout_content, cateFragment);
			}
		}
		else if (currentTab == 2)
		{
			if (!commentFragment.isAdded())
			{
				transaction.add(R.id.layout_content, commentFragment);

			}
		}
		else if (currentTab == 3)
		{
			if (!menDianListFragment.isAdded())
			{
				transaction.add(R.id.layout_content, menDianListFragment);
			}
		}
		else if (currentTab == 4)
		{
			if (!moreFragment.isAdded())
			{
				transaction.add(R.id.layout_content, moreFragment);
			}
			else
			{
				moreFragment.loadItems();
			}
		}
		updateFragmentVisibility(transaction);
		transaction.commit();

	}

	/**
	 * Does nothing when tag equals currentTab; otherwise it updates the title, then switches
	 * fragments, then checks the matching radio button.
	 */
	public void setCurrentTab(int tag)
	{
		if (currentTab != tag)
		{
			currentTab = tag;
			updateTitle();
			switchFragment();
			updateTabChecked();
		}
	}

	public com.veldania.priritor.ent.bitmap.BitmapLoader getImageLoader()
	{
		return imageLoader;
	}

	/**
	 * Each tab's work is posted to its button, so it runs after the current message on the UI
	 * thread. Position 0 also clicks the home tab at once, and position 2 calls onResume directly
	 * on an added comment fragment. Positions outside 0 to 4 do nothing.
	 */
	public void selectTab(int position)
	{
		if (position == 0)
		{
			tabHomeButton.performClick();
			tabHomeButton.post(new HomeTabSelectRunnable(this));
		}
		else if (position == 1)
		{
			tabCateButton.post(new CateTabSelectRunnable(this));
		}
		else if (position == 2)
		{
			tabCommentButton.post(new CommentTabSelectRunnable(this));
			if (commentFragment.isAdded())
			{
				commentFragment.onResume();
			}

		}
		else if (position == 3)
		{
			tabMenDianButton.post(new MenDianTabSelectRunnable(this));
		}
		else if (position == 4)
		{
			tabMoreButton.post(new MoreTabSelectRunnable(this));
		}

	}

	// 根据传入的type, 设置评论Tab的分类
	public void forwardToComment(int type)
	{
		commentFragment.setType(type);
	}

	@Override
	protected void onActivityResult(int requestCode,
	        int resultCode,
	        Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Example: requestCode 100 gives 100 >> 16 == 0, so it is forwarded to the fragment of the
		// visible tab.
		Fragment currentFragment = fragments.get(currentTab);
		// a request that a fragment started itself (its index in the high bits) super has already handed to it
		if (currentFragment != null && requestCode >> 16 == 0)
		{
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_activity_main);
		fragmentManager = getSupportFragmentManager();
		com.veldania.priritor.ent.bitmap.ImageCacheConfig cf = new com.veldania.priritor.ent.bitmap.ImageCacheConfig(
		        this,
		        "entimg");
		cf.setMemCacheSizePercent(0.25f);
		imageLoader = new com.veldania.priritor.ent.bitmap.BitmapLoader(
		        this,
		        100);
		// The image cache is attached before initTabs selects the first tab, so it is in place
		// before any tab is shown.
		imageLoader.addImageCache(getSupportFragmentManager(), cf);

		currentTab = -1;

		initFragments();
		initTabs();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The title bar is redrawn on every resume from static state such as currentTab and
		// HomeFragment.extraButtonVisible.
		updateTitle();
	}

}
