/*
 * Holds the result pages behind a tab strip and view pager and fans each search out to them. The
 * pages live in one list that serves both as the pager's fragments and, through
 * SearchFragmentListener, as search targets. The keyword, channel list and sort type are pushed to
 * every page, but only the current page loads at once; any other page loads when it is selected.
 * addPages fills the list and may run before the view exists, so onCreateView builds the adapter
 * over whatever the list holds by then.
 */
package com.veldania.priritor.GreenChina.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.fragment.SearchDataPageFragment;

import java.util.ArrayList;

/**
 * @description: 展示“政策”、“新闻”、“人物”等的fragment
 */
public class GCSearchDataFragment extends BaseFragment {
    /**
     * Titles by position, in the order addPages adds pages: the policy page, the
     * SearchDataPageFragment, then the web page.
     */
    public static final String[] TAB_TITLES = new String[] { "政策", "新闻", "人物" };
    /**
     * Every entry must also be a Fragment, because getItem casts it.
     */
    private ArrayList<SearchFragmentListener> pages;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;

    public void addPages() {
        // Each call appends three more pages; a second call would give six, with titles only for
        // the first three.
        if (this.pages == null) {
            this.pages = new ArrayList<SearchFragmentListener>();
        }
        GCSearchPolicyFragment mGCSearchPolicyFragment = GCSearchPolicyFragment.newInstance();
        SearchDataPageFragment mSearchDataPageFragment = SearchDataPageFragment.newInstance(1);
        GCWebFragment mGCWebFragment = new GCWebFragment();
            this.pages.add(mGCSearchPolicyFragment);
            this.pages.add(mSearchDataPageFragment);
            this.pages.add(mGCWebFragment);
        // Notifies only when the adapter already exists; pages added before onCreateView are
        // picked up when the adapter is built.
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_data, container, false);
        this.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.search_index_indicator);
        this.styleTabStrip();
        if (this.pages == null) {
            this.pages = new ArrayList<SearchFragmentListener>();
        }
        this.viewPager = (ViewPager) view.findViewById(R.id.search_index_viewpager);
        // Uses the child fragment manager, because the pages are children of this fragment.
        this.pagerAdapter = new SearchPagerAdapter(this.getChildFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabStrip.setViewPager(this.viewPager);
        return view;
    }

    private void styleTabStrip() {
        this.tabStrip.setShouldExpand(true);
        this.tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        this.tabStrip.setIndicatorColorResource(R.color.green_5fdaa4);
        this.tabStrip.setTextSelectedColor(this.getResources().getColor(R.color.green_5fdaa4));
        this.tabStrip.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.space_15));
        this.tabStrip.setUnderlineHeight(this.getResources().getDimensionPixelOffset(R.dimen.space_1));
        // The indicator is three times the text size wide.
        this.tabStrip.setIndicatorWidth(this.getResources().getDimensionPixelSize(R.dimen.space_15)*3);
        this.tabStrip.setIndicatorHeight(this.getResources().getDimensionPixelOffset(R.dimen.space_2));
        this.tabStrip.setUnderlineColorResource(R.color.bar_line_color);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the user moves to a page, that page loads data for whatever keyword it was last
        // given.
        this.tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                GCSearchDataFragment.this.pages.get(position).loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

        });
    }

    /**
     * Asks every page to drop its previous result.
     */
    public void resetSearch() {
        for (SearchFragmentListener fr : this.pages) {
            fr.clearResult();
        }
    }

    public void search(String word) {
        // Clears, sets the keyword on every page, and then loads only the visible page; with
        // position 1 showing, only that page requests now, and the others request when selected.
        this.resetSearch();
        for (SearchFragmentListener fr : this.pages) {
            fr.setKeyWord(word);
        }
        // viewPager is assigned in onCreateView, so a search needs this fragment's view to exist.
        this.pages.get(this.viewPager.getCurrentItem()).loadData();
    }

    /**
     * The value goes only to pages already in the list; pages added later do not receive it.
     */
    public void setChannelList(String channel_list) {
        for (SearchFragmentListener fr : this.pages) {
            fr.setChannelList(channel_list);
        }
    }

    public void setSortType(String sorttype) {
        for (SearchFragmentListener fr : this.pages) {
            fr.setSortType(sorttype);
        }
    }
    /**
     * Tolerates a null list; each page resets its own list view.
     */
    public void clearAllFocus() {
        if (this.pages != null) {
            for (SearchFragmentListener fr : this.pages) {
                fr.resetList();
            }
        }
    }

    public class SearchPagerAdapter extends FragmentPagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the titles get an empty title instead of an index error.
            return position < GCSearchDataFragment.TAB_TITLES.length ? GCSearchDataFragment.TAB_TITLES[position] : "";
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) GCSearchDataFragment.this.pages.get(position);
        }

        @Override
        public int getCount() {
            return GCSearchDataFragment.this.pages.size();
        }

    }
}
