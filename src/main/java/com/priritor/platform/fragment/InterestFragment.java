/*
 * Shows a person page's interest or subscription items in a RecyclerView. The items come from a
 * SubscribeRequest and are drawn by a SubscribeAdapter laid out by a SubscribeManager. onAttach
 * reads the PersonPageParam, and onActivityCreated then builds the views, sends request 2020 and
 * wires the listeners. Responses with id 2020 or 2021 rebuild the list and adapter and stop the
 * host's refresh spinner, while 2028 appends to the current list. Scrolling reports to an optional
 * OnAttachListener whether the first item is visible.
 */
package com.priritor.platform.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priritor.platform.module.SubscribeInfo;
import com.priritor.platform.view.percenter.SpacingItemDecoration;
import com.priritor.platform.view.percenter.SubscribeAdapter;
import com.priritor.platform.view.percenter.SubscribeManager;
import com.priritor.platform.view.percenter.PercenterView;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.im.util.ImUidConverter;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.RecyclerViewUtils;

import fm.SubscribeRequest;
import http.HttpRequest;
import http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class InterestFragment extends BaseFragment{

	private RecyclerView recyclerView;
	private SubscribeAdapter adapter;
	private LoadingView loadingView;
	private LinearLayout loadingLayout;
	private View view;
	/**
	 * Replaced by each 2020 or 2021 response and handed to a new adapter; 2028 responses add to it
	 * in place.
	 */
	private List<SubscribeInfo> subscribeList;
	/**
	 * Set by newInstance and held by each instance; taken again from the host and the arguments on
	 * attach.
	 */
	private PercenterView percenterView;
	private PersonPageParam pageParam;
	/**
	 * Set to 1 when pageParam.getFrom() is 1, otherwise it stays 0; it is sent as a request
	 * parameter.
	 */
	private int fromType;
	/**
	 * Relation value from ImUidConverter; the value 3 adds a trailing hint row and turns off
	 * scrolling in showSubscribes.
	 */
	private int imUid;
	/**
	 * Taken from element 0 of each response list and passed on to the adapter.
	 */
	private boolean hasMore;
	private SubscribeManager layoutManager;
	/**
	 * May be null; the scroll callback checks it before use.
	 */
	private OnAttachListener attachListener;

	public static InterestFragment newInstance(PercenterView mPercenterView,
											   PersonPageParam pageParam1) {
		InterestFragment interestFramgnet = new InterestFragment();
		interestFramgnet.percenterView = mPercenterView;
		Bundle args = new Bundle();
		// The "param" key must match the one onAttach reads back.
		args.putSerializable("param", pageParam1);
		interestFramgnet.setArguments(args);
		return interestFramgnet;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// With no "param" argument this is null, and requestData then returns without sending
		// anything.
		pageParam = (PersonPageParam) getArguments().getSerializable("param");
		if (context instanceof PercenterView) {
			percenterView = (PercenterView) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout parameters in the XML are not resolved
		// against a container.
		view = inflater.inflate(R.layout.interest_layout, null);
		return view;
	}

	@Override
	public void onViewCreated(View createdView, Bundle savedInstanceState) {
		super.onViewCreated(createdView, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first, because setListeners and the response handlers use
		// recyclerView, loadingView and layoutManager.
		initViews();
		initData();
		setListeners();
	}

	private void initViews(){
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		layoutManager = new SubscribeManager(getActivity(),4, 1, false);
		layoutManager.setScrollEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(),4));
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_data_loading);
		loadingView = new LoadingView(getActivity(), loadingLayout);
	}

	private void initData(){
		User mUser = UserManager.getInstance().getUser();
		if(pageParam != null && mUser != null){
			//判断是兴趣还是订阅
			if(pageParam.getFrom() == 1){
				fromType = 1;
			}
			//判断是别人的还是自己的
			try {
				imUid = ImUidConverter.getRelation(pageParam.getViewerUid());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        // If the user is missing, or the relation lookup throws, fromType and imUid stay 0 in the
        // request. Without pageParam no request is sent.
        requestData(2020);
	}

    /**
     * The what value comes back as getRequestId and picks the branch: 2020 and 2021 rebuild the
     * list, 2028 appends, and 2020 versus 2021 also choose between the error view and a toast.
     */
    private void requestData(int what) {
        if (pageParam == null) {
            return;
        }
        SubscribeRequest subRequest = new SubscribeRequest(what, this);
        subRequest.setParams(pageParam.getSrp_id(), imUid,
                pageParam.getViewerUid(), fromType, pageParam.getComment_id());
        HttpRequestManager.getInstance().enqueue(subRequest);
    }

	/**
	 * Public entry for callers; the id they pass decides how the response and any error are shown.
	 */
	public void reloadData(int what){
        requestData(what);
	}

	private void setListeners(){
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Runs on every scroll step, so the listener is called even when visibility has
				// not changed.
				boolean attach = RecyclerViewUtils.isFirstItemVisible(recyclerView);
				if(attachListener != null){
					attachListener.onAttachChanged(attach);
				}
			}
		});

		loadingView.setRefreshListener(new LoadingView.LoadingStateListener() {
			@Override
			public void clickRefresh() {
				// Retries with 2020, so a new failure shows the net error view rather than a
				// toast.
				requestData(2020);
			}
		});
	}

	@Override
	public void onHttpResponse(HttpRequest httprequest) {
		switch (httprequest.getRequestId()) {
			case 2020:
			case 2021:
				showSubscribes(httprequest , httprequest.getRequestId());
				// Needs percenterView to be non-null, set either by newInstance or by a host that
				// implements PercenterView.
				percenterView.getRefreshLayout().setRefreshing(false);
				break;
			case 2028:
				appendMore(httprequest);
				break;
			default:
				break;
		}
	}

	/**
	 * Depends on an earlier 2020 or 2021 response, since that is what creates adapter and
	 * subscribeList.
	 */
	private void appendMore(HttpRequest httprequest) {
		adapter.prepareAppend();
		//追加数据
		List result = (List) httprequest.getResult();
		// Response layout: element 0 is the Boolean more-flag, element 1 is the item list.
		List<SubscribeInfo> moreSubscribe = (List) result.get(1);
		hasMore = (Boolean) result.get(0);
		adapter.setHasMore(hasMore);
		subscribeList.addAll(moreSubscribe);
		adapter.notifyDataSetChanged();
	}

	private void showSubscribes(HttpRequest httprequest ,int requestId){
		List result = (List) httprequest.getResult();
		subscribeList = (List) result.get(1);
		// A null list becomes an empty one, so the hint row and the adapter still have a list to
		// work with.
		if (subscribeList == null) {
			subscribeList = new ArrayList<SubscribeInfo>();
		}
		
		hasMore = (Boolean) result.get(0);
		if(subscribeList != null && subscribeList.size() > 0){
			loadingView.goneLoading();
		}else{
			// An empty result goes through the error handling, because nothing was loaded to show.
			handleRequestError(requestId);
		}
		//末尾追加提示项
		if(imUid == 3){
			SubscribeInfo hintBean = new SubscribeInfo();
			hintBean.setShowSubHint(true);
			subscribeList.add(subscribeList.size(), hintBean);
			layoutManager.setScrollEnabled(false);
		}else{
			layoutManager.setScrollEnabled(true);
		}
		
		// A new adapter is built on every full load, which is why the item click listener is set
		// again just after.
		adapter = new SubscribeAdapter(getActivity() , recyclerView , subscribeList);
		adapter.setHasMore(hasMore);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		setItemClickListener();
	}
	
	private void setItemClickListener(){
		adapter.setOnItemClickListener(new SubscribeAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(SubscribeInfo bean) {
				String cate = bean.getCategory();
				// Categories other than "interest" or "srp" do nothing on click.
				if("interest".equals(cate)) {
					CircleNavigator.openCircle(getActivity(), bean.getId(), bean.getKeyword(), bean.getName(), bean.getImage());
				}else if("srp".equals(cate)){
					LoginUtils.openSrp(getActivity(), bean.getKeyword(), bean.getSrpId(), bean.getImage());
				}
			}
		});
	}
	
	/**
	 * If the network is up, the empty result is shown as no data; if it is down, request 2021 gets
	 * a short toast and any other id gets the net error view.
	 */
	private void handleRequestError(int requestId) {
		if(HttpRequestManager.getInstance().isNetworkAvailable(getActivity())) {
			loadingView.showNoData();
		} else {
			if(2021 == requestId){
				ToastHelper.makeText(getActivity(),R.string.network_error,500).show();
			}else{
				loadingView.showNetError();
			}
		}
	}

	@Override
	public void onHttpError(HttpRequest httprequest) {
		// Errors for 2028 and other ids are ignored, and the spinner is left as it is.
		switch (httprequest.getRequestId()) {
			case 2020:
				loadingView.showNetError();
				percenterView.getRefreshLayout().setRefreshing(false);
				break;
			case 2021:
				ToastHelper.makeText(getActivity(),R.string.network_error,500).show();
				percenterView.getRefreshLayout().setRefreshing(false);
				break;
			default:
				break;
		}
	}
	
	public void setOnAttachListener(OnAttachListener mOnAttachListener){
		this.attachListener = mOnAttachListener;
	}
	
	/**
	 * isAttached is true while the first list item is visible.
	 */
	public interface OnAttachListener{
		public void onAttachChanged(boolean isAttached);
	}
}
