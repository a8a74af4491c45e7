/*
 * Second guide step: takes the list from step one, keeps the selected "group" items and requests
 * their child entries with code 8004, sending their srp ids joined by commas. The response
 * supplies a maximum number and a map from srp id to child list; the children are attached to each
 * group item, and the groups become pages of a ViewPager with a tab strip. The finish button gets
 * its listener from the activity's guide helper and is enabled only while the pager adapter
 * reports a selection. Tab taps and swipes are logged separately, and tabClicked keeps a tab tap
 * from also counting as a slide. loadGroups must run after onViewCreated, because the response
 * writes to views created there.
 */
package com.veldania.priritor.fragment.firstleader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.FirstInActivity001;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.common.utils.DimenUtils;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.firstleader.ChildGroupItem;

import adapter.GroupPagerAdapter;

import stats.AnalyticsTracker;
import statistics.EventTracker;

import request.GroupRequest;

import http.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideFragmentTwo extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        PagerSlidingTabStrip.TabStripListener, GroupPagerAdapter.OnSelectedCountListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private GroupPagerAdapter pagerAdapter;
    private List<ChildGroupItem> allItems;
    private List<ChildGroupItem> groupItems;
    /**
     * Its click listener is set only after a successful 8004 response while the activity is
     * attached.
     */
    private View finishButton;
    private FirstInActivity001 activity;
    private View errorLayout;
    private View errorRefresh;
    /**
     * Comma-joined srp ids of the selected groups, kept so the error refresh button can resend the
     * identical request.
     */
    private String groupIds;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FirstInActivity001) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_in_activity_guide_two, null);
        return view;
    }

    public static final GuideFragmentTwo newInstance() {
        GuideFragmentTwo f = new GuideFragmentTwo();
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.guide_two_viewpager);
        finishButton = view.findViewById(R.id.guide_finish);
        errorLayout = view.findViewById(R.id.guide_error_layout);
        errorRefresh = view.findViewById(R.id.guide_error_refresh);
        errorRefresh.setOnClickListener(this);
        pagerAdapter = new GroupPagerAdapter(getActivity(), null);
        // Keeps pages up to six positions away from the current one alive instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(6);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.guide_two_indicator);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorColor(Color.parseColor("#ff5855"));
        tabStrip.setSelectedTextColor(Color.parseColor("#ff5855"));

        // Converted from dp to pixels: 16 dp for normal tabs and 19 dp for the selected one.
        tabStrip.setTextSize(DimenUtils.dp2px(getContext(), 16));
        tabStrip.setSelectedTextSize(DimenUtils.dp2px(getContext(), 19));
        tabStrip.setIndicatorHeight(4);
        tabStrip.setUnderlineColor(Color.parseColor("#ff5855"));
        tabStrip.setDividerColor(0);
        tabStrip.setTabClickListener(this);
        pagerAdapter.setOnSelectedCountListener(this);
        errorLayout.setVisibility(View.GONE);
        View backButton = view.findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private Handler handler = new Handler();
    /**
     * Set by onTabClick and cleared when scrolling goes idle; while it is true, onPageSelected
     * logs no slide event.
     */
    boolean tabClicked = false;
    private int currentPage = 0;

    /**
     * Example: selected groups with srp ids 12 and 34 give "12,34". With no selected group the
     * string is empty and the request is still sent.
     */
    public final void loadGroups(List<ChildGroupItem> items) {
        List<ChildGroupItem> selectedGroups = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIsSelected() == 1 && items.get(i).getCategory().equals("group")) {
                selectedGroups.add(items.get(i));
            }
        }
        // allItems keeps the full list for the finish listener. groupItems is in the same order as
        // the pages and tabs, so onTabClick and onPageSelected index it by position.
        allItems = items;
        groupItems = selectedGroups;

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedGroups.size(); i++) {
            if (i == 0) {
                sb.append(selectedGroups.get(i).getSrpId());
            } else {
                sb.append(",").append(selectedGroups.get(i).getSrpId());
            }
        }
        groupIds = sb.toString();
        selectedGroups.size();
        GroupRequest.send(8004, this, groupIds);
    }

    @Override
    public final void onHttpResponse(Request request) {
        super.onHttpResponse(request);
        switch (request.getRequestCode()) {
            case 8004: {
                // Index 0 holds the maximum number as an Integer and index 1 a HashMap keyed by
                // srp id. A group whose id is missing from the map gets null children.
                SparseArray<Object> sparseArray = (SparseArray<Object>) request.getResponse();
                HashMap groups = (HashMap) sparseArray.get(1);
                int mMaxNum = (Integer) sparseArray.get(0);
                for (ChildGroupItem item : groupItems) {
                    item.setChilds((List) groups.get(item.getSrpId()));
                }
                pagerAdapter.setData(groupItems);
                // Data is set before the adapter is attached, and the tab strip is bound
                // afterwards, so the tabs are built from a populated adapter.
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.setMaxNum(mMaxNum);

                tabStrip.setViewPager(viewPager);
                if (activity != null) {
                    // The listener is built from two empty strings and the full step-one list, not
                    // only the groups.
                    finishButton.setOnClickListener(activity.getGuideHelper().createFinishListener("", "", allItems));
                }
                if (activity != null) {
                    activity.hideLoading();
                }
                // Clears an error layout left visible by an earlier failed attempt.
                errorLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public final void onHttpError(Request request) {
        super.onHttpError(request);
        if (activity != null) {
            activity.hideLoading();
        }
        errorLayout.setVisibility(View.VISIBLE);
    }

    private Runnable noOpTask = new Runnable() {

        @Override
        public final void run() {
        }
    };

    @Override
    public void onClick(View v) {
        // Resends the stored groupIds, so loadGroups must already have run.
        if (v.getId() == R.id.guide_error_refresh) {
            if (activity != null) {
                activity.showLoading();
            }
            groupItems.size();
            GroupRequest.send(8004, this, groupIds);
        } else if (v.getId() == R.id.ib_back) {
            if (activity != null) {
                activity.hideGuideTwo();
            }
        }
    }

    @Override
    public final void onTabClick(int itemIndex) {
        tabClicked = true;
        final Context context = getContext();
        // itemIndex is a page position and indexes groupItems directly.
        String title = groupItems.get(itemIndex).getKeyword();
        HashMap<String, String> atr = new HashMap<>();
        atr.put("title", title);
        AnalyticsTracker.onEvent(context, "guide54.step2.navigation.click", atr);
        EventTracker.onEventWithAttributes(context, "guide54.step2.navigation.click", atr);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe logs a slide event. A page change caused by a tab tap is skipped, because
        // tabClicked stays true until the scroll settles.
        currentPage = position;
        if (!tabClicked) {
            final Context context = getContext();
            String title = groupItems.get(position).getKeyword();
            HashMap<String, String> atr = new HashMap<>();
            atr.put("title", title);
            AnalyticsTracker.onEvent(context, "guide54.step2.navigation.slide", atr);
            EventTracker.onEventWithAttributes(context, "guide54.step2.navigation.slide", atr);
        }
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        // Clearing only at idle keeps the flag up through the whole animated scroll that a tab tap
        // starts.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabClicked = false;
        }
    }

    @Override
    public final void onSelectedCountChange(int count) {
        // The tag mirrors the enabled state as a Boolean, true when at least one item is selected.
        if (count > 0) {
            finishButton.setEnabled(true);
            finishButton.setTag(true);
        } else {
            finishButton.setEnabled(false);
            finishButton.setTag(false);
        }
    }
}
