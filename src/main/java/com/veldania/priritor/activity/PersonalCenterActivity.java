/*
 * Shows a user's profile page: a header with the avatar, nickname, counts and follow and chat
 * controls, above a draggable panel that holds three tabbed fragments, all inside a
 * pull-to-refresh layout. onCreate inflates the layout and initView finds the views, reads the
 * viewed user from the intent, works out isSelf and relation, then builds a
 * PersonalCenterPresenter with this activity as its PersonalCenterView and starts the first load.
 * The presenter reads and fills the header through the getters and loading methods below. The
 * static listener classes each hold the activity and share its package-private fields.
 * refreshLayout's enabled flag is switched by both the page listener and the panel listener, and
 * bindFragmentListener reconnects the current fragment to dragTopView after resume, page
 * selection, refresh and every panel state change.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.TabFragmentAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.view.PersonalCenterMenuPopup;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.fragment.ContentFragment;
import com.veldania.priritor.fragment.InterestFragment;
import com.veldania.priritor.im.util.ImUidConverter;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.view.CustomLoading;
import com.veldania.priritor.view.percenter.DragTopView;
import com.veldania.priritor.view.percenter.PersonalCenterView;

import http.RequestManager;

import app.profile.PersonalCenterPresenter;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, PersonalCenterView {

    private Handler handler = new Handler();

    private RelativeLayout rootLayout;// 根试图

    private ImageView backgroundImage;// 背景图

    private ZSImageView maskImage;// 背景图蒙层

    /**
     * Package-private so the static listener classes can switch it. It is disabled while the
     * header panel is collapsed or sliding and while a tab page is being scrolled or dragged.
     */
    SwipeRefreshLayout refreshLayout;// 刷新

    private ImageButton backButton;// 返回按钮

    private ImageButton menuButton;// 菜单按钮

    TextView titleText;// 标题

    /**
     * Package-private so the page and panel listeners can read its PanelState, and
     * bindFragmentListener feeds it the current fragment's attach state.
     */
    DragTopView dragTopView;// 拖拉

    private LinearLayout topLayout;// 上层Panel

    private LinearLayout contentLayout;// 下层Panel

    private ZSImageView headImage;// 头像

    private TextView nicknameText;// 昵称

    private ImageView genderImage;// 性别

    private TextView gradeText;// 等级

    private TextView focusCountText;// 关注数量

    private TextView followCountText;// 粉丝数量

    private TextView signatureText;// 签名

    private LinearLayout focusLayout;// 关注功能区域

    private TextView attentionButton;// 关注按钮

    private TextView chatButton;// 聊天按钮

    RelativeLayout titleLayout;// 标题栏区域

    private PagerSlidingTabStrip tabStrip;// Tab

    /**
     * Read by the listener classes; its current item picks which fragment getCurrentFragment
     * returns.
     */
    CustomViewPager viewPager;// 分页
    private TabFragmentAdapter pagerAdapter;// 适配器

    private List<String> tabTitles;// Tab标题
    /**
     * Order matters: ReloadAllRetryListener casts index 0 to InterestFragment and indices 1 and 2
     * to ContentFragment.
     */
    List<BaseFragment> fragments;// Fragment

    /**
     * Created once in initView. The header, refresh and retry paths all go through it, and
     * setupTabs reads the viewed user's sex from it.
     */
    PersonalCenterPresenter personPresenter;// 加载数据类

    private CustomLoading loadingView;// 加载等待

    /**
     * Set when the full-screen overlay is shown in initView and cleared only by hideLoading. While
     * it is true, FriendMenuClickListener ignores every menu item.
     */
    boolean isLoading;
    LoadingController loadingController;// 数据加载状态控件
    /**
     * Comes from the "param" extra or is built from "param_userId". It stays null if the intent
     * carries neither.
     */
    PersonPageParam pageParam;

    /**
     * Stays 0 unless a user is logged in, pageParam exists and its getFrom() is 1. It is passed to
     * the presenter unchanged.
     */
    private int fromType;// 来源标示
    private User currentUser;// 登录用户

    /**
     * True only when the viewed uid equals the logged-in user's id. It picks the "my" tab titles,
     * hides the follow area and sets the collapsed title.
     */
    boolean isSelf;// 是否为本人
    /**
     * Filled by ImUidConverter.getRelation. 2 shows the menu and a chat button, and 3 turns the
     * chat button into add-friend. It stays 0 if pageParam or the current user is null, or if the
     * lookup throws.
     */
    int relation;// 关系
    private LinearLayout dataLoadingLayout;

    /**
     * Created lazily, both in initView and in onClick, so either path can run first.
     */
    PersonalCenterMenuPopup popupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there searches it.
        setContentView(R.layout.new_personal_center);

        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume so the visible fragment's attach listener again drives this
        // activity's dragTopView.
        bindFragmentListener();
    }

    /**
     * Order matters here: views are looked up first, then the loading controls are set up, then
     * the intent is parsed to set relation and isSelf. Only after that is the presenter built with
     * those values, and the listeners are attached last.
     */
    private void initView()
    {
        rootLayout = (RelativeLayout)findViewById(R.id.activity_main);
        backgroundImage = (ImageView)findViewById(R.id.percenter_bg);
        maskImage = (ZSImageView)findViewById(R.id.percenter_mask);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.percenter_srl);
        backButton = (ImageButton)findViewById(R.id.percenter_backBtn);
        menuButton = (ImageButton)findViewById(R.id.percenter_menuBtn);
        titleText = (TextView)findViewById(R.id.percenter_title);
        dragTopView = (DragTopView)findViewById(R.id.dragtopview);
        topLayout = (LinearLayout)findViewById(R.id.ll_top_view);
        contentLayout = (LinearLayout)findViewById(R.id.ll_content_view);
        headImage = (ZSImageView)findViewById(R.id.percenter_head_img);
        nicknameText = (TextView)findViewById(R.id.percenter_nickname);
        genderImage = (ImageView)findViewById(R.id.percenter_gender);
        gradeText = (TextView)findViewById(R.id.percenter_grade);
        signatureText = (TextView)findViewById(R.id.percenter_signature);
        focusCountText = (TextView)findViewById(R.id.percenter_focus_count);
        followCountText = (TextView)findViewById(R.id.percenter_follow_count);
        focusLayout = (LinearLayout)findViewById(R.id.percenter_focus_layout);
        attentionButton = (TextView)findViewById(R.id.percenter_attention);
        chatButton = (TextView)findViewById(R.id.percenter_chat);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.slidingtabstrip);
        viewPager = (CustomViewPager)findViewById(R.id.view_pager);
        dataLoadingLayout = (LinearLayout)findViewById(R.id.ll_data_loading);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_percenter_title);

        // The retry/error area starts hidden. The full-screen loadingView added below is what the
        // user sees first.
        loadingController = new LoadingController(this, dataLoadingLayout);
        loadingController.hide();// 初始状态为隐藏

        loadingView = new CustomLoading(this);
        // The overlay fills the root layout but starts 50dp down, leaving the top band uncovered;
        // at density 3.0, dip2px gives a 150px margin.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.topMargin = DensityUtils.dip2px(this, 50.0F);
        loadingView.setLayoutParams(param);
        rootLayout.addView(loadingView, param);
        // Shows the overlay and marks isLoading; hideLoading later clears both together.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            isLoading = true;
        }

        // The refresh spinner is white on a gray_4e disc.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.gray_4e));
        refreshLayout.setEnabled(true);

        tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        // Divider color 0 is fully transparent ARGB, and underline height 0 removes the underline,
        // so only the indicator marks the selected tab.
        tabStrip.setDividerColor(0);
        tabStrip.setTextSelectedColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16));
        tabStrip.setUnderlineHeight(0);

        tabTitles = new ArrayList<String>();
        fragments = new ArrayList<BaseFragment>();

        pageParam = (PersonPageParam)getIntent().getSerializableExtra("param");
        currentUser = UserManager.getInstance().getUser();
        // Fallback when the caller passes only a uid: it builds a param with from 0. If "param" is
        // present the uid extra is ignored, and a uid of 0 builds nothing.
        long viewerUid = getIntent().getLongExtra("param_userId", 0l);
        if (viewerUid != 0l && pageParam == null) {
            PersonPageParam viewerParam = new PersonPageParam();
            viewerParam.setViewerUid(viewerUid);
            viewerParam.setFrom(0);
            pageParam = viewerParam;
        }
        // All per-user setup needs both values. Without them, isSelf stays false, relation and
        // fromType stay 0, and focusLayout keeps its layout visibility.
        if (pageParam != null && currentUser != null) {
            if (pageParam.getFrom() == 1) {
                fromType = 1;
            }
            isSelf = pageParam.getViewerUid() == currentUser.userId();
            try {
                // If getRelation throws, the catch prints the trace and skips all the visibility
                // and button setup below, and relation keeps its previous value.
                relation = ImUidConverter.getRelation(pageParam.getViewerUid());
                // The follow/chat area is hidden on one's own page and when the logged-in user's
                // type is the string "0"; otherwise it is shown.
                if (isSelf || "0".equals(currentUser.userType())) {
                    focusLayout.setVisibility(View.GONE);
                } else {
                    focusLayout.setVisibility(View.VISIBLE);
                }

                // Only relation 2 gets the menu button and a chat listener. Other relations set
                // the menu to INVISIBLE rather than GONE, so it keeps its space in the title bar.
                if (relation == 2) {
                    menuButton.setVisibility(View.VISIBLE);
                    chatButton.setText("聊天");
                    chatButton.setOnClickListener(new ChatClickListener(this));
                } else {
                    menuButton.setVisibility(View.INVISIBLE);
                }
                // Relations other than 2 and 3 leave the chat button with its layout text and no
                // click listener set here.
                if(relation == 3) {//陌生人
                    chatButton.setText("添加好友");
                    chatButton.setOnClickListener(new AddFriendClickListener(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Built even when pageParam is null, with the relation and fromType worked out above. This
        // first load passes 1001, while refresh and retry pass 1002.
        personPresenter = new PersonalCenterPresenter(PersonalCenterActivity.this, pageParam, relation, fromType);
        personPresenter.loadPersonInfo(1001);// 开启默认加载个人信息

        // The tab strip forwards pager events to this delegate, which gates pull-to-refresh and
        // rebinds the fragment listener.
        tabStrip.delegatePageListener = new TabPageChangeListener(this);

        refreshLayout.setOnRefreshListener(new ProfileRefreshListener(this));

        dragTopView.setPanelListener(new HeaderPanelListener(this));

        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        // The field is still null on this first pass; the guard matches the lazy creation in
        // onClick.
        if (popupMenu == null) {
            popupMenu = new PersonalCenterMenuPopup(this);
        }
        popupMenu.setOnMenuClickListener(new FriendMenuClickListener(this));//监听选项点击

        // After a network error, retry reloads the header and, once the tabs exist, all three
        // fragments.
        loadingController.setRetryListener(new ReloadAllRetryListener(this));

        headImage.setOnClickListener(new HeadImageClickListener(this));
    }

    /**
     * 开启Tab
     */
    public final void setupTabs()
    {
        // Each branch adds exactly three titles, so the loop below builds three fragments. Others'
        // pages pick titles by the presenter's getSex(): 0 gives the "his" set, 1 the "her" set,
        // and any other value or a null presenter the "other" set.
        if (isSelf)
        {
            tabTitles.add(getResources().getString(R.string.my_sub_tab));
            tabTitles.add(getResources().getString(R.string.mine_live_title));
            tabTitles.add(getResources().getString(R.string.my_posts));
        }
        else {
            if (personPresenter != null)
            {
                if (personPresenter.getSex() == 0)
                {
                    tabTitles.add(getResources().getString(R.string.his_sub_tab));
                    tabTitles.add(getResources().getString(R.string.his_live_title));
                    tabTitles.add(getResources().getString(R.string.his_posts));
                }
                else if (personPresenter.getSex() == 1)
                {
                    tabTitles.add(getResources().getString(R.string.her_sub_tab));
                    tabTitles.add(getResources().getString(R.string.her_live_title));
                    tabTitles.add(getResources().getString(R.string.her_posts));
                }
                else {
                    tabTitles.add(getResources().getString(R.string.other_sub_tab));
                    tabTitles.add(getResources().getString(R.string.other_live_title));
                    tabTitles.add(getResources().getString(R.string.other_posts));
                }
            }
            else {
                tabTitles.add(getResources().getString(R.string.other_sub_tab));
                tabTitles.add(getResources().getString(R.string.other_live_title));
                tabTitles.add(getResources().getString(R.string.other_posts));
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("param", pageParam);
        // Fragment order is fixed by index: interest at 0, content type 0 at 1, content type 1 at
        // 2. ReloadAllRetryListener casts by this order. Titles and fragments are appended, so
        // each call adds three more entries.
        for (int i = 0; i < tabTitles.size(); i++) {
            if (i == 0) // 订阅
            {
                BaseFragment interestFragment = InterestFragment.newInstance(this, pageParam);
                fragments.add(interestFragment);
            }
            else if (i == 1) // 直播
            {
                // The first argument picks the ContentFragment variant: 0 for the second tab and 1
                // for the third.
                BaseFragment liveFragment = ContentFragment.newInstance(0, this, pageParam);
                fragments.add(liveFragment);
            }
            else // 帖子
            {
                BaseFragment postsFragment = ContentFragment.newInstance(1, this, pageParam);
                fragments.add(postsFragment);
            }
        }

        // The adapter shares the same title and fragment lists. It is attached before the strip is
        // bound, so the strip binds to a pager that already has pages.
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Opens on the first tab, the InterestFragment.
        viewPager.setCurrentItem(0);
    }

    /**
     * 获取当前Fragment
     * @return
     */
    final BaseFragment getCurrentFragment() {
        // Returns null until setupTabs has created the adapter, so every caller has to handle
        // null. For example, an early pull-to-refresh reloads only the header.
        if (pagerAdapter != null)
            return (BaseFragment)pagerAdapter.getItem(viewPager.getCurrentItem());
        return null;
    }

    /**
     * 监控Fragment页面 Panel状态
     */
    final void bindFragmentListener() {
        // Only the current fragment is wired, so this must run again whenever the visible page
        // changes. Both branches do the same thing, forwarding the attach flag to
        // dragTopView.setContentAttached, and they differ only because each fragment class
        // declares its own listener interface.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            if (currentFragment instanceof InterestFragment) {
                ((InterestFragment) currentFragment).setAttachListener(new InterestFragment.AttachListener() {
                    @Override
                    public void onAttachChanged(boolean attach) {
                        if (dragTopView != null)
                            dragTopView.setContentAttached(attach);
                    }
                });
            } else if (currentFragment instanceof ContentFragment) {
                ((ContentFragment) currentFragment).setAttachListener(new ContentFragment.AttachListener() {
                    @Override
                    public void onAttachChanged(boolean attach) {
                        if (dragTopView != null)
                            dragTopView.setContentAttached(attach);
                    }
                });
            }
        }
    }

    /**
     * 获取背景图
     */
    @Override
    public final ImageView getBackgroundImage() {
        // These getters return the views found in initView, so the presenter can fill and style
        // the header. They return null if called before initView.
        return backgroundImage;
    }

    /**
     * 获取背景蒙板
     */
    @Override
    public final ZSImageView getMaskImage() {
        return maskImage;
    }

    /**
     * 获取 头像
     */
    @Override
    public final ZSImageView getHeadImage() {
        return headImage;
    }

    @Override
    public final TextView getTitleText() {
        return titleText;
    }

    @Override
    public final ImageView getGenderImage() {
        return genderImage;
    }

    @Override
    public final TextView getGradeText() {
        return gradeText;
    }

    @Override
    public final TextView getSignatureText() {
        return signatureText;
    }

    @Override
    public final TextView getNicknameText() {
        return nicknameText;
    }

    @Override
    public final TextView getFocusCountText() {
        return focusCountText;
    }

    @Override
    public final TextView getFollowCountText() {
        return followCountText;
    }

    /**
     * 加载数据
     */
    @Override
    public final void loadData() {
        RequestManager.getInstance();
        // This only switches the status area, to the net-error state when offline and to the
        // loading state otherwise; no request is started here.
        if (!RequestManager.isNetworkAvailable(this)) {
            loadingController.showNetError();
        } else {
            loadingController.showLoading();
        }
    }

    /**
     * 隐藏等待
     */
    @Override
    public final void hideLoading() {
        // Clears the full-screen overlay and the status area together. Resetting isLoading
        // re-enables the friend menu.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            isLoading = false;
        }
        if (loadingController != null) {
            loadingController.hide();
        }
    }

    /**
     * 显示异常
     */
    @Override
    public final void showErrorState() {
        // Shows the net-error state, whose retry runs ReloadAllRetryListener.
        if (loadingController != null) {
            loadingController.showNetError();
        }
    }

    /**
     * 获取控制按钮
     */
    @Override
    public final TextView getAttentionButton() {
        return attentionButton;
    }

    /**
     * 获取刷新区域
     */
    @Override
    public final SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 获取拖拉容器
     */
    @Override
    public final DragTopView getDragTopView() {
        return dragTopView;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the back, menu and attention buttons are registered with this listener; the chat
        // and head image have their own listeners.
        switch (v.getId()) {
            case R.id.percenter_backBtn:
                onBackPressed();
                break;
            case R.id.percenter_menuBtn:
                {
                    if (popupMenu == null) {
                        popupMenu = new PersonalCenterMenuPopup(this);
                    }
                    // The popup's y offset is 48dp plus the status bar height, minus space_12. At
                    // density 2 with a 48px status bar, that is 96 + 48 = 144px before the
                    // subtraction.
                    int topY = DensityUtils.dip2px(this, 48.0F) + ActivityUtils.getStatusBarHeight(this);
                    popupMenu.show(menuButton, topY - getResources().getDimensionPixelOffset(R.dimen.space_12));
                }
                break;
            case R.id.percenter_attention:
                if (personPresenter != null) {
                    // The presenter is given the current followed state and decides which way to
                    // toggle.
                    personPresenter.toggleFollow(personPresenter.isFollowed());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 with RESULT_OK: a non-empty "ImModifyNoteName" replaces the
        // shown nickname, and an empty or missing one changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String noteName = data.getStringExtra("ImModifyNoteName");
                        if (StringUtils.isNotEmpty(noteName)) {
                            nicknameText.setText(noteName);
                            nicknameText.setVisibility(View.VISIBLE);
                            // For relation 2 the title also takes the note name.
                            // HeaderPanelListener never overwrites the title for relation 2, so
                            // the note name stays after collapsing.
                            if (relation == 2) {
                                titleText.setText(String.format(getResources().getString(R.string.others_info_home), noteName));
                            }
                        }
                    }
                    break;
            }
        }
    }

    private static final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        final PersonalCenterActivity activity;

        TabPageChangeListener(PersonalCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any horizontal scroll disables pull-to-refresh, so a tab swipe cannot start a
            // refresh at the same time.
            activity.refreshLayout.setEnabled(false);
        }

        @Override
        public final void onPageSelected(int position) {
            activity.viewPager.setCurrentItem(position);
            // The newly selected fragment has to take over dragTopView's attach state.
            activity.bindFragmentListener();
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            // A collapsed panel always keeps refresh off. State 1 is
            // ViewPager.SCROLL_STATE_DRAGGING, so refresh comes back only when the panel is not
            // collapsed and the pager is idle (0) or settling (2).
            if (activity.dragTopView.getPanelState() == DragTopView.PanelState.COLLAPSED) {
                activity.refreshLayout.setEnabled(false);
            } else if (state == 1) {
                activity.refreshLayout.setEnabled(false);
            } else {
                activity.refreshLayout.setEnabled(true);
            }
        }
    }

    private static final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final PersonalCenterActivity activity;

        ProfileRefreshListener(PersonalCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onRefresh() {
            // The header is reloaded with 1002, but only the visible fragment is refreshed:
            // loadData(2021) for the interest tab and refresh() for content tabs. If the tabs do
            // not exist yet, only the header reloads.
            BaseFragment fragment = activity.getCurrentFragment();
            if (activity.personPresenter != null) {
                activity.personPresenter.loadPersonInfo(1002);
            }
            if (fragment instanceof InterestFragment) {
                ((InterestFragment) fragment).loadData(2021);
            } else if (fragment instanceof ContentFragment) {
                ((ContentFragment) fragment).refresh();
            }
            // Rebinds the attach listener in case the adapter handed back a different fragment
            // instance.
            activity.bindFragmentListener();
        }
    }

    private static final class HeaderPanelListener implements DragTopView.PanelListener {
        final PersonalCenterActivity activity;

        HeaderPanelListener(PersonalCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPanelStateChanged(DragTopView.PanelState panelState) {
            // When collapsed, the bar turns black and shows a title: "my info" on one's own page,
            // otherwise the presenter's nickname. For relation 2 the existing title, possibly the
            // note name, is kept.
            if (panelState == DragTopView.PanelState.COLLAPSED) {
                activity.refreshLayout.setEnabled(false);
                if (activity.isSelf) {
                    activity.titleText.setText(activity.getResources().getString(R.string.my_info_home));
                } else {
                    if (activity.relation != 2)
                        activity.titleText.setText(String.format(activity.getResources().getString(R.string.others_info_home), activity.personPresenter.getNickname()));
                }
                activity.titleText.setVisibility(View.VISIBLE);
                activity.titleLayout.setBackgroundColor(Color.BLACK);
            } else if (panelState == DragTopView.PanelState.EXPANDED) {
                activity.refreshLayout.setEnabled(true);
                activity.titleText.setVisibility(View.GONE);
                activity.titleLayout.setBackgroundColor(Color.TRANSPARENT);
            } else if (panelState == DragTopView.PanelState.SLIDING) {
                activity.refreshLayout.setEnabled(false);
                activity.titleText.setVisibility(View.GONE);
                activity.titleLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            // Runs for every state, so a panel change always re-links the visible fragment to
            // dragTopView.
            activity.bindFragmentListener();
        }
    }

    private static final class FriendMenuClickListener implements PersonalCenterMenuPopup.OnMenuClickListener {
        final PersonalCenterActivity activity;

        FriendMenuClickListener(PersonalCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Menu actions are ignored until hideLoading has run.
            if (activity.isLoading)
                return;
            switch (view.getId()) {
                case R.id.percenter_im_menu_send:
                    // Each action starts its ImUidConverter call for the viewed uid first and then
                    // dismisses the popup. An unknown id leaves the popup open.
                    ImUidConverter.sendCard(activity, activity.pageParam.getViewerUid());
                    activity.popupMenu.dismiss();
                    break;
                case R.id.percenter_im_menu_rename:
                    ImUidConverter.modifyNoteName(activity, activity.pageParam.getViewerUid());
                    activity.popupMenu.dismiss();
                    break;
                case R.id.percenter_im_menu_del:
                    // Deleting a friend also passes the page's from value.
                    ImUidConverter.deleteFriend(activity, activity.pageParam.getViewerUid(), activity.pageParam.getFrom());
                    activity.popupMenu.dismiss();
                    break;
            }
        }
    }

    private static final class ReloadAllRetryListener implements LoadingController.RetryListener {
        final PersonalCenterActivity activity;

        ReloadAllRetryListener(PersonalCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReloadAll() {
            if (activity.personPresenter != null) {
                activity.personPresenter.loadPersonInfo(1002);
            }
            // The size check prevents an out-of-range get before setupTabs has run; the casts rely
            // on the fragment order fixed in setupTabs.
            if (null != activity.fragments && activity.fragments.size() > 2) {
                InterestFragment interestFragment = (InterestFragment) activity.fragments.get(0);
                ContentFragment liveFragment = (ContentFragment) activity.fragments.get(1);
                ContentFragment postsFragment = (ContentFragment) activity.fragments.get(2);
                interestFragment.loadData(2021);
                liveFragment.refresh();
                postsFragment.refresh();
            }
        }
    }

    private static final class HeadImageClickListener implements View.OnClickListener {
        final PersonalCenterActivity activity;

        HeadImageClickListener(PersonalCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // With no presenter or an empty URL nothing happens. Otherwise the gallery opens with
            // a one-item list at index 0 under the "touchGalleryItems" extra.
            String headImageUrl = "";
            if (activity.personPresenter != null) {
                headImageUrl = activity.personPresenter.getHeadImageUrl();
            }
            if (!StringUtils.isEmpty(headImageUrl))
            {
                Intent it = new Intent();
                it.setClass(activity, TouchGalleryActivity.class);
                TouchGallerySerializable serializable = new TouchGallerySerializable();
                List<String> sList = new ArrayList<String>();
                sList.add(headImageUrl);
                serializable.setItems(sList);
                serializable.setClickIndex(0);

                Bundle bundle = new Bundle();
                bundle.putSerializable("touchGalleryItems", serializable);
                it.putExtras(bundle);
                activity.startActivity(it);
            }
        }
    }

    private static final class ChatClickListener implements View.OnClickListener {
        final PersonalCenterActivity activity;

        ChatClickListener(PersonalCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Ignored while loadingController is loading.
            if (activity.loadingController != null && activity.loadingController.loading)
                return;
            try {
                // When the page was opened with from 3, this closes the activity instead of
                // starting a new chat. A null pageParam or a failing call is caught and only
                // printed.
                if (activity.pageParam.getFrom() == 3) {
                    activity.finish();
                } else {
                    ImUidConverter.startChat(activity, activity.pageParam.getViewerUid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static final class AddFriendClickListener implements View.OnClickListener {
        final PersonalCenterActivity activity;

        AddFriendClickListener(PersonalCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {

            // Ignored while loadingController is loading. Otherwise calls addFriend for the viewed
            // uid and prints any exception.
            if (activity.loadingController != null && activity.loadingController.loading)
                return;
            try {
                ImUidConverter.addFriend(activity, activity.pageParam.getViewerUid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
