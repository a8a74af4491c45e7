/*
 * Loads either a live list (rankListType 0) or a content list (rankListType 1) for a person page
 * into the ContentFragment's adapter. loadData passes its pull type to the request constructor,
 * and onSuccess and onFailure switch on the same values as request ids. 2022 and 2023 fetch a
 * first page; 2024 fetches the next one, keyed by the last item's LiveSortInfo for live lists or
 * by its id and pageIndex for content lists. onSuccess replaces the adapter items for a first page
 * and appends for 2024, then stops the refresh indicator. onFailure shows the empty view or a
 * network toast, and canPullLoad and hasMore are exposed through getters and a setter.
 */
package app.profile;

import android.content.Context;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.fragment.ContentFragment;
import com.veldania.priritor.im.util.ImUidConverter;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.view.percenter.PersonCenterView;

import app.personpage.ContentListRequest;
import app.personpage.LiveListRequest;
import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

public final class ContentListPresenter implements RequestListener{
	private PersonCenterView personCenterView;
	private ContentFragment contentFragment;
	
	private Context context;
	private PersonPageParam param;
	private int rankListType;
	private String sessionKey;
	/**
	 * Converted from the viewer uid in the constructor; stays 0 if conversion throws, since the
	 * exception is only printed.
	 */
	private int viewerId;
	/**
	 * Starts true and is set back to true after every load-more reply or failure; only
	 * setCanPullLoad sets it false.
	 */
	private boolean canPullLoad = true;
	private int pageSize = 10;
	private int pageIndex = 1;
	private boolean hasMore;
	private ListDataAdapter adapter;
	
	public ContentListPresenter(Context mContext,PersonPageParam mPersonPageParam,int rankListType,ContentFragment contentFragment){
		this.context = mContext;
		this.param = mPersonPageParam;
	    this.rankListType = rankListType;
	    this.personCenterView = contentFragment;
	    this.contentFragment = contentFragment;
	    this.adapter = contentFragment.getAdapter();
		try {
			this.viewerId = ImUidConverter.convert(param.getViewerUid());
		} catch (Exception e) {
			e.printStackTrace();
		}//当前用户ID
		
	}
	public void loadData(final int pullType){
		switch (rankListType) {
		case 0://直播
			LiveListRequest liveRequest =  new LiveListRequest(pullType,this);
			LiveSortInfo liveSortInfo = null;
			switch (pullType) {
			case 2022:
			case 2023:
				liveRequest.setParams(param.getViewerUid(),null);
				RequestManager.getInstance().execute(liveRequest);
				break;
			case 2024:
				List<BaseListData> items = adapter.getItems();
				
				// The cursor is the sort info of the last item, and only if that item is a
				// LiveItemBean; otherwise null is sent, as for a first page.
				if(items != null && items.size() > 0){
					BaseListData baseListData = items.get(items.size() - 1);
					if(baseListData instanceof LiveItemBean){
						LiveItemBean listItem  =  (LiveItemBean)baseListData;
						liveSortInfo = listItem.getSortInfo();
					}
				}
				liveRequest.setParams(param.getViewerUid(),liveSortInfo);
				RequestManager.getInstance().execute(liveRequest);
				break;
			default:
				break;
			}
			break;
		case 1:
			ContentListRequest contentRequest =  new ContentListRequest(pullType,this);
			switch (pullType) {
			case 2022:
			case 2023:
				// The first page resets pageIndex to 1 and uses lastId 0.
				pageIndex = 1;
				contentRequest.setParams(param.getViewerUid(), sessionKey, param.getInterest_id(), viewerId, pageIndex, pageSize,0);
				RequestManager.getInstance().execute(contentRequest);
				break;
			case 2024:
				// lastId stays 0 when the adapter or its items are missing or the list is empty.
				long lastId = 0;
				if(adapter != null){
					List<BaseListData> items = adapter.getItems();
					if (items != null) {
						int size = items.size();
						if (size != 0) {
							int index = items.size() - 1;
							BaseListData baseListData = items.get(index);
							lastId = baseListData.getId();
						}
					}
				}
				// Sends the next page; pageIndex moves on only once that page arrives.
				contentRequest.setParams(param.getViewerUid(), sessionKey, param.getInterest_id(), viewerId, pageIndex + 1, pageSize,lastId);
				RequestManager.getInstance().execute(contentRequest);
				break;
			default:
				break;
			}
			break;
		}
	}
	
	public boolean isHasMore(){
		return hasMore;
	}
	
	public boolean isCanPullLoad(){
		return canPullLoad;
	}
	
	public void setCanPullLoad(boolean canPushLoad){
		this.canPullLoad = canPushLoad;
	}
	
	
	@Override
	public void onSuccess(Request request) {
		List res = (List)request.getResult();
		switch (request.getRequestId()) {
		case 2022:
		case 2023:
		case 2024:
			// The reply is positional: element 0 is the has-more flag, element 1 the rows.
			hasMore = (Boolean)res.get(0);
			List<BaseListData> dataLists = (List<BaseListData>) res.get(1);
			int requestId = request.getRequestId();
			// With no more pages the loading footer stops, whatever the request id.
			if(!hasMore){
				personCenterView.stopLoading();
			}
			
			switch (requestId) {
			case 2022:
			case 2023:
				// An empty first page shows the empty view and leaves earlier items in the
				// adapter.
				if (dataLists != null && dataLists.size() > 0) {
					personCenterView.showContent();
					adapter.clearItems();

					List<BaseListData> hostList = dataLists;
					if (hostList == null) {
						hostList = new ArrayList<BaseListData>();
					}
					adapter.setItems(hostList);
				} else {
					personCenterView.showEmptyView();
				}
				break;
			case 2024:
				// canPullLoad returns to true once a load-more completes.
				canPullLoad = true;
				// E.g. with pageIndex 1 a load-more asks for page 2, and this makes pageIndex 2 so
				// the next load-more asks for 3.
				pageIndex++;
				personCenterView.stopLoading();
				List<BaseListData> hostList = dataLists;
				if (hostList == null) {
					hostList = new ArrayList<BaseListData>();
				}
				adapter.addItems(hostList);
				break;
			default:
				break;
			}
			adapter.notifyDataSetChanged();
			personCenterView.getRefreshLayout().setRefreshing(false);
		default:
			break;
		}
	}

	@Override
	public void onFailure(Request request) {
		switch (request.getRequestId()) {
		case 2022:
			personCenterView.showEmptyView();
			break;
		case 2023:
			// For 2023, with no network a short toast with network_error is shown and the current
			// list is kept; with a network, the empty view is shown.
			if(!RequestManager.getInstance().isNetworkConnected(contentFragment.getActivity())){
				ToastUtil.show(contentFragment.getActivity(), R.string.network_error, 500);
				ToastUtil.display();
			}else{
				personCenterView.showEmptyView();
			}
			break;
		case 2024:
			// A failed load-more stops the loading footer and allows another load-more.
			canPullLoad = true;
			personCenterView.stopLoading();
			break;
		default:
			break;
		}
		// The refresh indicator stops for every request id.
		personCenterView.getRefreshLayout().setRefreshing(false);
	}

	@Override
	public void onCancel(Request request) {
		
	}
}
