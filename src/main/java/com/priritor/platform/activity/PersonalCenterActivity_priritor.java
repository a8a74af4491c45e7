/*
 * Shows a user's profile page: a header that collapses by dragging, a pull-to-refresh layout, and
 * a three-tab pager of interest, live and post fragments. onCreate finds the views, styles the tab
 * strip and reads the intent. It then sets isSelf, relation and fromType, creates the
 * PersonPresenter with those values and asks it for the profile before wiring the listeners. The
 * activity acts as the presenter's PercenterView: it hands out its views and receives the loading,
 * error and done callbacks. Swipe-to-refresh is turned on or off from both the header panel state
 * and the pager scroll state. The visible fragment's attach callback is forwarded to the
 * DragTopView.
 */
package com.priritor.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.priritor.platform.fragment.ContentFragment;
import com.priritor.platform.fragment.InterestFragment;
import com.priritor.platform.view.percenter.DragTopView;
import com.priritor.platform.view.percenter.PercenterView;
import com.priritor.platform.view.percenter.PersonPresenter;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.TabFragmentAdapter;
import com.veldania.priritor.view.CustomLoading;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.view.PersonalCenterMenuPopup;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.im.util.ImUidConverter;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.DensityUtils;
import http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public class PersonalCenterActivity_priritor extends BaseActivity implements View.OnClickListener, PercenterView {

    private RelativeLayout rootLayout;
    private ImageView bgImage;
    private ZSImageView maskImage;
    private SwipeRefreshLayout refreshLayout;
    private ImageButton backButton;
    private ImageButton menuButton;
    private TextView titleView;
    private DragTopView dragTopView;
    private LinearLayout topView;
    private LinearLayout contentView;
    private ZSImageView headImage;
    private TextView nicknameView;
    private ImageView genderView;
    private TextView gradeView;
    private TextView focusCountView;
    private TextView followCountView;
    private TextView signatureView;
    private LinearLayout focusLayout;
    private TextView attentionView;
    private TextView chatView;
    private RelativeLayout titleLayout;

    private PagerSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;

    private LinearLayout loadingLayout;

    private LoadingView loadStateView;

    private List<String> titles;
    private List<BaseFragment> fragments;

    private TabFragmentAdapter pagerAdapter;

    private PersonPresenter presenter;

    /**
     * Taken from the PARAM extra, or built from a "param_userId" long extra when PARAM is absent;
     * it can stay null if neither is present.
     */
    private PersonPageParam pageParam;

    private User currentUser;

    /**
     * Stays 0 unless pageParam.getFrom() is 1, in which case it becomes 1; it is passed unchanged
     * into the presenter's constructor.
     */
    private int fromType;

    public static final String PARAM = "param";

    /**
     * True only when the viewed uid equals the logged-in user's id; it stays false if the page
     * param or the current user is missing.
     */
    private boolean isSelf;

    /**
     * Read from ImUidConverter.getRelation for the viewed uid. The code gives 2 the chat button,
     * the menu and the remark title, and 3 an add-friend button. It stays 0 when the lookup is
     * skipped or throws.
     */
    private int relation;

    /**
     * Full-screen spinner overlay added to rootLayout in findViews; it is separate from
     * loadStateView, which shows the error and no-data states.
     */
    private CustomLoading loadingView;

    public static final String MODIFI_REMARK = "MODIFI_REMARK";

    private Handler handler = new Handler();

    /**
     * Puts the serializable param under PARAM, which loadIntentParam reads back with
     * getSerializableExtra.
     */
    public static void invoke(Context context, PersonPageParam param) {
        Intent intent = new Intent(context, PersonalCenterActivity_priritor.class);
        intent.putExtra(PARAM, param);
        context.startActivity(intent);
    }

    // 获取用户资料
    public static final int PERCENTER_TOP_GET = 1001;

    // 下拉获取top资料
    public static final int PERCENTER_TOP_PULL = 1002;

    /**
     * Content-type codes passed to ContentFragment.newInstance. Index 0 of fragments is the
     * InterestFragment, so a code's fragment sits at code + 1: live at index 1, posts at index 2.
     */
    public static final int PERCENT_LIVE = 0;

    public static final int PERCENT_POST = 1;

    /**
     * Created lazily, either in bindListeners or on the first menu-button click, whichever runs
     * first.
     */
    private PersonalCenterMenuPopup popupMenu;

    /**
     * Set by loadding() and cleared by loadDone(). While it is true, popup menu actions are
     * ignored.
     */
    private boolean isLoading;

    /**
     * The order matters. findViews must run first, because loadIntentParam calls
     * updateActionButtons, which touches focusLayout, menuButton and chatView. loadIntentParam
     * must also run before loadProfile, since the presenter is built with relation and fromType as
     * they are at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_personal_center);

        findViews();

        initView();

        initData();

        bindListeners();

    }

    @Override
    protected void onResume() {
        // Rebinds the attach listener on whichever tab is showing. Before the pager adapter
        // exists, getCurrentFragment returns null and nothing happens.
        super.onResume();

        // 更新tabFragment刷新接管
        refreshAttachState();

    }

    /**
     * Sets the tab strip look only: normal and selected text colours, a red indicator, no divider
     * and no underline.
     */
    private void initView() {
        tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setTextSelectedColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16));
        tabStrip.setUnderlineHeight(0);
    }

    private void bindListeners() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any horizontal page movement turns pull-to-refresh off, so a sideways swipe is
                // not read as a pull.
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onPageSelected(int position) {
                // After the page changes, the attach listener is moved to the newly selected
                // fragment, so its scroll state drives the drag panel.
                viewPager.setCurrentItem(position);

                refreshAttachState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the header is collapsed, refresh stays off whatever the pager does.
                // Otherwise it uses the ViewPager scroll states: 0 (idle) turns refresh on, 1
                // (dragging) turns it off, and any other value, such as settling, turns it on.
                if (dragTopView.getState() == DragTopView.PanelState.COLLAPSED) {
                    refreshLayout.setEnabled(false);
                } else {
                    if (state == 0)
                        refreshLayout.setEnabled(true);
                    else if (state == 1)
                        refreshLayout.setEnabled(false);
                    else
                        refreshLayout.setEnabled(true);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the header through the presenter with the PULL code, but reloads
                // only the tab currently showing, not all three.
                BaseFragment fragment = getCurrentFragment();
                if (null != presenter) {
                    presenter.start(PERCENTER_TOP_PULL);
                }
                if (fragment instanceof InterestFragment) {
                    ((InterestFragment) fragment).reloadData(2021);
                } else if (fragment instanceof ContentFragment) {
                    ContentFragment contentFragment = (ContentFragment) fragment;
                    contentFragment.reload();
                }

                // 更新tabFragment刷新接管
                refreshAttachState();
            }
        });

        dragTopView.setPanelStateListener(new DragTopView.PanelStateListener() {
            @Override
            public void onPanelStateChanged(DragTopView.PanelState panelState) {
                // Collapsed: refresh is off and the title bar turns black with the title visible.
                // The self page gets the "my home" title and other users get a title formatted
                // with the presenter's nickname. When relation is 2 the text is left as is, so a
                // remark name set in onActivityResult survives.
                if (panelState == DragTopView.PanelState.COLLAPSED) {
                    refreshLayout.setEnabled(false);
                    if (isSelf)
                        titleView.setText(getResources().getString(R.string.my_info_home));
                    else if (relation != 2)
                        titleView.setText(String.format(getResources().getString(R.string.others_info_home), presenter.getNickName()));
                    titleView.setVisibility(View.VISIBLE);
                    titleLayout.setBackgroundColor(Color.BLACK);
                } else if (panelState == DragTopView.PanelState.EXPANDED) {
                    refreshLayout.setEnabled(true);
                    titleView.setVisibility(View.GONE);
                    titleLayout.setBackgroundColor(Color.TRANSPARENT);
                } else if (panelState == DragTopView.PanelState.SLIDING) {
                    refreshLayout.setEnabled(false);
                    titleView.setVisibility(View.GONE);
                    titleLayout.setBackgroundColor(Color.TRANSPARENT);
                }

                // 更新tabFragment刷新接管
                refreshAttachState();
            }

            @Override
            public void onSliding(float ratio) {
            }

            @Override
            public void onRefresh() {

            }
        });

        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        attentionView.setOnClickListener(this);

        if (popupMenu == null) {
            popupMenu = new PersonalCenterMenuPopup(PersonalCenterActivity_priritor.this);
        }
        popupMenu.setOnMenuClickListener(new PersonalCenterMenuPopup.OnMenuClickListener() {

            @Override
            public void onClick(View whichButton) {
                // Menu actions do nothing while the spinner overlay is running; the popup stays
                // open in that case.
                if (isLoading) {
                    return;
                }
                // Each action uses the viewed user's uid, and deleting also passes the page's from
                // value. The popup is dismissed after each handled action.
                switch (whichButton.getId()) {
                    case R.id.percenter_im_menu_send:
                        ImUidConverter.sendCard(PersonalCenterActivity_priritor.this, pageParam.getViewerUid());
                        popupMenu.dismiss();
                        break;
                    case R.id.percenter_im_menu_rename:
                        ImUidConverter.modifyNoteName(PersonalCenterActivity_priritor.this, pageParam.getViewerUid());
                        popupMenu.dismiss();
                        break;
                    case R.id.percenter_im_menu_del:
                        ImUidConverter.deleteFriend(PersonalCenterActivity_priritor.this, pageParam.getViewerUid(), pageParam.getFrom());
                        popupMenu.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        loadStateView.setLoadingStateListener(new LoadingView.LoadingStateListener() {

            @Override
            public void clickRefresh() {
                // Retry reloads the header, then all three tabs. It returns early unless more than
                // two fragments exist. The casts rely on initNavData's order: index 0 interest,
                // then PERCENT_LIVE + 1 = 1 and PERCENT_POST + 1 = 2.
                if (null != presenter) {
                    presenter.start(PERCENTER_TOP_PULL);
                }
                if (fragments == null || fragments.size() <= 2) {
                    return;
                }
                InterestFragment interestFragment = (InterestFragment) fragments.get(0);
                ContentFragment publicContentFragment = (ContentFragment) fragments.get(PERCENT_LIVE + 1);
                ContentFragment myContentFragment = (ContentFragment) fragments.get(PERCENT_POST + 1);

                interestFragment.reloadData(2021);
                publicContentFragment.reload();
                myContentFragment.reload();

            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Falls back to an empty string when there is no presenter; openHeadImage then
                // returns without opening anything.
                String headImage = "";
                if (null != presenter) {
                    headImage = presenter.getHeadImage();
                }
                openHeadImage(headImage);
            }
        });

    }

    /**
     * Opens the gallery with a one-item list and click index 0, stored under the
     * "touchGalleryItems" key. Empty or null URLs are rejected first.
     */
    private void openHeadImage(String headImage) {
        if (StringUtils.isEmpty(headImage))
            return;
        Intent intent = new Intent();
        intent.setClass(PersonalCenterActivity_priritor.this, TouchGalleryActivity.class);
        TouchGallerySerializable tg = new TouchGallerySerializable();
        List<String> list = new ArrayList<String>();
        list.add(headImage);
        tg.setItems(list);
        tg.setClickIndex(0);
        Bundle extras = new Bundle();
        extras.putSerializable("touchGalleryItems", tg);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void initData() {
        // Both lists are created before anything can fill them, because initNavData appends to
        // them rather than creating new ones.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        loadIntentParam();

        loadProfile();
    }

    /**
     * Tab titles depend on who is viewed. The self page gets "my" titles. For others, gender 0
     * gives "his" titles, 1 gives "her" titles, and any other value or a missing presenter gives
     * neutral titles. Because the lists are appended to and never cleared, calling this twice
     * would double the tabs.
     */
    public void initNavData() {
        if (isSelf) {
            titles.add(getResources().getString(R.string.my_sub_tab));
            titles.add(getResources().getString(R.string.mine_live_title));
            titles.add(getResources().getString(R.string.my_posts));
        } else if (null != presenter) {
            if (presenter.getGender() == 0) {
                titles.add(getResources().getString(R.string.his_sub_tab));
                titles.add(getResources().getString(R.string.his_live_title));
                titles.add(getResources().getString(R.string.his_posts));
            } else if (presenter.getGender() == 1) {
                titles.add(getResources().getString(R.string.her_sub_tab));
                titles.add(getResources().getString(R.string.her_live_title));
                titles.add(getResources().getString(R.string.her_posts));
            } else {
                titles.add(getResources().getString(R.string.other_sub_tab));
                titles.add(getResources().getString(R.string.other_live_title));
                titles.add(getResources().getString(R.string.other_posts));
            }
        } else {
            titles.add(getResources().getString(R.string.other_sub_tab));
            titles.add(getResources().getString(R.string.other_live_title));
            titles.add(getResources().getString(R.string.other_posts));
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM, pageParam);
        // One fragment per title, built in the order later casts rely on. Index 0 is the
        // InterestFragment, 1 is the live ContentFragment, and each later index is the post
        // ContentFragment.
        for (int i = 0; i < titles.size(); i++) {
            if (i == 0) {
                BaseFragment subFragment = InterestFragment.newInstance(this, pageParam);
                fragments.add(subFragment);
            } else if (i == 1) {
                BaseFragment publicFragment = ContentFragment.newInstance(PERCENT_LIVE, this, pageParam);
                fragments.add(publicFragment);
            } else {
                BaseFragment myFragment = ContentFragment.newInstance(PERCENT_POST, this, pageParam);
                fragments.add(myFragment);
            }
        }

        // The adapter needs both lists filled first. The tab strip is bound only after the pager
        // has its adapter, so it can read the page titles.
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), titles, fragments);

        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);

        // 默认显示订阅
        viewPager.setCurrentItem(0);

    }

    private void loadIntentParam() {
        // The serialized param takes priority. The "param_userId" fallback is used only when the
        // id is non-zero and no param came in, and it sets from to 0.
        pageParam = (PersonPageParam) getIntent().getSerializableExtra(PARAM);
        currentUser = UserManager.getInstance().getUser();
        long param_userId = getIntent().getLongExtra("param_userId", 0);
        if (param_userId != 0 && pageParam == null) {
            pageParam = new PersonPageParam();
            pageParam.setViewerUid(param_userId);
            pageParam.setFrom(0);
        }

        // Without a page param or a logged-in user, isSelf, relation and fromType keep their
        // defaults and the action buttons are never updated.
        if (null == pageParam || null == currentUser) {
            return;
        }
        if (pageParam.getFrom() == 1) {
            fromType = 1;
        }

        isSelf = pageParam.getViewerUid() == currentUser.userId();
        // If getRelation throws, relation keeps its earlier value and updateActionButtons is
        // skipped. The exception is only printed.
        try {
            relation = ImUidConverter.getRelation(pageParam.getViewerUid());
            updateActionButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateActionButtons() {
        // The follow area is hidden on one's own page and when the current user's userType is "0";
        // otherwise it is shown.
        if (isSelf || "0".equals(currentUser.userType()))
            focusLayout.setVisibility(View.GONE);
        else
            focusLayout.setVisibility(View.VISIBLE);
        // Relation 2 shows the menu and turns chatView into a chat button. Any other relation
        // makes the menu invisible but keeps its space. Relation 3 makes chatView an add-friend
        // button. Other relations keep whatever chatView has from the layout.
        if (relation == 2) {
            menuButton.setVisibility(View.VISIBLE);
            chatView.setText("聊天");
            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while loadStateView reports it is loading. For a page
                    // opened with from == 3, the chat button just finishes this activity instead
                    // of starting a new chat.
                    if (loadStateView == null || !loadStateView.isLoading) {
                        try {
                            if (pageParam.getFrom() == 3) {
                                finish();
                            } else
                                ImUidConverter.startChat(PersonalCenterActivity_priritor.this, pageParam.getViewerUid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            menuButton.setVisibility(View.INVISIBLE);
        }
        if (relation == 3) {
            chatView.setText("添加好友");
            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loadStateView == null || !loadStateView.isLoading) {
                        try {
                            ImUidConverter.addFriend(PersonalCenterActivity_priritor.this, pageParam.getViewerUid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void loadProfile() {
        // The presenter receives relation and fromType by value here, so later changes to those
        // fields do not reach it. GET is the first-load code; the refresh paths use PULL.
        presenter = new PersonPresenter(PersonalCenterActivity_priritor.this, pageParam, relation, fromType);
        presenter.start(PERCENTER_TOP_GET);
    }

    private void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_main);
        bgImage = (ImageView) findViewById(R.id.percenter_bg);
        maskImage = (ZSImageView) findViewById(R.id.percenter_mask);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.percenter_srl);
        backButton = (ImageButton) findViewById(R.id.percenter_backBtn);
        menuButton = (ImageButton) findViewById(R.id.percenter_menuBtn);
        titleView = (TextView) findViewById(R.id.percenter_title);
        dragTopView = (DragTopView) findViewById(R.id.dragtopview);
        topView = (LinearLayout) findViewById(R.id.ll_top_view);
        contentView = (LinearLayout) findViewById(R.id.ll_content_view);
        headImage = (ZSImageView) findViewById(R.id.percenter_head_img);
        nicknameView = (TextView) findViewById(R.id.percenter_nickname);
        genderView = (ImageView) findViewById(R.id.percenter_gender);
        gradeView = (TextView) findViewById(R.id.percenter_grade);
        signatureView = (TextView) findViewById(R.id.percenter_signature);
        focusCountView = (TextView) findViewById(R.id.percenter_focus_count);
        followCountView = (TextView) findViewById(R.id.percenter_follow_count);
        focusLayout = (LinearLayout) findViewById(R.id.percenter_focus_layout);
        attentionView = (TextView) findViewById(R.id.percenter_attention);
        chatView = (TextView) findViewById(R.id.percenter_chat);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingtabstrip);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_data_loading);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_percenter_title);

        // The error/no-data view wraps loadingLayout and starts hidden.
        loadStateView = new LoadingView(this, loadingLayout);
        loadStateView.goneLoading();

        loadingView = new CustomLoading(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 50dp top margin keeps the spinner overlay below the title bar, so back and menu stay
        // reachable. The overlay starts spinning right away, so isLoading is true until loadDone.
        param.topMargin = DensityUtils.dip2px(this, 50f);
        loadingView.setLayoutParams(param);
        rootLayout.addView(loadingView, param);
        loadding();

        refreshLayout.setColorSchemeColors(getResources().getColor(com.tuita.sdk.R.color.white));
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.gray_4e));

        // Refresh starts enabled; later changes come only from the panel and page-scroll
        // listeners.
        refreshLayout.setEnabled(true);
    }

    /**
     * Uses the adapter's item at the pager's current index; it returns null until initNavData has
     * set the adapter.
     */
    private BaseFragment getCurrentFragment() {
        BaseFragment fragment = null;
        if (null != pagerAdapter) {
            fragment = (BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        }

        return fragment;
    }

    /**
     * Installs a new attach listener on the visible fragment each time it runs: on resume, page
     * selection, pull refresh and panel state changes. This way only the fragment the user sees
     * controls whether the drag panel is attached.
     */
    private void refreshAttachState() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            /* 更新刷新接管 */
            if (fragment instanceof InterestFragment) {
                ((InterestFragment) fragment).setOnAttachListener(new InterestFragment.OnAttachListener() {
                    @Override
                    public void onAttachChanged(boolean isattach) {
                        setDragAttached(isattach);
                    }
                });
            } else if (fragment instanceof ContentFragment) {
                ((ContentFragment) fragment).setAttachListener(new ContentFragment.OnAttachListener() {
                    @Override
                    public void onAttachChanged(boolean inAttached) {
                        setDragAttached(inAttached);
                    }
                });
            }
        }
    }

    /**
     * Null check on dragTopView: the attach callbacks come from the fragments and are forwarded
     * only when the view is present.
     */
    private void setDragAttached(boolean isattach) {
        if (null != dragTopView) {
            dragTopView.setAttached(isattach);
        }
    }

    /**
     * The following accessors are the PercenterView side of the contract and return the views
     * found in findViews as they are.
     */
    @Override
    public ImageView getPercenterBg() {
        return bgImage;
    }

    @Override
    public ZSImageView getPercenterMask() {
        return maskImage;
    }

    @Override
    public ZSImageView getPercenterHeadImg() {
        return headImage;
    }

    @Override
    public TextView getPercenterTitle() {
        return titleView;
    }

    @Override
    public ImageView getPercenterGender() {
        return genderView;
    }

    @Override
    public TextView getPercenterGrade() {
        return gradeView;
    }

    @Override
    public TextView getPercenterSignature() {
        return signatureView;
    }

    @Override
    public TextView getPercenterNick() {
        return nicknameView;
    }

    @Override
    public TextView getFocusCount() {
        return focusCountView;
    }

    @Override
    public TextView getFollowCount() {
        return followCountView;
    }

    @Override
    public void showEmpyError() {
        // With no network it shows the network-error state; with a working network an empty result
        // is shown as no data.
        if (!HttpRequestManager.getInstance().isNetworkAvailable(this)) {
            loadStateView.showNetError();
        } else {
            loadStateView.showNoData();
        }
    }

    /**
     * The isLoading flag is set only when the overlay exists, so the flag and the overlay always
     * change together.
     */
    public void loadding() {
        if (null != loadingView) {
            loadingView.startLoading();
            isLoading = true;
        }
    }

    @Override
    public void loadDone() {
        if (null != loadingView) {
            loadingView.stopLoading();
            isLoading = false;
        }
        if (null != loadStateView) {
            loadStateView.goneLoading();
        }
    }

    @Override
    public void showError() {
        if (null != loadStateView) {
            loadStateView.showNetError();
        }
    }

    @Override
    public TextView getFocusView() {
        return attentionView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public LinearLayout getTopView() {
        return topView;
    }

    public LinearLayout getContentView() {
        return contentView;
    }

    @Override
    public DragTopView getDragTopView() {
        return dragTopView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.percenter_attention: {
                if (null != presenter) {
                    presenter.changeFocus(presenter.getFocusState());
                }
                break;
            }
            case R.id.percenter_backBtn: {
                onBackPressed();
                break;
            }

            case R.id.percenter_menuBtn: {
                if (popupMenu == null) {
                    popupMenu = new PersonalCenterMenuPopup(PersonalCenterActivity_priritor.this);
                }
                // The popup's vertical offset is the 48dp bar height plus the status bar height,
                // minus space_12. For example, at density 2 with a 50px status bar and a 24px
                // space_12, that gives 96 + 50 - 24 = 122px.
                int topHeight = DensityUtils.dip2px(this, 48f) + DeviceUtils.getStatusBarHeight(this);
                popupMenu.show(menuButton, topHeight - getResources().getDimensionPixelOffset(R.dimen.space_12));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and a non-empty "ImModifyNoteName" extra is handled.
        // The remark replaces the shown nickname, and for relation 2 it also becomes part of the
        // title, which the panel listener does not overwrite for that relation.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 1:
                    if(data != null){
                        String remarkName = data.getStringExtra("ImModifyNoteName");
                        if(StringUtils.isNotEmpty(remarkName)){
                            nicknameView.setText(remarkName);
                            nicknameView.setVisibility(View.VISIBLE);
                            if(relation == 2){
                                titleView.setText(String.format(getResources().getString(R.string.others_info_home),remarkName));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
