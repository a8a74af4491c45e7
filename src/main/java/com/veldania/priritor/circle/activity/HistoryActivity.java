/*
 * Shows the user's browsing history as a pull-to-refresh list, loading pages through
 * HomeListRequest and clearing everything through HistoryDeleteRequest. onCreate builds the
 * adapter and sends the first-page request only when the network is available. Every reply comes
 * back to onHttpResponse or onHttpError, which dispatch on the request id to fill or append
 * adapter items and to switch between the list, loading and empty views. Scrolling to the end
 * sends a load-more request, and the canLoadMore flag blocks further page requests until its reply
 * or error resets it. The clear button asks for confirmation in a reused dialog before deleting.
 */
package com.veldania.priritor.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.HomeListManager;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.im.view.CustomDialog;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.StringUtils;

import app.request3.HistoryDeleteRequest;

import homelist.HomeListRequest;

import http.RequestManager;
import http.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    CustomDialog dialog;
    View cancelButton;
    View confirmButton;
    PullToRefreshListView listView;
	/**
	 * Passed as the list type in every HomeListRequest and also used as the key into
	 * lastRefreshTimes.
	 */
	String historyType = HomeBallBean.HISTORY;
	HistoryDeleteRequest clearRequest;
	ListDataAdapter adapter;
    /**
     * Set to 0 by showFooter and to 1 by hideFooter.
     */
    int loadMode;
    /**
     * One past the last visible row, as computed in onScroll; reset to 0 on refresh and compared
     * with the adapter count to detect the end of the list.
     */
    int lastVisiblePosition = 0;
	private CFootView footView;
	private View goBackView;
	private TextView noDataView;
	private View clearView;
    /**
     * Taken from element 0 of each list response; when false the footer is removed.
     */
    private boolean hasMore;
    protected LoadingController loadingHelper;
	/** 是否可以加载更多（如果当前请求正在进行则为false） **/
	private boolean canLoadMore = true;

	@Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_history);
		goBackView = findViewById(R.id.goBack);
        listView = (PullToRefreshListView) findViewById(R.id.history_list);
        listView.setCanRefresh(true);
        footView = new CFootView(this);
        footView.initView();
        noDataView = (TextView) findViewById(R.id.selfcreate_nodata);
		clearView =  findViewById(R.id.tv_clear);
        initController();
		
		initEvent();
		
		/**已经连接网络**/
		if(RequestManager.getInstance().isNetworkAvailable(context)){
			loadingHelper.showLoading();
			// The first page is always requested with both ids at "0".
			requestData(150001, "0", "0", true);
			adapter = new ListDataAdapter(this, null);
			HomeListManager listManager = new HomeListManager(this);
			adapter.setListManager(listManager);
			listManager.bindList(adapter,listView.getRefreshableView());
			listView.setAdapter(adapter);
		}
		/**未连接成功**/
		else{
			loadingHelper.showNetError();
		    clearView.setVisibility(View.GONE);
		}
    }
    
    private void initEvent(){
    	goBackView.setOnClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(adapter != null){
					lastVisiblePosition = 0;
					/**连接网络**/
					if(RequestManager.getInstance().isNetworkAvailable(context)){
						String mtype = historyType;
						long t = System.currentTimeMillis();
						// Stores the refresh time in milliseconds as text under historyType; the
						// load-more listener reads it back for the label.
						lastRefreshTimes.put(mtype, "" + t);
						requestData(150001, "0", "0", true);
					}
					/**网络没有连接**/
					else{
						CircleNavigator.showToast(context, R.string.cricle_manage_networkerror);
						listView.onRefreshComplete();
					}
				}
			}
		});
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListDataAdapter adapter = HistoryActivity.this.adapter;
				// Rows that are not data items, such as header or footer rows, report a negative
				// id and are ignored.
				if (id < 0) {
					return;
				}
				BaseListData data = (BaseListData) parent.getItemAtPosition(position);
				adapter.getListManager().onItemClick(data, data.getSrpId());
			}
		}); 
		
		
		 listView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				
				if (adapter != null) {
					String mtype = historyType;
					// If no refresh has been recorded yet, an empty string goes to the formatter.
					String lastRefreshTime = (!lastRefreshTimes.containsKey(mtype)) ? "" : lastRefreshTimes.get(mtype);
					lastRefreshTime = StringUtils.formatRefreshTime(lastRefreshTime);
					
					listView.setLastUpdatedLabel(lastRefreshTime);
				}
			}
		});
		 
		 
		 clearView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The dialog and its buttons are built once and reused on later clicks.
				if (dialog == null) {
					dialog = new CustomDialog(context, 40, R.layout.mine_history_dialog, R.style.im_dialog_style, false);
					cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
					confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
					dialog.setCanceledOnTouchOutside(false);
				}

				// The listeners are assigned again on every click, replacing the previous ones.
				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.dismiss();
					}
				});

				confirmButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The reply arrives in onHttpResponse under id 13113, which empties the
						// adapter and hides the clear button.
						clearRequest = new HistoryDeleteRequest(13113, HistoryActivity.this);
						requestManager.add(clearRequest);
					}
				});
				
				dialog.show();
			}
		});
    }
    
    protected void initController() {
        loadingHelper = new LoadingController(this, findViewById(R.id.ll_data_loading));
    }
    
    private void hideFooter() {
        loadMode = 1;
        if (listView != null) {
			ListView actualListView = listView.getRefreshableView();
			if (actualListView.getFooterViewsCount() > 0) {
				actualListView.removeFooterView(footView);
			}
		}

    }

    private void showFooter() {
        loadMode = 0;
        // The footer is added only when the inner ListView has none, so it is never added twice.
        if (listView.getRefreshableView().getFooterViewsCount() == 0) {
            listView.getRefreshableView().addFooterView(footView);
        }
        if (listView != null) {
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
			ListView actualListView = listView.getRefreshableView();
			if (actualListView.getFooterViewsCount() == 0) {
				actualListView.addFooterView(footView);
			}
        }

    }
    
    /**
     * For 150001 lastId and indexId are ignored and "0" is sent. 150002 and 150003 pass both ids
     * through. 150003 is sent only when the network is available; otherwise canLoadMore is reset
     * so a later scroll can retry. Any other id does nothing.
     */
    final void requestData(int what, String lastId,
            String indexId, boolean refresh) {
        HomeListRequest c;
        switch (what) {
            case 150001:
                c = new HomeListRequest(150001, this);
                c.setParams(historyType, "", "", "0", "0");
                c.setForceRefresh(true);
                requestManager.add(c);
                break;
            case 150002:
                c = new HomeListRequest(150002, this);
                c.setParams(historyType, "", "", lastId, indexId);
                c.setForceRefresh(true);
                requestManager.add(c);
                break;
            case 150003:
            	if(RequestManager.getInstance().isNetworkAvailable(context)){
            		showFooter();
            		c = new HomeListRequest(150003, this);
            		c.setParams(historyType, "", "", lastId, indexId);
            		c.setForceRefresh(true);
            		requestManager.add(c);
            	} else {
            		canLoadMore = true;
            	}
                break; 
            default:
                break;
        }
    }

	@Override
    public final void onHttpResponse(Request request) {
        super.onHttpResponse(request);
		int what = request.getRequestId();
		switch (what) {
            case 13113:
                {
                    if (adapter != null) {
                        adapter.clearItems();
                        clearView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
    		case 150001:
    		case 150002:
    		case 150003:
    			// The response is a list laid out as: 0 the hasMore flag, 1 top items, 2 banner
    			// items, 3 regular items.
    			List<?> result = (List<?>) request.getResponse();
    			List<BaseListData> topList = (List<BaseListData>) result.get(1);
    			List<BaseListData> bannerList = (List<BaseListData>) result.get(2);
    			List<BaseListData> newList = (List<BaseListData>) result.get(3);
    			
    			switch (what) {
					case 150001:
						// A first-page reply replaces all adapter items through fillData.
						hasMore = (boolean) result.get(0);
                        if (!hasMore)
                            hideFooter();
                        fillData(topList, bannerList, newList);
                        List<BaseListData> datas = adapter.getItems();
                        if (datas != null && datas.size() != 0) {
                        	;
                        }else{
                        	// With no items after the first page, the list and clear button are
                        	// hidden and the empty message is shown instead.
                        	listView.setVisibility(View.GONE);
                        	noDataView.setText("\u60a8\u8fd8\u6ca1\u6709\u6d4f\u89c8\u8bb0\u5f55");
                        	clearView.setVisibility(View.GONE);
                        	noDataView.setVisibility(View.VISIBLE);
                        	loadingHelper.showNoData();
                        }
                        break;
					case 150002:
						hasMore = (boolean) result.get(0);
                        if (!hasMore)
                            hideFooter();
                        fillData(topList, bannerList, newList);
						break;
					case 150003:
						hasMore = (boolean) result.get(0);
                        /*** 加载更多 ***/
        			    canLoadMore = true;
        			    // A load-more reply appends only the regular items. The footer is removed
        			    // only when the page came back empty and no more pages remain.
        			    if (newList.size() > 0) {
        			    	adapter.addItems(newList);
        			    }else{
        			    	if (!hasMore)
                                hideFooter();
        			    }
						break;
					default:
						break;
				}
    			
                // This runs for every list reply: the loading view switches to its no-data state
                // or hides, and the refresh indicator stops.
                if(adapter.getCount()==0){
                	loadingHelper.showNoData();
                }else{
                	loadingHelper.hideLoading();
                }
				// 停止刷新
				listView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
            default:
                break;
		}
    }
	
	/**
	 * Combines the three lists into the adapter. For example, 2 top items, 3 banners and 10
	 * regular items give 13 rows: one carousel holding the 3 banners, then the 2 top items, then
	 * the 10 regular items.
	 */
	private void fillData(List<BaseListData> topList, List<BaseListData> focusList, List<BaseListData> newList){
    	if(focusList!=null && focusList.size() > 0){
            CrouselItemBean cbean = new CrouselItemBean();
            cbean.setViewType(20);
            cbean.setFocus(focusList);
            // Inserts the carousel into topList itself, so topList must be non-null whenever
            // banners exist.
            topList.add(0, cbean);
        }
        
      //将数据填充到页面
        adapter.setItems(newList);
        adapter.addItemsFirst(topList);
    }
    
    Map<String, String> lastRefreshTimes = new HashMap<String, String>();
	@Override
    public final void onHttpError(Request request) {
        super.onHttpError(request);
		// Only a failed load-more request re-enables paging here; the other request ids leave
		// canLoadMore unchanged.
		if (request.getRequestId() == 150003) {
			canLoadMore = true;
		}
		listView.onRefreshComplete();
		loadingHelper.hideLoading();
		// If the list is still empty after the error, the list is hidden and the empty message is
		// shown.
		if(adapter.getCount()==0){
			listView.setVisibility(View.GONE);
			noDataView.setText("\u60a8\u8fd8\u6ca1\u6709\u6d4f\u89c8\u8bb0\u5f55");
			noDataView.setVisibility(View.VISIBLE);
		}
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			// Applied right after finish so the closing activity uses the right-in and right-out
			// animations.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;

		default:
			break;
		}
	}
	
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter != null) {
            int itemsLastIndex = adapter.getCount();
            if (itemsLastIndex >= 0) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Example: with 20 items, first visible row 14 and 6 visible rows,
                    // lastVisiblePosition is 20. Since 20 is at least 20, one page request is sent
                    // once the list stops scrolling.
                    if (lastVisiblePosition >= itemsLastIndex && canLoadMore) {
                    	List<BaseListData> items = adapter.getItems();
                    	// The last item's id marks where the next page starts; "0" is used when
                    	// there are no items.
                    	String id = items == null ? "0" : items.size() == 0 ? "0" : "" + items.get(items.size() - 1).getId();
                        
                        // This blocks repeat page requests. It is set back to true when the 150003
                        // request ends or cannot be sent.
                        canLoadMore = false;
                      
                        // 上拉加载更多
                        showFooter();
                        requestData(150003, id, "0", true);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, a first visible row of 14 with 6 visible rows gives 20.
        lastVisiblePosition = firstVisibleItem + visibleItemCount;
    }
    
	public final void stopRefresh(boolean request) {
		// Stops the pull-to-refresh indicator on the wrapped list.
		listView.stopRefreshing();
	}
    
}
