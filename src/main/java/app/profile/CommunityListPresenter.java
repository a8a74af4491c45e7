/*
 * Loads pages of a community post list for a CommunityFragment and fills the adapter taken from
 * its StickHeadView. loadData sends a HomepageRequest with id 10023, using the id of the last
 * adapter item as a cursor plus pageIndex and pageSize. The reply reaches onSuccess, which treats
 * it as a refresh when firstLoad, pullRefresh or clickRefresh is set and as a load-more otherwise,
 * then passes it to handleResult. The three flags are set through setters before loadData and are
 * cleared together on success. A refresh replaces the adapter's list, a load-more appends to it,
 * and a failure shows the no-data view.
 */
package app.profile;

import android.view.View;

import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.fragment.CommunityFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.view.stickhead.StickHeadView;

import app.feed.HomepageRequest;
import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.util.List;

public final class CommunityListPresenter implements RequestListener{
	/**
	 * Page number sent with each request; starts at 1 and grows by one only after a reply that
	 * carried rows.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private String sourceId;
	private String sourceType;
	private CommunityFragment fragment;
	private StickHeadView postView;
	private ListDataAdapter adapter;
	private boolean firstLoad = true;
	private boolean pullRefresh;
	/**
	 * Copied from element 0 of each successful reply and read back through isHasData.
	 */
	private boolean hasData;
	private boolean clickRefresh = false;
	private boolean noMoreData = false;
	
	public CommunityListPresenter(CommunityFragment mCommunityFragment,StickHeadView communityPost){
		fragment = mCommunityFragment;
		postView = communityPost;
		sourceId = mCommunityFragment.getSourceId();
		sourceType = mCommunityFragment.getSourceType();
		adapter = communityPost.getAdapter();
	}
	
	public void loadData(){
		// Only the first load or a tap-to-refresh shows the loading view here; a pull refresh or
		// load-more shows none.
		if(firstLoad || clickRefresh){
			postView.showLoading();
		}
		
		// 社区列表请求
		HomepageRequest request = new HomepageRequest(10023, this);
		// getLastIdString reads pullRefresh, so a pending pull refresh sends cursor "0" while
		// other calls send the id of the last item already listed.
		request.setParams(sourceId, getLastIdString(), pageIndex, pageSize, sourceType);
		RequestManager.getInstance().execute(request);
	}
	/**
	 * 下拉刷新标识
	 * @param pullRefresh
	 */
	public void setPullRefresh(boolean pullRefresh) {
		this.pullRefresh = true;
	}
	/**
	 * 点击刷新标识
	 * @param clickRefresh
	 */
	public void setClickRefresh(boolean clickRefresh) {
		this.clickRefresh = true;
	}
	/**
	 * 第一次load
	 * @param firstLoad
	 */
	public void setFirstLoadDone(boolean firstLoad) {
		this.firstLoad = false;
	}
	
	/**
	 * 是否有数据
	 * @return
	 */
	public boolean isHasData(){
		return hasData;
	}
	/**
	 * 
	 * @param request
	 * @param cacheType 0 : 刷新 1: 加载更多
	 */
	private void handleResult(Request request,int cacheType){
		// The result is a positional list: element 0 is the has-data flag read in onSuccess, 1 a
		// host list, 2 the focus items and 3 the page rows.
		List res = (List) request.getResult();
		List<BaseListData> mFocusList = (List<BaseListData>) res.get(2);
		List<BaseListData> mDataList = (List<BaseListData>) res.get(3);
		List<BaseListData> hostList = (List<BaseListData>) res.get(1);
		res.get(4);

		if (!mDataList.isEmpty()){		
			postView.hideLoading();
			// cacheType 0 replaces the list; clearing first keeps a refresh from leaving old rows
			// in place before the new page.
			if(cacheType == 0){
				adapter.clearItems();
		
				// Focus items are wrapped in one CrouselItemBean of view type 20 at index 0, so 10
				// rows plus a carousel give the adapter 11 items.
				if (mFocusList != null && mFocusList.size() > 0) {
					CrouselItemBean crouselItemBean = new CrouselItemBean();
					crouselItemBean.setViewType(20);
					crouselItemBean.setFocus(mFocusList);
					mDataList.add(0, crouselItemBean);
				}
				
				adapter.setItems(mDataList);
			}else{
				// A load-more hides the footer and clears the fragment's pull state before
				// appending.
				postView.hideFooterView();
				fragment.setPullRefresh(false);
				adapter.addItems(mDataList);
			}
			pageIndex++;//没有数据则不增加
		}
		//修改加载更多的状态  行业加载完一页数据  证明达到底层
		if(mDataList == null || mDataList.isEmpty() || mDataList.size() < pageSize){
			noMoreData = true;
			if(adapter.getCount() != 0){
				postView.hideFooterView();
			}
		}
		
		// No-data shows only when this reply was empty and no rows remain from earlier pages.
		if(mDataList.size() == 0 && adapter.getCount() == 0){
			postView.showNoData();
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSuccess(Request request) {

		switch (request.getRequestId()) {
			case 10023:
				List res = (List) request.getResult();
				hasData = (Boolean)res.get(0);
				// Any of the three flags makes this reply a refresh; clearing them here makes the
				// next loadData count as a load-more.
				if(pullRefresh || firstLoad || clickRefresh){
					firstLoad = false;
					pullRefresh = false;
					clickRefresh = false;

					
					if(postView != null){
						postView.getPullToRefreshView().finishRefresh();
						postView.getHeaderView().setVisibility(View.GONE);
					}
					
					this.handleResult(request,0);
				}else{
					this.handleResult(request,1);
				}
				break;
		}
	
	}
	
	/**
	 * Cursor for the next page: "0" with no adapter, a pending pull refresh or an empty list,
	 * otherwise the last item's id as text, e.g. id 4521 gives "4521".
	 */
	private String getLastIdString() {
		if(adapter == null || pullRefresh){
			return "0";
		}
		
		List<BaseListData> items = adapter.getItems();
		if (items == null) {
			return "0";
		}
		int size = items.size();
		if (size == 0) {
			return "0";
		}
		int index = items.size() - 1;
		BaseListData baseListData = items.get(index);
			return baseListData.getId()+"";
	}

	@Override
	public void onFailure(Request request) {
		switch (request.getRequestId()) {
		case 10023:
			// A failure shows no-data even when earlier pages are on screen.
			if(postView != null){
				postView.hideLoading();
				postView.showNoData();
			}
			break;
		}
	}

	@Override
	public void onCancel(Request request) {
		
	}


}
