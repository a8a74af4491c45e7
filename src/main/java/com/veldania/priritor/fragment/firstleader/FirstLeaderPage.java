/*
 * Shows one guide layout whose resource id is passed in the arguments bundle, inflating it once
 * per instance and handing back that same view. newInstance stores the id, and onCreate reads it
 * back and tries to inflate early with whatever context is available; onCreateView inflates only
 * if that step did not produce a view. When the page becomes visible, setUserVisibleHint sends one
 * analytics event chosen by which of three guide layouts it holds.
 */
package com.veldania.priritor.fragment.firstleader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;

import stats.AnalyticsTracker;

import java.util.HashMap;

import log.HttpLog;

@SuppressLint("ValidFragment")
public class FirstLeaderPage extends Fragment {
    public static final String TAG = FirstLeaderPage.class.getSimpleName();
    private static final String LAYOUT_ID = "LAYOUT_ID";
    /**
     * -1 means no layout is known yet; both inflate paths and the event switch do nothing useful
     * while it stays -1.
     */
    private int layoutId = -1;
    /** 页面View */
    private View rootView;
    /**
     * Set in onAttach and cleared in onDetach, so resolveContext can prefer it over getActivity().
     */
    private Context attachedContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpLog.e("FirstLeaderPage", "onCreate " + layoutId);
        Bundle bundle = getArguments();
        layoutId = bundle.getInt(LAYOUT_ID, -1);
        // Inflating here lets onCreateView return the prepared view directly. If no context is
        // available or inflation throws, rootView stays null and onCreateView tries again with its
        // own inflater.
        if (rootView == null && resolveContext() != null && layoutId != -1) {
            try {
                HttpLog.e("FirstLeaderPage", "inflate " + layoutId);
                rootView = View.inflate(resolveContext(), layoutId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        HttpLog.e("FirstLeaderPage", "onViewStateRestored" + layoutId);
    }

    /**
     * Prefers the context given to onAttach, falls back to the hosting activity, and returns null
     * when the fragment is attached to neither.
     */
    private Context resolveContext() {
        if (attachedContext != null) {
            return attachedContext;
        } else if (getActivity() != null) {
            return getActivity();
        } else {
            return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedContext = null;
    }

    /**
     * Putting the id in the arguments bundle, rather than a field, keeps it available when the
     * system recreates the fragment.
     */
    public static final FirstLeaderPage newInstance(int layoutResId) {
        FirstLeaderPage f = new FirstLeaderPage();
        Bundle bundle = new Bundle();
        bundle.putInt(FirstLeaderPage.LAYOUT_ID, layoutResId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With layoutId still -1 nothing is inflated and the null rootView is returned, so the
        // fragment has no view.
        if (rootView == null && layoutId != -1) {
            rootView = inflater.inflate(layoutId, null);
            HttpLog.e("FirstLeaderPage", "onCreateView : " + rootView + "   " + layoutId);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (layoutId == -1 && getArguments() != null) {
                layoutId = getArguments().getInt(LAYOUT_ID, -1);
            }
            // Page one maps to "guide.gender", page three to "guide.interest" and page two to
            // "guide.people"; any other id sends no event.
            switch (layoutId) {
                case R.layout.home_first_leader_page_one:

                    AnalyticsTracker.onEvent(MainApplication.getInstance(), "guide.gender", new HashMap<String, String>());
                    break;
                case R.layout.home_first_leader_page_three:

                    AnalyticsTracker.onEvent(MainApplication.getInstance(), "guide.interest", new HashMap<String, String>());
                    break;
                case R.layout.home_first_leader_page_two:

                    AnalyticsTracker.onEvent(MainApplication.getInstance(), "guide.people", new HashMap<String, String>());
                    break;
            }
        }
    }
}
