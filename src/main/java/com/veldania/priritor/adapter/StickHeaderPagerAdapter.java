/*
 * Fragment pager adapter that remembers each page's fragment by position and hands it the
 * sticky-header pager as its scroll holder, so the header can follow whichever page scrolls.
 * Subclasses still supply getItem and getCount.
 */
package com.veldania.priritor.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.veldania.priritor.fragment.ScrollHolderFragment;
import com.veldania.priritor.view.stickhead.ScrollTabHolder;
import com.veldania.priritor.view.stickhead.StickHeaderViewPager;

public abstract class StickHeaderPagerAdapter extends FragmentPagerAdapter {

	private SparseArrayCompat<ScrollTabHolder> fragments;
	private StickHeaderViewPager headerPager;

	public StickHeaderPagerAdapter(FragmentManager fm,
			StickHeaderViewPager viewPager) {
		super(fm);
		headerPager = viewPager;
		fragments = new SparseArrayCompat<ScrollTabHolder>();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super may return a fragment the manager already holds, so the map entry and holder are
		// set again on every instantiation; each page must be both a ScrollTabHolder and a
		// ScrollHolderFragment or the casts throw.
		Object fragment = super.instantiateItem(container, position);
		fragments.put(position, (ScrollTabHolder) fragment);
		((ScrollHolderFragment) fragment).setScrollTabHolder(headerPager);
		return fragment;
	}

	public final SparseArrayCompat<ScrollTabHolder> getFragments() {
		return fragments;
	}
}
