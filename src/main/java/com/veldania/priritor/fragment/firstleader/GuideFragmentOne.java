/*
 * First guide step: fetches a list of selectable items with request code 8001, shows them in a
 * grid and enables the next button only while at least one is selected. The grid adapter reports
 * selection changes through onSelectedCountChange, and the fetched list is kept in items so
 * onClick can inspect each item's selection flag. On next, the whole list goes to the host
 * activity: showChildGroups if any selected item has category "group", otherwise attachChildClick.
 * A failed request shows an error layout whose refresh button repeats loadData. The host must be a
 * FirstInActivity001, because onAttach casts to that type.
 */
package com.veldania.priritor.fragment.firstleader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.FirstInActivity001;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.firstleader.ChildGroupItem;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.view.ScrollerGridView;

import adapter.SelectableGridAdapter;

import stats.AnalyticsTracker;
import statistics.EventTracker;

import request.ChildGroupRequest;

import http.Request;

import java.util.List;

import log.FlowLog;
import log.HttpLog;

public class GuideFragmentOne extends BaseFragment implements View.OnClickListener,
        SelectableGridAdapter.OnSelectedCountListener {

    private ScrollerGridView gridView;
    private SelectableGridAdapter adapter;
    private List<ChildGroupItem> items;
    /**
     * Set in onAttach and cleared in onDetach; most calls on it are guarded because network
     * callbacks can arrive after detach.
     */
    private FirstInActivity001 activity;
    private Button nextButton;
    private ImageView maskImage;
    private View errorLayout;
    private View errorRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlowLog.trace("onCreateView");
        View view = inflater.inflate(R.layout.first_in_activity_guide_one, null);
        return view;
    }

    public static final GuideFragmentOne newInstance() {
        GuideFragmentOne f = new GuideFragmentOne();
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (ScrollerGridView) view.findViewById(R.id.guide_page_one_grid);
        nextButton = (Button) view.findViewById(R.id.guide_next);
        nextButton.setOnClickListener(this);
        errorLayout = view.findViewById(R.id.guide_error_layout);
        errorRefresh = view.findViewById(R.id.guide_error_refresh);
        errorRefresh.setOnClickListener(this);
        nextButton.setEnabled(false);
        maskImage = (ImageView) view.findViewById(R.id.home_guide_mask);
        ViewGroup.LayoutParams layoutParams = maskImage.getLayoutParams();
        // The mask height is a fixed fraction of screen width, for example 1080 / 3.6 = 300 px on
        // a 1080 px wide screen.
        layoutParams.height = (int) (ActivityUtils.getScreenWidth() / 3.6f);
        maskImage.requestLayout();

        // The adapter starts with no data and is filled when response 8001 arrives. It also serves
        // as the grid's item click listener, so taps go straight to it and it reports the selected
        // count back here.
        adapter = new SelectableGridAdapter(getActivity(), null);
        adapter.setOnSelectedCountListener(this);
        gridView.setOnItemClickListener(adapter);
        gridView.setAdapter(adapter);
        // The cast requires the grid to sit in a RelativeLayout; the bottom margin keeps the grid
        // above the mask image.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        int dpi = activity.getResources().getDisplayMetrics().densityDpi;
        HttpLog.e("dpi", "dpi = " + dpi);
        // 高密度屏幕下底部间距减去30dp
        if (dpi > 320) {
            params.bottomMargin = maskImage.getLayoutParams().height - DensityUtils.dip2px(activity, 30);
        } else {
            params.bottomMargin = maskImage.getLayoutParams().height;
        }
        if (activity != null) {
            activity.showLoading();
        }
        loadData();
        FlowLog.trace("onCreateView");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FirstInActivity001) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * Hides any earlier error, shows loading and sends request 8001 with this fragment as the
     * callback. The result comes back through onHttpResponse or onHttpError, so the code must
     * match the case there.
     */
    private void loadData() {
        errorLayout.setVisibility(View.GONE);
        if (activity != null) {
            activity.showLoading();
        }
        ChildGroupRequest.send(8001, this, "");
    }

    @Override
    public final void onHttpResponse(Request request) {
        super.onHttpResponse(request);
        switch (request.getRequestCode()) {
            case 8001:
                // The unchecked cast expects a List of ChildGroupItem. The same list object goes
                // to the adapter and into items, and onClick reads getIsSelected from it, so
                // selections must be recorded on these item objects.
                items = (List<ChildGroupItem>) request.getResponse();
                adapter.setData(items);
                adapter.notifyDataSetChanged();
                if (activity != null) {
                    activity.hideLoading();
                }
                // Items can arrive already selected, so the button follows the adapter's count now
                // instead of waiting for a change callback.
                if (adapter.getSelectedCount() > 0) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public final void onHttpError(Request request) {
        super.onHttpError(request);
        if (activity != null) {
            activity.hideLoading();
        }
        // The grid keeps whatever data it had; only the error layout is revealed.
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSelectedCountChange(int count) {
        HttpLog.e("onSelectedCountChange", "count = " + count);
        if (count > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_next) {
            // This is the full list, unselected items included, not just the selected ones.
            final List<ChildGroupItem> selectedItems = items;
            boolean hasGroup = false;
            for (int i = 0; i < selectedItems.size(); i++) {
                // Stops at the first item that is both selected (flag 1) and in category "group".
                // For example, one unselected "group" item plus one selected item of another
                // category leaves hasGroup false and leads to attachChildClick.
                if ((selectedItems.get(i).getIsSelected() == 1) && (selectedItems.get(i).getCategory().equals("group"))) {
                    hasGroup = true;
                    break;
                }
            }
            if (hasGroup) {
                if (activity != null) {
                    activity.hideLoading();
                    activity.showChildGroups(selectedItems);
                }
            } else {
                if (activity != null) {
                    activity.hideLoading();
                    activity.attachChildClick(selectedItems, v);
                }
            }

            // These events are sent even when the activity is already detached.
            final Context context = getContext();
            AnalyticsTracker.onEvent(context, "guide54.step1.next", null);
            EventTracker.onEvent(context, "guide54.step1.next");
        } else if (v.getId() == R.id.guide_error_refresh) {
            loadData();
        }
    }
}
