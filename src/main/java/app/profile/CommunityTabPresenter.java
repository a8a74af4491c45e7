/*
 * Drives a community tab with two lists: a main feed with carousel, hot content and joined
 * communities, and a separate recommend list. The constructor builds a ListDataAdapter and a
 * HomeListManager for each list and binds them to the fragment's two list views. refresh and the
 * two load-more methods start requests, and onSuccess dispatches on the request id. 550001
 * replaces the main data, 550002 appends to contentList, 550003 replaces the recommend list and
 * 550004 appends to bottomList. Load-more uses the last positive id of the list it extends, so
 * nothing is sent until a refresh has filled that list.
 */
package app.profile;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.adapter.baselistadapter.HomeListManager;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListItemUtils;
import com.veldania.priritor.common.utils.PreferenceHelper;
import com.veldania.priritor.fragment.CommunityTabFragment;
import com.veldania.priritor.module.CommunityBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.autoscrollviewpager.BannerPager;
import com.veldania.priritor.utils.UserManager;

import app.feed.CommunityNewsListRequest;
import app.feed.CommunityRecommendRequest;
import http.Request;
import http.RequestListener;

import java.util.List;

public final class CommunityTabPresenter implements RequestListener {
	private List<CommunityBean.CarouselImageListBean> carouselList;
	private List<CommunityBean.MyCommunityListBean> myCommunityList;
	private List<CommunityBean.HotBlogListBean> hotBlogList;
	private List<BaseListData> contentList;
	private List<BaseListData> bottomList;
	private List<HotRecommendItemBean.RecommendListBean> recommendList;
	private CommunityBean.BannerAdBean bannerAd;

	private CommunityTabFragment fragment;
	private Context context;
	
	/**
	 * Pager adapter for the carousel; it gets new data on each 550001 reply and is set on the
	 * fragment again.
	 */
	private BannerPager autoScrollAdapter ;
	private ListDataAdapter topAdapter;
	private ListDataAdapter bottomAdapter;
	
	public CommunityTabPresenter(CommunityTabFragment fragment) {
		this.fragment = fragment;
		context = fragment.getActivity();
		autoScrollAdapter = new BannerPager(context,null);
		//--------第一个--begin
		topAdapter = new ListDataAdapter(context, null);
		fragment.setMainAdapter(topAdapter);

		HomeListManager listManager = new HomeListManager(fragment.getActivity());
		topAdapter.setListManager(listManager);
		listManager.setRefreshEnabled(true);
		// Each adapter gets its own manager bound to its own list view, with refresh enabled on
		// both.
		listManager.bindAdapter(topAdapter, fragment.getListView());
		//--------第一个--end
		//------------第二个布局----begin
		bottomAdapter = new ListDataAdapter(context, null);
		fragment.setRecommendAdapter(bottomAdapter);

		HomeListManager recommendListManager = new HomeListManager(fragment.getActivity());
		recommendListManager.setRefreshEnabled(true);
		bottomAdapter.setListManager(recommendListManager);
		recommendListManager.bindAdapter(bottomAdapter, fragment.getRecommendListView());
		//-------第二个布局----end
	}

	
	/**
	 * A forced refresh stores the current time under community_last_refresh_time for the current
	 * user before fetching; the user id must parse as a long or parseLong throws
	 * NumberFormatException.
	 */
	public void refresh(boolean isForceRefresh) {
		if (isForceRefresh) {
			PreferenceHelper.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()),"community_last_refresh_time",System.currentTimeMillis());
		}
		CommunityNewsListRequest.fetch(this, isForceRefresh);
	}
	
	public void loadMoreContent() {
		// contentList stays null until the first 550001 reply, so load-more before it does
		// nothing.
		if (contentList != null) {
			CommunityNewsListRequest.fetchMore(getLastIdString(contentList), this);
		}
	}

	public void loadMoreBottom() {
		// bottomList is only set by a 550003 reply, so load-more of the recommend list waits for
		// it.
		if (bottomList != null) {
			CommunityRecommendRequest.fetchMore(getLastIdString(bottomList), this);
		}
	}

	/**
	 * Walks backward and returns the first positive id, skipping trailing items with id 0 or
	 * below; e.g. ids [12, 9, 0] give "9", and a null or all-non-positive list gives "0".
	 */
	private static String getLastIdString(List<BaseListData> data) {
		long lastId = 0;
		if (data != null) {
			for (int i = data.size() - 1; i >= 0; i--) {
				lastId = data.get(i).getId();
				if (lastId > 0) {
					break;
				}
			}
		}
		return String.valueOf(lastId);
	}

	private static int sequence = 1;
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Request request) {
		switch (request.getRequestId()) {
		case 550001:
			if (fragment != null) {
				fragment.resetMineRefresh(false);
			}

			CommunityBean communityData = null;
			communityData = (CommunityBean) request.getResult();
			fragment.finishMineRefresh();
			fragment.getListView().setVisibility(View.VISIBLE);
			fragment.setListHasMore(communityData.isHasMore());

			carouselList = communityData.getCarouselImageList();//轮播图数据
			hotBlogList = communityData.getHotBlogList();//热点内容
			bannerAd = communityData.getGuess();//广告内容
			recommendList = communityData.getRecommendList();//推荐列表
			myCommunityList = communityData.getMyCommunityList();//我加入的圈子
			contentList = communityData.getContentList();//内容列表

			// True only when carousel, hot, recommend and content lists are all empty and there is
			// no banner ad; myCommunityList does not count.
			fragment.minePendingNetwork = ListItemUtils.isListEmpty(carouselList)
							&& ListItemUtils.isListEmpty(hotBlogList)
							&& ListItemUtils.isListEmpty(recommendList)
							&& ListItemUtils.isListEmpty(contentList)
							&& bannerAd == null;//网络和数据的判断

			// Read items are marked before the list goes into the adapter.
			fragment.markReadItems(contentList);

			autoScrollAdapter.setData(carouselList);
			fragment.setBannerAdapter(autoScrollAdapter);
			
			
			// The banner is set up only when there are carousel images, sized to their count.
			if (carouselList != null && carouselList.size() > 0) {
				fragment.setupBanner(carouselList.size());
			}
			/************************* top  end *************************/
			if (fragment != null) {
				fragment.setHotContent(hotBlogList, bannerAd, recommendList);
			}
			fragment.setMyCommunityList(myCommunityList);//我加入的圈子
			topAdapter.setItems(contentList);
			notifyAdapters();
			// 处理数据
			fragment.updateEmptyState(carouselList, myCommunityList, contentList);
			fragment.hideLoading();
			fragment.hideNetworkError();
			break;
		case 550002 :
			CommunityBean moreData = (CommunityBean) request.getResult();
			fragment.setListHasMore(moreData.isHasMore());
			fragment.hideFooterView();
			fragment.resetLoadingMore(false);
			// addAll is skipped if the response has no content list.
			if (moreData.getContentList() != null) {
				// Appends to contentList; only notifyAdapters follows, with no new setItems call.
				contentList.addAll(moreData.getContentList());
			}
			notifyAdapters();
			break;
		case 550003:
			if (fragment != null) {
				fragment.resetRecommendRefresh(false);
			}

			CommunityBean recommendData = null;
			recommendData = (CommunityBean) request.getResult();
			fragment.finishRecommendRefresh();
			fragment.setRecommendHasMore(recommendData.isHasMore());
			bottomList = recommendData.getContentList();
			// Pending only when the reply has no content and the recommend adapter holds nothing
			// from before.
			fragment.recommendPendingNetwork = ListItemUtils
					.isListEmpty(recommendData.getContentList())
					&& bottomAdapter.getCount() == 0;

			fragment.markReadItems(bottomList);
			bottomAdapter.setItems(bottomList);
			bottomAdapter.notifyDataSetChanged();
			fragment.hideNetworkError();
			break;
		case 550004:
			CommunityBean recommendMoreData = (CommunityBean) request
					.getResult();
			fragment.setRecommendHasMore(recommendMoreData.isHasMore());
			fragment.hideFooterView();
			fragment.resetLoadingMore(false);
			if (recommendMoreData.getContentList() != null) {
				// Appends to bottomList, as 550002 does for contentList.
				bottomList.addAll(recommendMoreData.getContentList());
			}
			bottomAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onFailure(Request request) {
		if (fragment != null) {
			fragment.hideLoading();
		}
		int code = 0;
		int id = request.getRequestId();
		// The failed result is read as a JsonResponse for its status; with no result, code stays
		// 0.
		JsonResponse r = (JsonResponse) request.getResult();
		if(r != null){
			code =  r.getStatus();
		}
		switch (id) {
		case 550001:
			fragment.resetMineRefresh(false);
			fragment.finishMineRefresh();
			// Status 601 keeps the list visible and skips the network error view; any other code,
			// including 0 for no response, shows the error and hides the list.
			if(code != 601){
				fragment.showNetworkError();
				fragment.getListView().setVisibility(View.INVISIBLE);
			}
			// 网络出错
			fragment.minePendingNetwork = true;
			break;
		case 550002 :
		// Both load-more failures only hide the footer and clear the loading-more state; existing
		// rows stay.
		case 550004:
			fragment.hideFooterView();
			fragment.resetLoadingMore(false);
			break;
		case 550003:
			if (fragment != null) {
				fragment.resetRecommendRefresh(false);
			}

			fragment.finishRecommendRefresh();
			// Pending only if the recommend list has nothing on screen.
			fragment.recommendPendingNetwork = (bottomAdapter.getCount() == 0);
			break;
		}
	}

	@Override
	public void onCancel(Request request) {
	}

	public List<CommunityBean.CarouselImageListBean> getCarouselList() {
		return carouselList;
	}

	/**
	 * Zero before the first main-feed reply, when contentList is still null.
	 */
	public int getContentCount() {
		return contentList != null ? contentList.size() : 0;
	}

	public int getBottomCount() {
		return bottomList != null ? bottomList.size() : 0;
	}

	public void notifyAdapters() {

		topAdapter.notifyDataSetChanged();
		bottomAdapter.notifyDataSetChanged();
	}
	
}
