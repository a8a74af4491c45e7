/*
 * Shows a three-tab pager of WrestleShortVedioFragment pages under a styled tab strip, plus a tap
 * target that starts recording or asks for login. onCreateView inflates the layout. onViewCreated
 * then registers a font-update receiver and runs initViews, initListeners and initPager in that
 * order, because the later steps use the views the first one looks up. loadFragments builds one
 * page per tab key, hands the shared fragments and titles lists to the adapter and opens the
 * middle tab. Selecting a tab loads that page's data once, and the static switchToFollowOnResume
 * flag makes the next onResume jump to the third tab.
 */
package com.veldania.priritor.wrestle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.BlogFragment;
import com.veldania.priritor.fragment.ChatRoomFragment;
import com.veldania.priritor.fragment.MySharesFragment;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.im.util.LogUtil;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.CacheHelper;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

import config.AppInfo;

import config.LayoutResolver;

import java.util.ArrayList;
import java.util.List;

public class WrestleDynamicFragment extends BaseTabFragment implements View.OnClickListener {
    private WrestleDynamicPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;
    /**
     * Filled in loadFragments and handed to the adapter by reference, so the adapter reads these
     * same list objects rather than copies.
     */
    private List<String> titles = new ArrayList<String>();
    /**
     * Index i here matches index i in titles and the pager position; getCurrentFragment and
     * onPageSelected rely on that match.
     */
    private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
    private ImageView shadowImage;
    private View rootView;

    /**
     * tabTitles and tabKeys are parallel: position i shows tabTitles[i] and its page is built with
     * tabKeys[i] as its type, so both arrays need at least the three entries loadFragments reads.
     */
    private String[] tabTitles = {"最新", "热门", "关注"};
    private String[] tabKeys = {"latest", "hot", "follow"};
    protected PreferenceHelper fontManager = PreferenceHelper.getInstance();
    private IntentFilter updateFilter = new IntentFilter("update_font");
    private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
    /**
     * Computed once when the class loads, from the package name plus ".startrecord"; onClick
     * broadcasts an Intent with this action and no extras.
     */
    public static String startRecordAction = AppInfo.getPackageName() + ".startrecord";

    /**
     * Static, so it is shared by every instance; onResume clears it before switching, so one set
     * causes a single jump to index 2, the "follow" tab.
     */
    public static boolean switchToFollowOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The resize mode is set on the host activity's window, so it stays in effect for the
        // whole activity, not only while this fragment shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(LayoutResolver.resolve(R.layout.wrestle_dynamic_fragment), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This is paired with the unregister in onDestroyView; a second registration without that
        // unregister would leave two live receivers.
        getActivity().registerReceiver(updateReceiver, updateFilter);

        // initViews must run first: initListeners and initPager both dereference tabStrip and
        // viewPager, which are only looked up there.
        initViews();
        initListeners();
        initPager();
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.gctv_index_indicator);
        // Styled right after lookup, before loadFragments binds it to the pager.
        initTabStrip();
        viewPager = (CustomViewPager) rootView.findViewById(R.id.gctv_index_viewpager);
        shadowImage = (ImageView) rootView.findViewById(R.id.gctv_index_shadowImg);
        // The shadow text and the shadow image share one case in onClick, so both start the same
        // record-or-login action.
        rootView.findViewById(R.id.gctv_index_shadowText).setOnClickListener(this);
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
        // With a transparent underline, only the red selection indicator shows under the tabs.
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
                // Runs on every selection; whether the page actually loads is decided inside
                // refreshCurrentFragment by its loaded flag and its type.
                refreshCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {
            @Override
            public void onBegin() {
                // Delegates to onBackPressClick with a null view; that method's body here is
                // empty.
                onBackPressClick(null);
            }
        });
        viewPager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {
            @Override
            public void onEnd() {
            }
        });
    }

    private void initPager() {
        // The pages are added through this fragment's child manager, so they follow its view.
        pagerAdapter = new WrestleDynamicPagerAdapter(getChildFragmentManager());
        // loadFragments passes data into pagerAdapter, so the adapter has to be created on the
        // line above first.
        loadFragments();
    }

    private void loadFragments() {
        CacheHelper.prepare(context);

        // These are cleared first so that a second call does not append three more; pages from an
        // earlier call are kept, because the pager finds them again by tag.
        List<SRPFragment> oldFragments = new ArrayList<SRPFragment>(fragments);
        fragments.clear();
        titles.clear();

        for (int  i = 0; i < 3; i++) {
            // On the first call oldFragments is empty, so i = 0, 1, 2 create pages with keys
            // "latest", "hot" and "follow"; on a later call with three kept pages, each index
            // reuses the old instance instead.
            SRPFragment srpFragment = i < oldFragments.size() ? oldFragments.get(i) : createFragment(tabKeys[i]);
            fragments.add(srpFragment);
            titles.add(tabTitles[i]);
        }

        if (fragments.size() > 0) {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.setTitles(titles);
            // The adapter sees the refilled lists through its references; notifying before
            // setAdapter makes a pager that already had this adapter re-query every item, since
            // getItemPosition reports each one as changed.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            // The tab strip is bound after setAdapter, so it can read the page count and the
            // getPageTitle values from the adapter.
            tabStrip.setViewPager(viewPager);
            // Opens on index 1, the "hot" tab, rather than the first tab.
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Each page gets its tab key as "type" and the user id as it stands at creation; because
     * loadFragments reuses earlier pages, those keep the id they were built with.
     */
    private SRPFragment createFragment(String type) {
        WrestleShortVedioFragment epf = new WrestleShortVedioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("userId", UserManager.getInstance().getUserId());
        epf.setArguments(bundle);
        return epf;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gctv_index_shadowText:
            case R.id.gctv_index_shadowImg: {
                // Clears the static refresh flag on WrestleShortVedioFragment on both paths,
                // whether or not the user is logged in.
                WrestleShortVedioFragment.needRefresh = false;

                // Logged-in users start recording, others are sent to login
                if (LoginUtils.isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setAction(startRecordAction);
                    // The broadcast carries only startRecordAction; any receiver registered for
                    // that action handles it.
                    getActivity().sendBroadcast(intent);
                }
                else LoginUtils.toLogin(context);
                break;
            }
        }
    }

    private void refreshCurrentFragment() {
        SRPFragment currentFragment = getCurrentFragment();
        // Loads only a page that has not loaded yet and is neither a MySharesFragment nor a
        // ChatRoomFragment, so returning to a loaded tab does not reload it.
        if (!currentFragment.loaded && !(currentFragment instanceof MySharesFragment) && !(currentFragment instanceof ChatRoomFragment)) {
            currentFragment.loadData();
        }
    }

    /**
     * Holds the fragment and title lists by reference; setFragments and setTitles have to run
     * before the adapter is attached, since getCount and getPageTitle read them without null
     * checks.
     */
    class WrestleDynamicPagerAdapter extends FragmentPagerAdapter {
        private List<SRPFragment> fragments;
        private List<String> titles;

        WrestleDynamicPagerAdapter(FragmentManager fm) {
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
            // notifyDataSetChanged; FragmentPagerAdapter then finds each existing fragment by its
            // tag, so the same instances are detached and attached again.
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
            // Any exception, such as an unset adapter list or an out-of-range index, is swallowed,
            // and the method returns null.
            fragment = (SRPFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        } catch (Exception e) {
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(switchToFollowOnResume){
            switchToFollowOnResume = false;
            // Index 2 is the "follow" tab built from tabKeys[2].
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; the catch keeps that from ending the teardown.
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressClick(View view) {

    }

    /**
     * A non-static inner receiver, so it can reach pagerAdapter; on the "update_font" action it
     * re-notifies the adapter, and POSITION_NONE then makes the pager re-attach every page.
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
    }
}
