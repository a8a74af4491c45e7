/*
 * Shows a paged list of IM groups for the player named by the "playerId" argument. onViewCreated
 * runs initData (arguments, adapter, broadcast receiver, first request) before initView and
 * initListeners, which both use that adapter. Every page request uses id 19003, so all responses
 * go through getInterestIMGroupListSuccess, which sets the first page or appends later ones. The
 * flags firstPage, loadingMore, hasMore and showEndToast are shared between that handler and the
 * scroll listener to decide when the next page may be requested. A broadcast can refresh a single
 * group in the adapter until onDestroy unregisters it.
 */
package com.veldania.priritor.wrestle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tuita.sdk.im.db.module.Group;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.CircleIMGroup;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.im.services.ImServiceManager;
import com.veldania.priritor.im.util.ImUidConverter;
import com.veldania.priritor.im.util.GroupChatLauncher;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.ListUtils;

import imgroup.IMGroupListAdapter;

import groupapi.IMGroupPageRequest;

import http.HttpRequest;
import http.HttpRequestManager;

import api.IMGroupListRequest;

import java.util.List;

public class WrestleIMGroupFragment extends SRPFragment {

    private View rootView;
	private ListView listView;
	private IMGroupListAdapter adapter;
    /**
     * Number of data rows up to the bottom of the visible range, with the footer left out;
     * onScrollStateChanged compares it with adapter.getCount() to detect the end of the list.
     */
    private int lastVisiblePosition;
    private View footerView;
    private TextView footerText;
    private LoadingView loadingView;
    /**
     * Blocks a second page request while one is in flight; it is set when a request is sent and
     * cleared by a non-empty response or by an error.
     */
    private boolean loadingMore;
    private View footerProgress;
    /**
     * Becomes false once a page comes back empty; after that, scrolling never requests again.
     */
    private boolean hasMore = true;
    private String playerId;
    private boolean firstPage = true;
    /**
     * Cleared when the first page is already short, so the later empty page ends the list without
     * a toast.
     */
    private boolean showEndToast = true;

    private ImServiceManager imManager = ImServiceManager.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wreslte_im_group, null,false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Must run before initView, which calls setListView on the adapter created here.
        initData();
        initView(rootView);
        initListeners();
	}

    public void initView(View rootView) {
        loadingView = new LoadingView(getActivity() , rootView.findViewById(R.id.ll_data_loading));
        listView = (ListView) rootView.findViewById(R.id.group_list_view);
        adapter.setListView(listView);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.ent_refresh_footer, null);
        footerView.setBackgroundResource(R.drawable.circle_list_item_selector);
        footerProgress = footerView.findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

    }

    public void initData() {
        // Requires an arguments Bundle; without one this line throws.
        playerId = getArguments().getString("playerId");
        adapter = new IMGroupListAdapter(getContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_CIRCLE_IMGROUP_LIST");
        // Registered on the activity and paired with the unregister call in onDestroy.
        getActivity().registerReceiver(updateReceiver, intentFilter);

        // First page: cursor 0 and page size 20, the same 20 the response handler uses to spot a
        // short page.
        IMGroupListRequest.send(19003, this, playerId, 0L, 20);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        switch (request.getRequestId()) {
            case 19003:
                getInterestIMGroupListSuccess((HttpResponse) request.getResult());
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        switch (request.getRequestId()) {
            case 19003:
                // Clearing loadingMore lets the next idle scroll at the end retry.
                loadingView.showNetError();
                loadingMore = false;
                break;
            default:
                break;
        }
    }

    public void getInterestIMGroupListSuccess(HttpResponse res) {
        loadingView.goneLoading();
        JsonObject json = res.getBody();
        List<CircleIMGroup> list = new Gson().fromJson(json.get("groupInfo"), new TypeToken<List<CircleIMGroup>>() {
        }.getType());
        // An empty first page shows the no-data state; an empty later page toasts the end and
        // hides the footer. Either way hasMore turns false.
        if (ListUtils.isEmpty(list)) {
            if (firstPage) {
                loadingView.showNoData();
            } else {
                if (showEndToast) {
                    Toast.makeText(getContext(), "已加载全部", Toast.LENGTH_SHORT).show();
                }
                footerView.setVisibility(View.GONE);
            }
            hasMore = false;

        } else {
            if (firstPage) {
                adapter.setData(list);
                // Example: a first page of 12 items means nothing follows, so the end toast is
                // suppressed and the footer is hidden below.
                if (list.size() < 20) {
                    showEndToast = false;
                }
                firstPage = false;
                loadingMore = false;
            } else {
                loadingMore = false;
                adapter.addData(list);
            }
            // A short later page, for example 7 of 20, hides the footer but leaves hasMore true.
            // One more idle scroll can still send a request, which comes back empty.
            if (list.size() < 20) {
                footerView.setVisibility(View.GONE);
            }
        }
    }


    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CircleIMGroup group = (CircleIMGroup) adapter.getItem(position);
                if (LoginUtils.isLogin()) {
                    if (group != null) {
                        // A group already known to the local IM service opens its chat directly;
                        // otherwise its detail screen opens by id.
                        Group mGroup = imManager.getGroup(group.getGroup_id());
                        if (mGroup == null) {
                            ImUidConverter.openGroupDetail(getContext(), group.getGroup_id());
                        } else {
                            GroupChatLauncher.startGroupChat(getContext(), mGroup, 0);
                        }
                    }
                } else {
                    LoginUtils.goLogin(getContext(), true);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: 20 rows, first visible 13 and 8 visible including the footer give 13 +
                // 8 - 1 = 20, which equals the count, so once scrolling stops the next page is
                // requested.
                if (lastVisiblePosition == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
                    if (!loadingMore && hasMore) {
                        if (HttpRequestManager.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                            IMGroupPageRequest.send(19003, WrestleIMGroupFragment.this,
                                    playerId, UserManager.getInstance().getToken(), adapter.getLastId(), 20);
                            // Set right after sending so that repeated idle events do not resend
                            // before the response arrives.
                            loadingMore = true;
                            footerProgress.setVisibility(View.VISIBLE);
                            footerText.setText("正在加载…");
                        } else {
                            Toast.makeText(getContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            footerProgress.setVisibility(View.GONE);
                            footerText.setText("上拉加载更多");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While a footer is attached it is counted in visibleItemCount, so one is
                // subtracted.
                if (listView.getFooterViewsCount() == 0) {
                    lastVisiblePosition = firstVisibleItem + visibleItemCount;
                } else {
                    lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                }
            }
        });


        loadingView.setLoadingStateListener(new LoadingView.LoadingStateListener() {
            @Override
            public void clickRefresh() {
                // A retry from the error view reuses id 19003, so its response goes through the
                // same handler; loadingMore holds back scroll paging meanwhile.
                IMGroupListRequest.send(19003, WrestleIMGroupFragment.this, playerId, lastVisiblePosition, 20);
                loadingMore = true;
            }
        });

    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("ACTION_UPDATE_CIRCLE_IMGROUP_LIST".equals(intent.getAction())) {

                // A missing extra gives 0, which is passed to the adapter unchanged.
                long group_id = intent.getLongExtra("group_id",0);
                adapter.updateGroup(group_id);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(updateReceiver);
    }


}
