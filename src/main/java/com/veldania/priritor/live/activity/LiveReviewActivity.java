/*
 * Lists replays for one user in a pull-to-refresh list backed by ReviewAdapter. The user id comes
 * from EXTRA_UID and defaults to the id in MySelfInfo. The title differs when that id is the
 * current user's. The first page and pull-to-refresh send request code 10017 with no last id.
 * Reaching the end of the list while idle sends 10018 with the adapter's last id and shows a
 * loading footer. Each request clears canLoadMore, and only onRefreshComplete or onLoadFailed set
 * it again, so a request whose outcome is never reported blocks further loads.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.views.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import live.engine.ReviewAdapter;

/**
 * 回看activity
 */
public class LiveReviewActivity extends RightSwipeActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
    LoadingView.LoadingListener{

    final private static String logTag = LiveReviewActivity.class.getName();
    /**
     * The extra key is the class name followed by "uid".
     */
    final public static String EXTRA_UID = logTag + "uid";

    long userId;

    PullToRefreshListView listView;
    ReviewAdapter reviewAdapter;
    private TextView titleText;

    private ImageButton backButton;

    private CFootView footView;

    /**
     * One past the last visible position, as computed in onScroll.
     */
    private int lastVisibleItem = 0;
    LoadingView loadingView;
    Context context;

    /**
     * Set to 0 when a next-page load starts and to 1 after a failed load.
     */
    private int pageState;

    /**
     * Guards against overlapping requests: false while one is in flight.
     */
    boolean canLoadMore = true;
    
    public static void start(Context context) {
        Intent i = new Intent(context, LiveReviewActivity.class);
        context.startActivity(i);
    }

    /**
     * The id is passed as a long extra and read back with getLongExtra.
     */
    public static void start(Context context, long userId) {
        Intent i = new Intent(context, LiveReviewActivity.class);
        i.putExtra(EXTRA_UID, userId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_review);
        setSwipeBackEnable(true);
        
        context = this;
        backButton = (ImageButton) findViewById(R.id.goBack);
        titleText = (TextView) findViewById(R.id.tv_live_review);

        listView = (PullToRefreshListView) findViewById(R.id.live_review_list);
        footView = new CFootView(context);
        footView.initView();

        loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
        findViewById(R.id.goBack).setOnClickListener(this);
        // The stored id must be a decimal number, since Long.parseLong throws
        // NumberFormatException for null or other text.
        long myId = Long.parseLong(MySelfInfo.getInstance().getId());
        // Without the extra, the list shows the current user's replays.
        userId = getIntent().getLongExtra(EXTRA_UID, myId);

        listView.setOnItemClickListener(this);

        // This runs only when the user pulls, by which time reviewAdapter has been assigned below.
        // Offline it shows a toast, while busy it just ends the refresh, and otherwise it reloads
        // the first page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (reviewAdapter.getAdapter() != null) {
                    //检查网络
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showTextRes(context, R.string.network_error);
                        listView.onRefreshComplete();
                    } else if (!canLoadMore) {
                        listView.onRefreshComplete();
                    } else {
                        canLoadMore = false;
                        // The numeric id is sent as a string. It goes out with a null last id, the
                        // same as the first-page load.
                        String uityId = "" + userId;
                        reviewAdapter.request(10017,
                                uityId, null);
                    }
                }
            }
        });

        listView.setOnScrollListener(this);

        // This is the same view that got this activity as its listener above, and this listener
        // replaces that one, so a back tap also plays the slide-out animation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
                overridePendingTransition(
                        R.anim.right_in, R.anim.right_out);
            }
        });
        // Compares with the parsed current-user id to pick "my replays" or the other title.
        if (Long.parseLong(MySelfInfo.getInstance().getId()) == userId) {
            titleText.setText(R.string.list_review_title);
        } else {
            titleText.setText(R.string.live_review_title);
        }
        
        // The adapter must be attached before the first request so that results have a list to
        // fill. The loading view is started before that request.
        reviewAdapter = new ReviewAdapter(this);
        listView.setAdapter(reviewAdapter.getAdapter());
        loadingView.start();

        loadingView.setLoadingListener(this);

        requestFirstPage();
    }

    public final long getListUserId() {
        return userId;
    }
    
    /**
     * Clears canLoadMore before asking for the first page, so pulls and scrolls are ignored until
     * the result is reported.
     */
    private void requestFirstPage() {
        canLoadMore = false;
        String uityId = "" + userId;
        reviewAdapter.request(10017,
                uityId, null);
    }


    /**
     * Ends the pull animation and the loading view and allows the next request.
     */
    public final void onRefreshComplete() {
        listView.onRefreshComplete();
        loadingView.complete();
        canLoadMore = true;
    }

    public final void showLoading() {
        loadingView.show();
    }

    /**
     * Removes the footer if one was added and allows a retry by scroll or pull.
     */
    public final void onLoadFailed() {
        pageState = 1;
        if (listView != null) {
            ListView view = listView.getRefreshableView();
            if (view.getFooterViewsCount() > 0) {
                view.removeFooterView(footView);
            }
        }
        canLoadMore = true;
        loadingView.complete();
    }

    public final void hideLoading() {
        loadingView.hide();
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        if (reviewAdapter.getAdapter() != null) {
            // Next-page loading starts when scrolling stops and lastVisibleItem has reached the
            // item count. For example, with 20 items, a first visible item of 14 and 6 visible
            // gives 20 >= 20 and loads the next page.
            int itemsLastIndex = reviewAdapter.getAdapter().getCount();
            int lastIndex = itemsLastIndex;
            if (lastIndex < 0) {
                return;
            }
            if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleItem >= lastIndex) {
                if (canLoadMore) {
                    canLoadMore = false;
                    pageState = 0;
                    // The footer is added only when none is present and shown in its loading
                    // state, so repeated scrolls never stack footers.
                    if (listView.getRefreshableView()
                            .getFooterViewsCount() == 0) {
                        listView.getRefreshableView()
                                .addFooterView(footView);
                    }
                    if (listView != null) {
                        footView.showLoading();
                        footView.setVisibility(View.VISIBLE);
                        ListView view = listView.getRefreshableView();
                        if (view.getFooterViewsCount() == 0) {
                            view.addFooterView(footView);
                        }
                    }
                    String userity = "" + userId;
                    // The adapter's last id marks where the next page starts.
                    reviewAdapter.request(
                            10018,
                            userity, reviewAdapter.getLastId());
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Stored for onScrollStateChanged, which only gets the scroll state.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public final void onReload() {
        // The loading view's retry reloads the first page.
        requestFirstPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        SxbLog.debug(logTag, "onItemClick ");
        // Positions are shifted down by one before they reach the adapter, so position 0 would
        // pass -1.
        int index = position - 1;
        reviewAdapter.openItem(index);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.goBack) {
            finish();
        }
    }

}
