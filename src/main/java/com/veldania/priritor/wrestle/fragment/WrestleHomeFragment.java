/*
 * Builds a tabbed home page whose tabs come from a navigation list fetched for the host activity's
 * current tab. onViewCreated registers a font-update receiver, then runs initViews, initListeners
 * and initData in order. initData reads the tab's configuration and the intent extras, creates the
 * adapter and calls NavigationLoader.load with this fragment as listener. A response with request
 * id 10020 is parsed from its "nav" field into NavigationBar objects, and showNavigations turns
 * each one into a page chosen by its category. Errors and empty lists show the LoadingView error
 * state, whose refresh repeats the load, and onActivityResult forwards results to certain child
 * pages.
 */
package com.veldania.priritor.wrestle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c.b.RequestStatus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.fragment.CircleBarFragment;
import com.veldania.priritor.circle.fragment.EssencePostFragment;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.BlogFragment;
import com.veldania.priritor.fragment.ChatRoomFragment;
import com.veldania.priritor.fragment.CommonFragment;
import com.veldania.priritor.fragment.KunlunJueFragment;
import com.veldania.priritor.fragment.MySharesFragment;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.fragment.WebpageFragment;
import com.veldania.priritor.im.util.LogUtil;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.net.HttpResponse;
import http.HttpResponseListener;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.CacheHelper;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

import http.HttpRequest;

import appconfig.ConnectionUtil;
import config.LayoutResolver;

import io.NavigationLoader;

import java.util.ArrayList;
import java.util.List;

public class WrestleHomeFragment extends BaseTabFragment implements View.OnClickListener, HttpResponseListener {
    private WrestleHomePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;
    private List<String> titles = new ArrayList<String>();
    private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
    private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();
    /**
     * Replaced by whatever list reaches showNavigations, even an empty or null one; initData
     * starts it as an empty list.
     */
    public List<NavigationBar> navigations;
    private LoadingView loadingView;
    private ImageView shadowImage;
    private View rootView;
    /**
     * keyword and srpId are copied from the current tab's configuration in initData and handed to
     * most of the pages createFragment builds.
     */
    private String keyword;
    private String srpId;
    /**
     * Fixed type value given to every CommonFragment, KunlunJueFragment and WebpageFragment page.
     */
    private String interestType = "interest";
    private String interestTitle;
    private String pageTitle;
    private String fromSource;
    /**
     * Taken from the host activity's "md5" intent extra, or from the tab configuration when that
     * extra is empty or absent.
     */
    private String widgetMd5;
    protected PreferenceHelper fontManager = PreferenceHelper.getInstance();
    private IntentFilter updateFilter = new IntentFilter("update_font");
    private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The resize mode applies to the host activity's whole window, not only to this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(LayoutResolver.resolve(R.layout.wrestle_home_fragment), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        getActivity().registerReceiver(updateReceiver, updateFilter);

        initViews();
        initListeners();
        // initData runs last because the load it starts ends in code that uses loadingView,
        // viewPager and tabStrip, which initViews sets.
        initData();
    }

    private void initViews() {
        // Wraps the loading container so the fetch can hide it or switch it to its error state.
        loadingView = new LoadingView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
        // A tap on the whole layout or on the shadow image reaches the same case in onClick.
        rootView.findViewById(R.id.wrestle_home_layout).setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.circle_index_indicator);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(DensityUtils.dip2px(getActivity(), 20), 0,
                0, 0);
        initTabStrip();
        viewPager = (CustomViewPager) rootView.findViewById(R.id.circle_index_viewpager);
        shadowImage = (ImageView) rootView.findViewById(R.id.circle_index_shadowImg);
        shadowImage.setOnClickListener(this);
        RelativeLayout titlebar_discover = (RelativeLayout) rootView.findViewById(R.id.circle_index_indicator_father);
        TitleBarStyler.apply(titlebar_discover);
    }

    private void initTabStrip() {
        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setIndicatorColorResource(R.color.wrestle_text_selected_color_red);
        tabStrip.setTextSelectedColor(getResources().getColor(R.color.wrestle_text_selected_color_red));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_17));
        tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_2));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_2));
        tabStrip.setUnderlineColorResource(R.color.transparent);
    }

    private void initListeners() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                if (fragments != null && fragments.size() > 0 && fragments.get(i) instanceof BlogFragment) {
                    BlogFragment blogFragment = (BlogFragment) fragments.get(i);
                }
                refreshCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {
            @Override
            public void onBegin() {
                onBackPressClick(null);
            }
        });
        viewPager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {
            @Override
            public void onEnd() {
            }
        });

        // The refresh action in the error state repeats the navigation load with this same
        // fragment as listener.
        loadingView.setRefreshListener(new LoadingView.LoadingStateListener() {
            @Override
            public void clickRefresh() {
                NavigationLoader.load(WrestleHomeFragment.this);
            }
        });
    }

    private void initData() {
        // The host activity must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        MainActivity m = (MainActivity) getActivity();
        // Looks up the tab configuration by the activity's current tab index, so the config list
        // and that index have to line up.
        CloudingConfigBean.CloudingTab tab = MainApplication.getInstance().getTabBarConfigList().get(m.getCurrentTab());
        navigations = new ArrayList<>();

        // Pages go through the child fragment manager, so they are tied to this fragment rather
        // than to the activity.
        pagerAdapter = new WrestleHomePagerAdapter(getChildFragmentManager());

        srpId = tab.getInterest_srpId();
        keyword = tab.getInterest_keyword();
        // interestTitle takes the keyword value too, and later becomes the "title" argument of an
        // EssencePostFragment page.
        interestTitle = tab.getInterest_keyword();

        fromSource = getActivity().getIntent().getStringExtra("from");
        pageTitle = getActivity().getIntent().getStringExtra("title");
        widgetMd5 = getActivity().getIntent().getStringExtra("md5");
        // TextUtils.isEmpty treats null and "" alike, so a missing extra also falls back to the
        // tab's widget md5.
        if (TextUtils.isEmpty(widgetMd5))
            widgetMd5 = tab.getWidget_md5();

        // Passes this fragment, which implements HttpResponseListener, as the receiver of the
        // navigation request's outcome.
        NavigationLoader.load(this);
    }

    /**
     * Called from onHttpResponse for request 10020; it hides the loading view before building
     * pages, so an empty list then shows only the error state.
     */
    public void searchResultSuccess(List<NavigationBar> navs) {
        loadingView.hideLoading();
        CacheHelper.prepare(context);
        showNavigations(navs);
    }

    private void showNavigations(List<NavigationBar> navs) {
        navigations = navs;
        // A null or empty list shows the error state and leaves pages from an earlier load in
        // place, while navigations already points at the new list.
        if (ListUtils.isEmpty(navs)) {
            loadingView.showError();
        } else {
            // Both lists are shared with the adapter by reference, so they are emptied and
            // refilled in place rather than replaced.
            fragments.clear();
            titles.clear();

            // Page i and title i both come from navigation i; for three entries, the pager gets
            // three pages in the order the response lists them.
            for (int i = 0; i < navs.size(); i++) {
                SRPFragment srpFragment = createFragment(navs.get(i));
                fragments.add(srpFragment);
                titles.add(navs.get(i).title());
            }

            if (fragments.size() > 0) {
                pagerAdapter.setFragments(fragments);
                pagerAdapter.setTitles(titles);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                tabStrip.setViewPager(viewPager);
                // Each successful load returns the pager to the first tab.
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Picks the page type from nav.category(); a null nav or an unmatched category yields a
     * CommonFragment, built with the two-argument constructor for null and the three-argument one
     * otherwise.
     */
    private SRPFragment createFragment(NavigationBar nav) {
        SRPFragment fragment;
        if (nav == null) {
            CommonFragment srpFragment = new CommonFragment(getActivity(), nav);
            fragment = srpFragment;
            srpFragment.setType(interestType);
            srpFragment.setKeyword(keyword);
            srpFragment.setSrpId(srpId);
        } else {
            // Each test calls equals on the literal, so a null category matches none and falls
            // through to the final CommonFragment branch.
            String category = nav.category();
            if ("web".equals(category)) {
                KunlunJueFragment srpFragment = new KunlunJueFragment(getActivity(), nav);
                fragment = srpFragment;
                srpFragment.setType(interestType);
                srpFragment.setKeyword(keyword);
                srpFragment.setSrpId(srpId);
            } else if("网页订阅".equals(category)){
                WebpageFragment wfragment = new WebpageFragment(getActivity(), nav);
                fragment = wfragment;
                wfragment.setType(interestType);
                wfragment.setKeyword(keyword);
                wfragment.setSrpId(srpId);
            }else if ("兴趣圈精华区".equals(category)) {
                // This branch and the "competition" one pass their settings as Bundle arguments,
                // while the other branches call setters on the constructed page.
                EssencePostFragment epf = new EssencePostFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", interestTitle);
                bundle.putString("srp_id", srpId);
                bundle.putString("tag_id", nav.getTag_id());
                bundle.putLong("interest_id", nav.getInterest_id());
                bundle.putString("keyword", keyword);
                epf.setArguments(bundle);
                fragment = epf;
            }else if ("competition".equals(category)){
                WrestleMatchFragment epf = new WrestleMatchFragment();
                Bundle bundle = new Bundle();
                // Concatenating with "" turns the competition id into its string form; an id of 42
                // is stored as "42".
                bundle.putString("competitionId",""+nav.getCompetitionId());
                epf.setArguments(bundle);
                fragment = epf;
            } else {

                CommonFragment srpFragment = new CommonFragment(getActivity(), nav, interestType);
                fragment = srpFragment;
                srpFragment.setType(interestType);
                srpFragment.setKeyword(keyword);
                srpFragment.setSrpId(srpId);
            }
        }
        return fragment;
    }


    /**
     * Shows the error state for any failing method; the method name and status are not inspected.
     */
    public void onCallbackFailure(String methodName, RequestStatus status) {

        loadingView.showError();
    }

    @Override
    public void onHttpError(HttpRequest _request) {
        _request.getRequestId();
        // Any HTTP error, whatever its request id, shows the error state, from which clickRefresh
        // can retry.
        loadingView.showError();
    }

    @Override
    public void onHttpResponse(HttpRequest _request) {
        // BaseTabFragment's handling runs before this fragment's own dispatch on request id.
        super.onHttpResponse(_request);
        switch (_request.getRequestId()) {
            // navigation list request
            case 10020:
                Gson mGson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type ArrayList<NavigationBar>
                // at runtime, so Gson builds NavigationBar elements rather than untyped maps.
                List<NavigationBar> navs = mGson.fromJson(((HttpResponse) _request.getResponse()).getBody().get("nav"),
                        new TypeToken<ArrayList<NavigationBar>>() {
                        }.getType());
                searchResultSuccess(navs);
                break;

            // Responses to other request ids are ignored here.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wrestle_home_layout:
            case R.id.circle_index_shadowImg: {
                // Both taps open the same page through LoginUtils with a fixed identifier string.
                LoginUtils.openPage(getActivity(),"55baf4e8e2714644899bc0a810647bec");
                break;
            }
        }
    }

    private void refreshCurrentFragment() {
        SRPFragment currentFragment = getCurrentFragment();
        // Loads only a page whose loaded flag is still false and that is neither a
        // MySharesFragment nor a ChatRoomFragment, so revisiting a tab does not reload it.
        if (!currentFragment.loaded && !(currentFragment instanceof MySharesFragment) && !(currentFragment instanceof ChatRoomFragment)) {
            currentFragment.loadData();
        }
    }

    /**
     * Reads the lists showNavigations hands it by reference, so setFragments and setTitles must
     * run before the adapter is attached; getCount and getPageTitle have no null checks.
     */
    class WrestleHomePagerAdapter extends FragmentPagerAdapter {
        private List<SRPFragment> fragments;
        private List<String> titles;

        WrestleHomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-instantiate every page on
            // notifyDataSetChanged, and FragmentPagerAdapter then looks each position's fragment
            // up again by its tag.
            return POSITION_NONE;
        }

        public void setFragments(List<SRPFragment> list) {
            this.fragments = list;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }
    }

    public SRPFragment getCurrentFragment() {
        SRPFragment fragment = null;
        try {
            // Returns null when anything throws, for example before showNavigations has given the
            // adapter its list.
            fragment = (SRPFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        } catch (Exception e) {
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistered in onDestroy rather than onDestroyView; the catch absorbs the
            // IllegalArgumentException that unregisterReceiver throws for a receiver that is not
            // registered.
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressClick(View view) {

    }

    /**
     * A non-static inner receiver, so it can reach pagerAdapter; on "update_font" it re-notifies
     * the adapter, and POSITION_NONE then makes the pager re-attach every page.
     */
    public class UpdateBroadCastRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (pagerAdapter != null && "update_font".equals(action)) {
                LogUtil.log(
                        "callback",
                        "-------------刷新字体大小");
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The body runs when the device is connected or pages exist: offline with no pages the
        // result is dropped, but offline with three pages it is still forwarded.
        if ((ConnectionUtil.isConnected() || fragments.size() != 0)) {
            // Every EssencePostFragment or CircleBarFragment page gets the result, whatever its
            // codes, before the checks below.
            for (Fragment fragment : fragments) {
                if (fragment
                        != null && (fragment instanceof EssencePostFragment || fragment instanceof CircleBarFragment)) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            getActivity();
            // Stop here when the user quit an interest circle
            if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
                if (data != null) {
                    boolean isQuit = data.getBooleanExtra("isQuit", false);
                    // This local int from the result shadows the String field interestType.
                    int interestType = data.getIntExtra("interestType", 0);
                    // Only isQuit true together with interestType 1 returns early; isQuit with
                    // interestType 0 or 2 goes on to the next check.
                    if (isQuit && interestType == 1)
                        return;
                }
            }

            // Request code 1 is handed only to the current page, and only when that page is a
            // KunlunJueFragment.
            if (requestCode == 1) {
                SRPFragment mFragment = getCurrentFragment();
                if (mFragment instanceof KunlunJueFragment) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        mFragment.onActivityResult(requestCode, resultCode, data);
                    } else {
                        // A canceled or data-less result reaches the page as result code 0, the
                        // value of Activity.RESULT_CANCELED, with null data.
                        mFragment.onActivityResult(requestCode, 0, null);
                    }
                }
            }
        }
    }
}
