/*
 * Hosts one home-page channel as either a pull-to-refresh list of search results or an embedded
 * web page, and the channel's category decides which. bindData records the channel and calls
 * initContent, which sets up the web view or the list adapter. For list channels a two-step
 * DialogUtils countdown joins the local read with the pager's loadData call before the first
 * network page is requested. Requests 1002 (first page), 1003 (refresh) and 1004 (older page) go
 * through HttpRequestManager and come back in onHttpResponse or onHttpError. The flags refreshing,
 * refreshInFlight, canLoadMore and olderLoading stop duplicate requests between those callbacks
 * and the scroll and pull listeners.
 */
package com.veldania.priritor.ydypt.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.YaoWenActivity;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.db.homepage.HomepageReadRecord;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.AsyncTask;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.NetUtils;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.ui.webview.CBaseWebView;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.DialogUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UrlTracker;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.AFragmentBaseView;

import com.google.gson.Gson;
import com.tuita.sdk.PlatformSdk;

import imageloader.ImageLoader;

import com.veldania.priritor.adapter.DefaultSearchAdapter;
import com.veldania.priritor.adapter.SearchResultAdapter;

import readstatus.HomepageDbHelper;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

import router.ActivityRouter;

import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pull-to-refresh list or web view for one home-page channel; it receives scroll events,
 * loading-view state and HTTP callbacks for its own requests.
 */
@SuppressLint("NewApi")
public class CPriritorTabInner extends AFragmentBaseView<HomeBallBean> implements AbsListView.OnScrollListener,
        LoadingView.LoadingStateListener, HttpResponseListener {

    /**
     * Number of header tip animations still running; the refresh-complete listener re-enables
     * pull-down only when this is zero or less, and resetState zeroes it.
     */
    protected int animCount;
    /**
     * Set false on each bind and set from setDestory.
     */
    protected boolean destroyed;
    /**
     * True from the start of loadData() until the local read callback or an HTTP result clears it.
     */
    protected boolean loading;
    /**
     * Blocks a second long-press popup while one is open; the popup's dismiss listener clears it.
     */
    boolean popupShowing;
    /**
     * Page address for web channels, rebuilt on each load; appendUserParams reads it to pick its
     * query separator.
     */
    private String url;
    private String urlParams;
    /**
     * first + visibleCount from the last onScroll, so it counts the header and footer rows as
     * well; compared against the adapter count to detect the list bottom.
     */
    private int lastVisibleIndex = 0;
    /**
     * Set once a first page of data is present (local or network); until then the scroll handler
     * only pages the topic category.
     */
    private boolean dataLoaded;
    /**
     * True while an older page is being read from the local store instead of the network; while it
     * is set, a further 1004 request also falls back to the local path.
     */
    private boolean olderLoading;
    private HttpRequestManager dataRequester;
    /**
     * Channel id; responses whose "id" key differs are dropped, so a reply for a previously bound
     * channel cannot fill this list.
     */
    private long itemId;
    private CFootView footView;
    /**
     * Guards paging at the list bottom: cleared before each 1004 request and set again by the
     * response, the error path or the local read.
     */
    private boolean canLoadMore;
    /**
     * 0 for headline and recommend, 2 for interest, 1 for every other list category; mirrors the
     * adapter's list type.
     */
    int categoryType;
    private View popupView;
    /**
     * Search id sent with list requests; falls back to the channel id as text when the channel has
     * none.
     */
    private String srpId;
    /**
     * True from the start of a pull refresh until the refresh-complete listener runs, so a second
     * pull does not send a second 1003 request.
     */
    private boolean refreshInFlight;
    private SearchResultAdapter adapter;
    private HomeBallBean homeBall;
    private Animation showAnimation;
    protected Animation outAnimation;
    protected Animation rightOutAnimation;
    /**
     * True while a first load or refresh is pending; loadData(force) will not start another, and
     * long-press popups are ignored meanwhile.
     */
    private boolean refreshing;
    private String category;
    private BroadcastReceiver listDeleteReceiver;
    private PreferenceHelper preferences = PreferenceHelper.getInstance();
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * passed context; the no-picture mode is read once here, so later changes do not reach URLs
     * built from this value.
     */
    private String hasPicParam = PreferenceHelper.getInstance().isNoPicMode(getContext()) ? "0" : "1";
    /**
     * Wi-Fi state captured once at construction; appendUserParams checks Wi-Fi again each time it
     * runs.
     */
    private String wifiParam = NetUtils.isWifi(getContext()) ? "1" : "0";
    protected LoadingView loadingView;
    /**
     * Countdown that joins the local read and the first loadData(force) call before the first list
     * request; created only for list categories.
     */
    protected DialogUtils loadController;
    HomepageDbHelper homeDbManager;
    /**
     * Image loader paused while the list scrolls and resumed when it settles.
     */
    protected ImageLoader scrollTracker;
    protected TextView recommendTip;
    private MixedModuleFragment fragment;

    public CPriritorTabInner(Context context) {
        super(context);
    }

    public CPriritorTabInner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPriritorTabInner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CBaseWebView webView;

    private PullToRefreshListView listView;

    @Override
    public void init() {
        // Must run before any scroll event, since onScrollStateChanged calls the loader without a
        // null check.
        scrollTracker = ImageLoader.getInstance();
        initViews(this);

    }

    @Override
    public void pause() {
        // Blanking the web view and showing the loading view means the next bind starts from an
        // empty page rather than the previous channel's content.
        webView.clearHistory();
        webView.loadUrl("about:blank");
        refreshInFlight = false;
        // Web channels hide the list and show the loading view until loadData brings up their page
        // again.
        if (homeBall.getCategory().equals(HomeBallBean.SPECIAL) || homeBall.getCategory().equals(HomeBallBean.OTHERWEB)) {
            listView.setVisibility(INVISIBLE);
            loadingView.showLoading();
        }
        resetState();
    }

    @Override
    // 设置其他实体类
    public void bindData(HomeBallBean homeball, MixedModuleFragment fragment) {
        this.fragment = fragment;
        this.homeBall = homeball;
        // Example: a channel with id 42 and no search id gets srpId "42".
        srpId = homeBall.getSrpId() == null ? "" + homeBall.getId() : homeBall.getSrpId();
        itemId = homeBall.getId();
        category = homeBall.getCategory();
        destroyed = false;
        // Header, animation count and refresh flags are reset before initContent so state from the
        // previously bound channel cannot leak into the new one.
        listView.resetHeader();
        animCount = 0;
        resetState();
        initContent();
        listView.setVisibility(VISIBLE);
        // 专题搜搜这里特殊处理去掉线
        if (homeBall.getCategory().equals(HomeBallBean.SPECIAL_TOPIE)) {
            // Topic lists draw without separators; every other category gets the shared divider
            // drawable back, because views are reused across channels.
            listView.getRefreshableView().setDivider(null);
        } else {
            listView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.listview_divider));
        }
    }

    private void initContent() {
        // Each web branch blanks the view and leaves it hidden behind the loading view; the first
        // branch builds its address with picture and Wi-Fi flags but loads the real page only when
        // loadData runs.
        if (homeBall.getCategory().equals(HomeBallBean.SPECIAL)) {
            // webView
            listView.setVisibility(View.GONE);
            webView.setmProcess(loadingView);
            webView.setVisibility(View.GONE);
            clearWebState();
            url = homeBall.getUrl() + "&hasPic=" + hasPicParam + "&wifi=" + wifiParam;
            UrlTracker.track(getContext(), url);
            webView.loadUrl("about:blank");
            loadingView.showLoading();
            webView.setDestory(false);
        } else if (homeBall.getCategory().equals(HomeBallBean.OTHERWEB)) {
            listView.setVisibility(View.GONE);
            webView.setmProcess(loadingView);
            webView.setVisibility(View.GONE);
            clearWebState();
            url = homeBall.getUrl();
            UrlTracker.track(getContext(), url);
            webView.clearView();
            webView.loadUrl("about:blank");
            // Other-web channels load their page right away, after a blank page clears the
            // previous content.
            webView.loadUrl(url);
            loadingView.showLoading();
            webView.setDestory(false);
        } else {
            loadingView.showLoading();
            // Built with a count of 2; loadData() and loadData(force) each call countDown once,
            // and the listener chooses between a pull animation and a direct request.
            loadController = new DialogUtils(2,
                    new DialogUtils.LoadMoreListener() {
                        @Override
                        public void onComplete() {
                            Log.v(getClass().getName(), "arg done");
                            // With cached items on screen, the header pull animation runs, and its
                            // refresh listener sends the 1003 request; with an empty list the
                            // loading view stays and 1003 is sent directly, using the adapter's
                            // max id as the index.
                            if (listView != null && adapter.getCount() > 0) {
                                Log.v(getClass().getName(), "arg gone loading");
                                loadingView.hideLoading();
                                listView.startRefreshing();
                            } else {
                                Log.v(getClass().getName(), "arg done loading");
                                loadingView.showLoading();
                                refreshing = true;
                                // 首次加载和刷新为同一个接口
                                requestPage(1003, "0", adapter.getMaxId(), true);
                            }

                        }
                    });

            webView.setVisibility(View.GONE);
            // Marks the web view destroyed because this channel shows only the list.
            webView.setDestory(true);
            listView.setVisibility(View.VISIBLE);
            adapter = new DefaultSearchAdapter(context);

            // List type selects the adapter's row layout; categoryType keeps the same value for
            // this view.
            if (homeBall.getCategory().equals(HomeBallBean.HEADLINE)
                    || homeBall.getCategory().equals(HomeBallBean.RECOMMEND)) {
                adapter.setListType(0);
                categoryType = 0;

            } else if (homeBall.getCategory().equals(HomeBallBean.INTEREST)) {
                categoryType = 2;
                adapter.setListType(2);
            } else {
                categoryType = 1;
                adapter.setListType(1);
            }
            adapter.setItemClickListener(new SearchResultAdapter.ItemClickListener() {

                @Override
                public void onClick(SearchResultItem _item) {
                    // Items whose category matches this fixed label open a circle; other items
                    // open a channel screen when they carry a channel id, otherwise a search
                    // result page.
                    if ("\u5174\u8da3\u5708\u5708\u5427".equals(_item.category())) {
                        CircleNavigator.gotoCircle(activity, _item.srpId(), _item.keyword(),
                                _item.interestName(), _item.getInterestLogo());
                    } else {
                        boolean isHeadTop = _item.isHeadlineTop();
                        String channelid = _item.getChannelId();
                        if (channelid != null && !channelid.equals("")) {
                            Intent intent = new Intent(context, YaoWenActivity.class);
                            intent.putExtra("interest_name", _item.getChannelName());
                            context.startActivity(intent);
                        }else{
                            LoginUtils.gotoSrp(context, _item.keyword(), _item.srpId(), "");
                        }
                    }
                }

            });
            adapter.setItemPressListener(new SearchResultAdapter.ItemPressListener() {

                @Override
                public void onItemPressed(final View v, final int pos, final SearchResultItem _item) {

                    // A press during a refresh or while a popup is open does nothing.
                    if (refreshing || popupShowing)
                        return;
                    // popupShowing is set only on API levels above 11, the same levels where
                    // setCoverItem changes alpha.
                    if (Build.VERSION.SDK_INT > 11) {
                        popupShowing = true;
                    }

                    popupView = LayoutInflater.from(context)
                            .inflate(R.layout.popup_window_unintersting, null);
                    final PopupWindow mPopView = new PopupWindow(popupView,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.homepage_popup_bg));
                    // Focusable plus outside-touchable lets a tap outside the popup dismiss it,
                    // which runs the dismiss listener below.
                    mPopView.setFocusable(true);
                    mPopView.setOutsideTouchable(true);
                    final SearchResultItem item = _item;
                    final int positionIndex = pos;
                    final ListView lv = listView.getRefreshableView();
                    int first = lv.getFirstVisiblePosition();
                    // The +1 skips the pull-to-refresh header row. Example: adapter position 5
                    // with first visible position 3 gives child index 3.
                    final int index = positionIndex - first + 1;
                    final View view2 = lv.getChildAt(index);
                    setCoverItem(view2);

                    int[] position = new int[2];
                    v.getLocationInWindow(position);// 获取在当前窗口内的绝对坐标

                    mPopView.setAnimationStyle(R.style.home_page_pop_style);
                    // Anchors the popup's top-left corner at the pressed view's right edge and
                    // top, in window coordinates.
                    mPopView.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, position[0] + v.getWidth(), position[1]); // 根据自身宽度设置偏移量
                    mPopView.update();
                    mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            popupShowing = false;
                            clearCoverItem(view2);
                        }
                    });
                    // Tapping the popup removes the row with an animation and reports it with
                    // request id 1005, which the HTTP callbacks ignore because it lies outside
                    // 1002 to 1004.
                    popupView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            mPopView.dismiss();
                            clearCoverItem(view2);
                            animateItemRemoval(item, positionIndex);

                            dataRequester.reportUninterested(1005,
                                    UserManager.getInstance().getToken(),
                                    item.url(),
                                    item.getBlog_id() + "",
                                    item.getInterest_id() + "", "",
                                    CPriritorTabInner.this, item, hasPicParam,
                                    hasPicParam);
                        }
                    });

                }
            });

            loadData();

            listView.setLastUpdatedLabel(adapter.getUpdateTime());

            listView.setAdapter(adapter);

        }
    }

    /**
     * Dims the pressed row to half opacity while the popup is open; alpha is applied only above
     * API level 11, and a null row (scrolled away) is skipped.
     */
    private void setCoverItem(View view) {
        if (view != null && Build.VERSION.SDK_INT > 11) {
            view.setAlpha(0.5f);

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void clearCoverItem(View view) {
        if (view != null && Build.VERSION.SDK_INT > 11) {
            view.setAlpha(1f);

        }
    }

    private void clearWebState() {
        // Clears form data and history so back navigation and autofill cannot carry over from the
        // previous channel.
        webView.clearFormData();
        webView.clearHistory();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setDestory(boolean des) {
        // Besides recording the flag, blanks the web view, hides the list behind the loading view
        // and resets refresh state, whatever value is passed.
        destroyed = des;
        webView.clearHistory();
        webView.loadUrl("about:blank");
        loadingView.showLoading();
        listView.setVisibility(INVISIBLE);
        resetState();
    }

    /**
     * Plays the right-out animation on the row for this item and then hands it to collapseItem;
     * rows that are not on screen are not animated and not removed.
     */
    protected void animateItemRemoval(SearchResultItem item, final int position) {

        ListView lv = listView.getRefreshableView();
        int first = lv.getFirstVisiblePosition();
        // Same header offset as in the press handler: list position minus first visible position,
        // plus one.
        final int index = position - first + 1;
        View view = lv.getChildAt(index);
        if (view != null) {
            final ViewGroup vvv = (ViewGroup) view;
            final SearchResultItem posi = item;
            vvv.setVisibility(INVISIBLE);

            // rightOutAnimation is one shared instance, so each call replaces the listener of any
            // earlier removal still in progress.
            rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    collapseItem(vvv, posi);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            vvv.clearAnimation();
            vvv.startAnimation(rightOutAnimation);
        }
    }

    /**
     * Shrinks the row's height to zero over 300 ms, then removes the item from the adapter.
     */
    protected void collapseItem(final ViewGroup vvv, final SearchResultItem posi) {
        // The measured height is captured once, so each frame scales from the starting size rather
        // than the current size.
        final int initialHeight = vvv.getMeasuredHeight();
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Linear shrink: a 200-pixel row at interpolated time 0.25 is set to 200 - 50 =
                // 150 pixels.
                vvv.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                vvv.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that this animation changes layout bounds, so
                // requestLayout takes effect on every frame.
                return true;
            }
        };
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Makes the row and its children visible again before the data change, because the
                // list reuses this view for other items.
                vvv.setVisibility(VISIBLE);
                for (int i = 0; i < vvv.getChildCount(); i++) {
                    vvv.getChildAt(i).setVisibility(VISIBLE);
                }
                adapter.removeItem(posi);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.setDuration(300);
        vvv.clearAnimation();
        vvv.startAnimation(anim);
        // Children are hidden for the duration so their content does not overflow while the row
        // shrinks.
        for (int i = 0; i < vvv.getChildCount(); i++) {
            vvv.getChildAt(i).setVisibility(INVISIBLE);
        }

    }

    /**
     * Starts the first fill of a list channel: search and topic channels go straight to the
     * network, other channels read stored items first.
     */
    private void loadData() {
        this.loading = true;
        if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL_TOPIE)) {
            // Zeroing the countdown makes this path independent of the local read, which is never
            // started for these categories.
            loadController.setCount(0);
            // 搜索和专题不需要load本地数据，直接从网络获取
            requestPage(1002, "0", "0", false);
            canLoadMore = true;
            olderLoading = false;
            dataLoaded = true;
            // Shows the end footer for now; the first-page response changes it to loading if more
            // pages exist.
            showFooterEnd();
        } else {
            // Long.MAX_VALUE as text is the starting id for the local read.
            fetchItems("" + Long.MAX_VALUE, new CPriritorTabInner.ItemsCallback<List<SearchResultItem>>() {
                public void onResult(List<SearchResultItem> items) {
                    // A null result is counted as zero items, so the loading view stays and the
                    // network path supplies data.
                    int l;
                    if (items == null) {
                        l = 0;
                    } else {
                        l = items.size();
                    }
                    if (l == 0) {
                        // 本地没有取到数据
                        if (loadingView != null) {
                            loadingView.showLoading();
                        }
                    } else {
                        showFooterEnd();
                        dataLoaded = true;
                        canLoadMore = true;
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        adapter.replaceResults(items);
                    }
                    // Counted down whether or not items were found, so the first network refresh
                    // can still start once loadData(force) also counts down.
                    loadController.countDown();
                    loading = false;
                }
            });

        }
    }

    /**
     * Dispatches one list request by pull type: 1002 first page, 1003 newest items from indexId,
     * 1004 items older than lastID; the masternews category uses its own request with the same
     * ids.
     */
    private void requestPage(int _pullType, String lastID, String indexId, boolean refresh) {
        switch (_pullType) {
            case 1002:
                if ("masternews".equals(category)) {
                    // First page uses the adapter's current max id and "0" as the last id.
                    dataRequester.requestMasterNews(_pullType, category, itemId,
                            String.valueOf(0), refresh, this, adapter.getMaxId());
                } else {
                    dataRequester.requestHomeList(_pullType, category, itemId,
                            homeBall.getKeyword(), srpId, "0", adapter.getMaxId(),
                            refresh, this);
                }
                break;
            case 1003:
                // A refresh ends any local older-page mode, so the next page at the bottom tries
                // the network again.
                olderLoading = false;
                if ("masternews".equals(category)) {
                    dataRequester.requestMasterNews(_pullType, category, itemId,
                            lastID, refresh, this, indexId);
                } else {
                    dataRequester.requestHomeList(_pullType, category, itemId,
                            homeBall.getKeyword(), srpId, lastID, indexId,
                            refresh, this);
                }
                break;
            case 1004:
                // The network is used only when it is available and no local older-page read is
                // active; otherwise search and topic lists show retry and other lists read the
                // next page from the local store.
                if (dataRequester.isNetworkAvailable(context) && olderLoading == false) {
                    showFooterLoading();
                    if ("masternews".equals(category)) {
                        dataRequester.requestMasterNews(_pullType, category, itemId,
                                lastID, refresh, this, indexId);
                    } else {
                        dataRequester.requestHomeList(_pullType, category, itemId,
                                homeBall.getKeyword(), srpId, lastID, indexId,
                                refresh, this);
                    }
                } else {
                    if (category.equals(HomeBallBean.SRP)
                            || category.equals(HomeBallBean.SPECIAL_TOPIE)) {
                        canLoadMore = true;
                        showFooterRetry();
                    } else {
                        olderLoading = true;
                        showFooterLoading();
                        // Local older pages start after lastID; an empty result shows the end
                        // footer, and canLoadMore is restored in every case so scrolling can try
                        // again.
                        fetchItems("" + lastID,
                                new ItemsCallback<List<SearchResultItem>>() {

                                    @Override
                                    public void onResult(List<SearchResultItem> data) {
                                        if (data == null || data.size() == 0) {
                                            // 数据库中没有更多数据
                                            showFooterEnd();
                                        } else {
                                            adapter.appendResults(data);

                                        }
                                        canLoadMore = true;
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Footer state 0: shows the loading footer and attaches the footer view again if it was
     * removed from the list.
     */
    private void showFooterLoading() {
        footState = 0;
        if (listView != null) {
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
            ListView view = listView.getRefreshableView();
            if (view.getFooterViewsCount() == 0) {
                view.addFooterView(footView);
            }
        }
    }

    /**
     * Footer state 1: end of data. The footer is updated only if it is attached; it is never
     * attached here.
     */
    private void showFooterEnd() {
        footState = 1;
        if (listView != null) {
            ListView view = listView.getRefreshableView();
            if (view.getFooterViewsCount() > 0) {
                footView.setVisibility(View.VISIBLE);
                footView.showEnd();
            }
        }
    }

    /**
     * Footer state 2: retry after a failure or while offline; same attachment rule as the end
     * footer.
     */
    private void showFooterRetry() {
        footState = 2;
        if (listView != null) {
            ListView view = listView.getRefreshableView();
            if (view.getFooterViewsCount() > 0) {
                footView.setVisibility(View.VISIBLE);
                footView.showRetry();
            }
        }
    }

    /**
     * Runs ListFetchTask with the starting id and passes its list to the callback.
     */
    private void fetchItems(String _lastId, ItemsCallback callBack) {
        ListFetchTask async = new ListFetchTask(callBack);
        async.execute(new String[]{_lastId});
    }

    /**
     * Saves a read record for the item on a new thread, keyed by user id, channel id, category and
     * the item's date value.
     */
    private void setHasRead(final SearchResultItem item) {
        final String dataid = item.date();
        final String userid = UserManager.getInstance().getUserId();
        if (userid == null) {
            DeviceUtils.showToast(getContext(), "userid \u4e3a null \u4e86\uff0c\u8bf7\u67e5\u8bc1\uff01");
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                homeDbManager.saveReadRecord(userid, itemId + "", category, dataid);
            }
        }).start();
    }

    private void initViews(View view) {
        // contentView must be set here because the press popup is anchored to it.
        contentView = view;
        dataRequester = HttpRequestManager.getInstance();
        homeDbManager = HomepageDbHelper.getInstance();
        webView = (CBaseWebView) view.findViewById(R.id.cover_webview);
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_list);

        // This view receives loading-state callbacks as the listener.
        loadingView = new LoadingView(activity, view.findViewById(R.id.ll_data_loading));
        loadingView.setLoadingStateListener(this);
        recommendTip = (TextView) view.findViewById(R.id.homepage_recommend);

        // Slides in from 35 dp above its place; outAnimation below slides back up by the same
        // distance.
        showAnimation = new TranslateAnimation(0, 0, -DensityUtils.dip2px(context, 35), 0);

        outAnimation = new TranslateAnimation(0, 0, 0, -DensityUtils.dip2px(context, 35));
        outAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                recommendTip.clearAnimation();
                // Posted so that the animation count and state reset run after the current
                // animation callback has finished.
                recommendTip.post(new Runnable() {
                    public void run() {
                        animCount--;
                        resetState();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        outAnimation.setDuration(500);
        showAnimation.setDuration(500);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recommendTip.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Shared row-removal animation loaded from resources; animateItemRemoval attaches its
        // listener to it.
        rightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.right_out);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 点击头部不处理
                if (position == 0) {

                } else if (position > adapter.getCount()) {

                    // Tapping the footer while it shows the end state starts a forced load.
                    if (footState == 1) {
                        loadData(true);
                    }

                } else {

                    final SearchResultItem item = (SearchResultItem) parent.getItemAtPosition(position);

                    // Layout type 4 items are dropped from the list, and tapping one starts a pull
                    // refresh.
                    if (item.newsLayoutType() == 4) {
                        adapter.removeItem(item);
                        adapter.notifyDataSetChanged();
                        listView.startRefreshing();
                    } else {
                        // Marks the item read at once so the row redraws before the record is
                        // saved in the background.
                        item.hasRead_$eq(true);
                        adapter.notifyDataSetChanged();
                        if (StringUtils.isNotEmpty((Object) homeBall.getSy_channel())) {
                            item.setChannel(homeBall.getSy_channel());
                        }
                        setHasRead(item);
                        // The category is compared against fixed labels: one kind opens a detail
                        // or the headline screen, two others open interest detail or a search
                        // result page, and the rest open detail or a search web page depending on
                        // whether srpid is empty.
                        if ("\u65b0\u95fb\u641c\u7d22".equals(item.category())) {
                            boolean isHeadTop = item.isHeadlineTop();
                            if (!isHeadTop) {
                                long cur = System.currentTimeMillis();
                                LoginUtils.gotoDetail(activity, item, 10001);
                                long cur1 = System.currentTimeMillis();
                                long pre = cur1 - cur;
                                Log.v(getClass().getName(), "init Detail db:" + pre);
                            } else {
                                LoginUtils.gotoHeadline(context);
                            }
                        } else if ("\u5174\u8da3\u5708\u5708\u5427".equals(item.category())) {
                            LoginUtils.gotoInterestDetail(activity, item, 1002);
                        } else if ("\u4e13\u9898".equals(item.category())) {
                            LoginUtils.gotoSrp(activity, item.keyword(), item.srpId(), "");
                        } else {
                            if (TextUtils.isEmpty(item.srpid)) {
                                LoginUtils.gotoDetail(activity, item, 1002);
                            } else {
                                LoginUtils.gotoSrpWeb(activity, item.keyword(), item.url(), item.getChannel());
                            }

                        }

                    }

                }
            }
        });

        // The footer is attached once here in the end state; the show methods later change only
        // its content and visibility.
        footView = (CFootView) activity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footView.init();
        showFooterEnd();
        listView.getRefreshableView().addFooterView(footView);

        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh sends 1003 starting from the adapter's max id, or the interest
                // max id for interest channels; without network it shows a toast and completes the
                // pull at once.
                if (adapter != null) {
                    lastVisibleIndex = 0;
                    refreshing = true;
                    if (!dataRequester.isNetworkAvailable(context)) {
                        CircleNavigator.showToast(context, R.string.cricle_manage_networkerror);
                        refreshing = false;
                        listView.onRefreshComplete();
                    } else {
                        // While refreshInFlight is set, a further pull only sets refreshing and
                        // sends nothing; pull-down is turned off until the refresh-complete
                        // listener runs.
                        if (!refreshInFlight) {
                            listView.setCanPullDown(false);
                            refreshInFlight = true;

                            String index = adapter.getMaxId();
                            if (category.equals(HomeBallBean.INTEREST)) {
                                index = adapter.getInterestMaxId();

                            }
                            // 首次加载和刷新为同一个接口
                            requestPage(1003, "0", index, true);
                        }

                    }

                }

            }
        });
        listView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {

            @Override
            public void onTimeRefresh() {
                // Refreshes the "last updated" label from the adapter's stored update time.
                if (adapter != null && adapter.getUpdateTime() != null) {
                    String time = StringUtils.formatUpdateTime(adapter.getUpdateTime());
                    listView.setLastUpdatedLabel(time);
                }

            }
        });
        listView.setOncompleteListener(new PullToRefreshBase.OnCompleteListener() {

            @Override
            public void onComplete() {
                // Pull-down is turned on again only when no header tip animation is still running;
                // refreshInFlight is always cleared.
                if (animCount <= 0) {
                    listView.setCanPullDown(true);
                }

                refreshInFlight = false;

            }
        });
    }

    @Override
    public void loadData(boolean force) {
        boolean islogin = false;
        // Disabled categories fade the fragment's entry control out completely.
        if (!HomeBallBean.isEnable(homeBall.getCategory()) && fragment != null)
            fragment.setEnterAlpha(0);
        if (homeBall.getCategory().equals(HomeBallBean.SPECIAL) || homeBall.getCategory().equals(HomeBallBean.OTHERWEB)) {
            if (homeBall.getCategory().equals(HomeBallBean.SPECIAL)) {
                // The web view is shown and then hidden again before loading, behind the loading
                // view, which the web view receives through setmProcess.
                webView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                webView.setmProcess(loadingView);
                loadingView.showLoading();
                clearWebState();
                webView.setVisibility(View.GONE);

                url = homeBall.getUrl() + "&hasPic=" + hasPicParam + "&wifi=" + wifiParam;

                User user = UserManager.getInstance().getUser();
                // Only a user whose type is "1" counts as logged in; that decides the anonymous
                // query value.
                if (user != null && user.userType().equals("1"))
                    islogin = true;
                StringBuilder sb = new StringBuilder();
                sb = appendUserParams(sb, user, islogin);
                Log.v(getClass().getName(), "home load url:" + url);
                UrlTracker.track(getContext(), url);
                // First-load flag set before every page load here, in the same way as in
                // clickRefresh.
                webView.setFirstFlag(true);
                if (sb != null) {
                    urlParams = sb.toString();
                    webView.loadUrl(url + urlParams);
                } else
                    webView.loadUrl(url);

            } else {
                webView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                webView.setmProcess(loadingView);
                loadingView.showLoading();
                clearWebState();
                webView.setVisibility(View.GONE);
                url = homeBall.getUrl();

                User user = UserManager.getInstance().getUser();
                if (user != null && user.userType().equals("1"))
                    islogin = true;
                StringBuilder sb = new StringBuilder();
                sb = appendUserParams(sb, user, islogin);
                Log.v(getClass().getName(), "home load url:" + url);
                UrlTracker.track(getContext(), url);
                webView.setFirstFlag(true);
                if (sb != null) {
                    urlParams = sb.toString();
                    webView.loadUrl(url + urlParams);
                } else
                    webView.loadUrl(url);
            }
        } else {
            // Key for the refresh-interval check; for example category "c" with id 7 gives "c_7".
            String tag = homeBall.getCategory() + "_" + homeBall.getId();
            // Forced loads refresh unless one is already running; unforced topic channels refresh
            // unless the manager's topic refresh flag is 1; other unforced channels refresh when
            // DeviceUtils reports the key is due and no refresh is running.
            if (force ? !refreshing
                    : ((HomeBallBean.SPECIAL_TOPIE.equals(homeBall
                    .getCategory())) ? dataRequester
                    .getRefreshFlag(HomeBallBean.SPECIAL_TOPIE) != 1
                    : DeviceUtils.shouldRefresh(tag) && !refreshing)) {
                refreshing = true;
                // After the first load has completed and items are on screen, the refresh is shown
                // as a pull animation; otherwise this call is the second countdown step before the
                // first request.
                if (loadController.isFinished() && listView != null
                        && adapter.getCount() > 0) {
                    listView.startRefreshing();
                } else {
                    loadController.countDown();
                }

            }

        }
    }

    /**
     * Brings the header and tip back to their idle state and allows pull-down; called on bind,
     * pause, destroy and when the tip's slide-out ends.
     */
    public void resetState() {
        refreshing = false;
        listView.setCanPullDown(true);
        listView.resetHeader();
        recommendTip.setVisibility(View.GONE);
        recommendTip.clearAnimation();
        contentView.clearAnimation();
        animCount = 0;
    }

    @Override
    public void refreshFontSize() {
        Log.v(getClass().getName(), "----------\u5237\u65b0\u5b57\u4f53");
        // List channels redraw rows so the adapter can apply the new size; web channels ask the
        // page to update its font.
        if (!homeBall.getCategory().equals(HomeBallBean.SPECIAL) && !homeBall.getCategory().equals(HomeBallBean.OTHERWEB))
            adapter.notifyDataSetChanged();
        else
            webView.updateFontSize();
    }

    @Override
    public void clickRefresh() {
        // Web channels reload their page without user parameters; list channels ask for the first
        // page again with refresh set.
        if (category.equals(HomeBallBean.SPECIAL)) {
            loadingView.showLoading();
            webView.setVisibility(View.GONE);
            UrlTracker.track(getContext(), homeBall.getUrl());
            url = homeBall.getUrl() + "&hasPic=" + hasPicParam + "&wifi=" + wifiParam;
            webView.setFirstFlag(true);
            webView.loadUrl(url);
        } else if (category.equals(HomeBallBean.OTHERWEB)) {
            loadingView.showLoading();
            webView.setVisibility(View.GONE);
            UrlTracker.track(getContext(), homeBall.getUrl());
            url = homeBall.getUrl();
            webView.setFirstFlag(true);
            webView.loadUrl(url);
        } else {

            requestPage(1002, "0", "0", true);
        }

    }

    /**
     * 0 loading, 1 end, 2 retry; the footer tap handler checks it.
     */
    private int footState;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case SCROLL_STATE_IDLE:

                // The image loader runs only while the list is idle; the fragment's entry control
                // is fully visible at rest and half visible while scrolling, and hidden in every
                // state for disabled categories.
                scrollTracker.resume();
                if (HomeBallBean.isEnable(category)) {
                    if (fragment != null)
                        fragment.setEnterAlpha(1);
                } else {
                    if (fragment != null)
                        fragment.setEnterAlpha(0);
                }
                break;
            // 手指触摸滚动时
            case SCROLL_STATE_TOUCH_SCROLL:

                scrollTracker.pause();

                if (HomeBallBean.isEnable(category)) {
                    if (fragment != null)
                        fragment.setEnterAlpha((float) 0.5);
                } else {
                    if (fragment != null)
                        fragment.setEnterAlpha(0);
                }
                break;
            // 惯性滚动时
            case SCROLL_STATE_FLING:
                scrollTracker.pause();

                if (HomeBallBean.isEnable(category)) {
                    if (fragment != null)
                        fragment.setEnterAlpha((float) 0.5);
                } else {
                    if (fragment != null)
                        fragment.setEnterAlpha(0);
                }
                break;
        }
        if (adapter != null) {
            int itemsLastIndex = adapter.getCount();
            // Example: 20 items with rows 15 to 21 visible (first 15, count 7) gives
            // lastVisibleIndex 22, which is at least 20, so the next page is requested.
            if (itemsLastIndex >= 0 && scrollState == SCROLL_STATE_IDLE) {
                if (lastVisibleIndex >= itemsLastIndex) {
                    if (canLoadMore) {
                        String lastId = adapter.getLastId();
                        // With data loaded, the next page starts after the last id (the interest
                        // last id for interest channels); topic channels page even before their
                        // first data; otherwise a non-empty list just shows the end footer.
                        if (dataLoaded) {
                            if (category.equals(HomeBallBean.INTEREST)) {
                                lastId = adapter.getInterestLastId();
                            }
                            // Cleared before the request so repeated idle events at the bottom do
                            // not send the same page twice.
                            canLoadMore = false;
                            requestPage(1004, lastId, "0", true);
                        } else if (category
                                .equals(HomeBallBean.SPECIAL_TOPIE)) {
                            canLoadMore = false;
                            showFooterLoading();
                            requestPage(1004, lastId, "0", true);

                        } else {
                            if (adapter.getCount() == 0) {

                            } else
                                showFooterEnd();
                        }
                    }
                }

            }

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            Log.v(getClass().getName(), "priritor tab inner:atatch " + homeBall.getTitle());
            // Listens for "HOME_LIST_DELETE" and removes entries matching the "time" extra, only
            // in recommend and headline channels.
            listDeleteReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.v(getClass().getName(), "\u6536\u5230\u5e7f\u64ad");
                    String time = intent.getStringExtra("time");
                    if (adapter != null
                            && (category.equals(HomeBallBean.RECOMMEND) || category
                            .equals(HomeBallBean.HEADLINE))) {
                        adapter.deleteByTime(time);
                        adapter.notifyDataSetChanged();

                    }

                }
            };
            // Registration errors are caught and printed, so attaching the view never fails
            // because of this receiver.
            context.registerReceiver(listDeleteReceiver,
                    new IntentFilter("HOME_LIST_DELETE"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The title is read only when a channel is bound, since detach can come before bindData.
        Log.v(getClass().getName(), "priritor tab inner:detached " + (homeBall != null ? homeBall.getTitle() : null));
        try {
            // Cleared after unregistering so a second detach does not unregister again.
            if (listDeleteReceiver != null) {
                context.unregisterReceiver(listDeleteReceiver);
                listDeleteReceiver = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Background read of stored list items for one starting id; the list goes to the callback in
     * onPostExecute.
     */
    class ListFetchTask extends AsyncTask<String, Integer, List<SearchResultItem>> {
        ItemsCallback<List<SearchResultItem>> callback;

        public ListFetchTask(ItemsCallback<List<SearchResultItem>> callback) {
            this.callback = callback;
        }

        @Override
        protected List<SearchResultItem> doInBackground(String... params) {
            // Without a user id the task returns an empty list; otherwise it returns null, and the
            // callers treat both as no items.
            String userid = UserManager.getInstance().getUserId();

            if (userid == null) {
                Log.e(getClass().getName(), "userid is null");
                return new ArrayList<SearchResultItem>();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<SearchResultItem> o) {
            super.onPostExecute(o);
            callback.onResult(o);
        }
    }

    /**
     * One-method callback through which ListFetchTask returns its list.
     */
    public interface ItemsCallback<T> {
        void onResult(T result);
    }

    @Override
    public void onScroll(AbsListView ListView, int first, int visibleCount, int totalCount) {
        // Stored for the idle-state check in onScrollStateChanged; header and footer rows are
        // included.
        lastVisibleIndex = first + visibleCount;

    }

    /**
     * Lets the owner ask whether a first load or refresh is still pending.
     */
    public boolean getRefreshing() {
        return refreshing;
    }

    public void setHeight(int height) {
        // Sets a minimum height on the list.
        listView.setMinimumHeight(height);
    }

    private void setListHasRead(List<SearchResultItem> items) {

        String userid = UserManager.getInstance().getUserId();

        if (userid == null) {
            Log.e(getClass().getName(), "userid is null");
        } else {

            HashMap<String, HomepageReadRecord> map = homeDbManager.getReadRecords(userid);

            String dateid = null;

            for (SearchResultItem i : items) {

                if (category.equals(HomeBallBean.RECOMMEND)
                        || category.equals(HomeBallBean.HEADLINE)) {
                    dateid = i.id();
                } else {
                    dateid = i.date();
                }

                String id_type_time = itemId + "_" + homeBall.getCategory() + "_" + dateid;
                HomepageReadRecord lis = map.get(id_type_time);
                if (lis != null && lis.getReadFlag() != null
                        && lis.getReadFlag().equals("1"))
                    i.hasRead_$eq(true);
                else
                    i.hasRead_$eq(false);
            }
        }

    }

    /**
     * Appends user, device and location parameters to the current url. The separator depends on
     * the url: a url with '?' ending in '&' gets "userid=", other urls with '?' get "&userid=",
     * and urls with no '?' get "?userid=".
     */
    private StringBuilder appendUserParams(StringBuilder sb, User user, boolean islogin) {
        if (url.contains("?")) {
            if (url.endsWith("&"))
                sb.append("userid=");
            else
                sb.append("&userid=");
        } else
            sb.append("?userid=");
        // Example: url "p?a=1" becomes "p?a=1&userid=<id>&anonymous=1&wifi=..." for a type "1"
        // user; missing users and missing location preferences add empty values.
        sb.append(user != null ? user.userId() : "")
                .append("&anonymous=").append(islogin ? 1 : 0)
                .append("&wifi=").append(NetUtils.isWifi(MainApplication.getInstance()) ? "1" : "0")
                .append("&imei=")
                .append(DensityUtils.getImei(MainApplication.getInstance()))
                .append("&pfAppName=")
                .append(PlatformSdk.getAppName(MainApplication.getInstance()))
                .append("&appname=").append(ActivityRouter.APP_NAME)
                .append("&api_appname=")
                .append(PlatformSdk.getAppName(MainApplication.getInstance()))
                .append("&v=").append(DeviceInfo.getVersion())
                .append("&type=").append(DeviceInfo.CLIENT_TYPE)
                .append("&lat=").append(PreferenceHelper.getInstance().getString("KEY_LAT", ""))
                .append("&long=").append(PreferenceHelper.getInstance().getString("KEY_LNG", ""))
                .append("&province=").append(PreferenceHelper.getInstance().getString("KEY_PROVINCE", ""))
                .append("&city=").append(PreferenceHelper.getInstance().getString("KEY_CITY", ""));
        // Any further parameters are added by StringUtils from the same url and user.
        StringUtils.appendExtraParams(url, user, sb);

        return sb;
    }

    @Override
    public void onHttpStart(HttpRequest request) {

    }

    @Override
    public void onHttpError(HttpRequest request) {
        // Only list requests 1002 to 1004 are handled; the uninterested report (1005) fails
        // without changing the list.
        if (request.getRequestId() < 1002 || request.getRequestId() > 1004) {
            return;
        }
        refreshing = false;
        loading = false;
        loadingView.hideLoading();
        listView.onRefreshComplete();
        // 加载失败，显示重试，滑到底部时再次加载
        canLoadMore = true;
        showFooterRetry();
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        // 1005 为不感兴趣的上报；页面换了频道时，旧频道的回复不处理
        if (request.getRequestId() < 1002 || request.getRequestId() > 1004
                || itemId != (Long) request.getKeyValue("id") || !category.equals(request.getKeyValue("type"))) {
            return;
        }
        // 结果: 0 是否还有更多, 1 置顶, 3 新闻；条目按原始json读成 SearchResultItem
        List result = (List) request.getResponse();
        // Pinned rows come first, then news rows; each row's raw JSON is parsed again into a
        // SearchResultItem with Gson.
        List<BaseListData> rows = new ArrayList<BaseListData>((List<BaseListData>) result.get(1));
        rows.addAll((List<BaseListData>) result.get(3));
        List<SearchResultItem> items = new ArrayList<SearchResultItem>();
        for (BaseListData row : rows) {
            items.add(new Gson().fromJson(row.getJsonResource(), SearchResultItem.class));
        }
        refreshing = false;
        loading = false;
        dataLoaded = true;
        loadingView.hideLoading();
        listView.onRefreshComplete();
        // First-page and refresh responses replace the list; older-page responses append, and an
        // empty older page leaves the list unchanged.
        if (request.getRequestId() != 1004) {
            // 首次加载和刷新替换列表
            adapter.replaceResults(items);
        } else if (items.size() > 0) {
            adapter.appendResults(items);
        }
        // Element 0 is the has-more flag; it sets both paging permission and the footer state.
        canLoadMore = (Boolean) result.get(0);
        if (canLoadMore) {
            showFooterLoading();
        } else {
            showFooterEnd();
        }
    }

    // The pager drives this view through bindData, loadData, pause and setDestory only.
    @Override
    public void setUserVisible(boolean isVisibleToUser) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void setEditable(boolean isEditable) {
    }
}
