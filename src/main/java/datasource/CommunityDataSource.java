package datasource;

import com.veldania.priritor.activeshow.fragment.CommunityTabFragment;
import com.veldania.priritor.adapter.baselistadapter.HomeListManager;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.module.CommunityBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.autoscrollviewpager.BannerPager;

import java.util.ArrayList;
import java.util.List;

import app.feed.CommunityNewsListRequest;
import http.Request;
import http.RequestListener;

/**
 * 社群首页的数据：请求社群内容（550001 刷新，550002 下一页），把轮播图、我的社群、推荐圈子和内容列表交给页面
 */
public class CommunityDataSource implements RequestListener {

	private final CommunityTabFragment fragment;
	private final BannerPager bannerAdapter;
	private final ListDataAdapter listAdapter;
	private List<CommunityBean.CarouselImageListBean> carouselImageList;
	private List<BaseListData> contentList = new ArrayList<BaseListData>();

	public CommunityDataSource(CommunityTabFragment fragment) {
		this.fragment = fragment;
		bannerAdapter = new BannerPager(fragment.getActivity(), null);
		listAdapter = new ListDataAdapter(fragment.getActivity(), contentList);
		HomeListManager listManager = new HomeListManager(fragment.getActivity());
		listManager.bindList(listAdapter, fragment.getListView());
		fragment.setListAdapter(listAdapter);
	}

	/** 回到页面时重画列表（已读状态可能变了） */
	public void resume() {
		listAdapter.notifyDataSetChanged();
	}

	/** 第一页，forceRefresh 为 true 时不用缓存 */
	public void load(boolean forceRefresh) {
		CommunityNewsListRequest.fetch(this, forceRefresh);
	}

	/** 下一页，从列表最后一条之后取 */
	public void loadMore() {
		long lastId = contentList.isEmpty() ? 0 : contentList.get(contentList.size() - 1).getId();
		CommunityNewsListRequest.fetchMore(String.valueOf(lastId), this);
	}

	public List<CommunityBean.CarouselImageListBean> getCarouselImageList() {
		return carouselImageList;
	}

	public int getContentListCount() {
		return contentList.size();
	}

	@Override
	public void onSuccess(Request request) {
		CommunityBean data = (CommunityBean) request.getResult();
		List<BaseListData> items = data.getContentList() == null ? new ArrayList<BaseListData>() : data.getContentList();
		fragment.setHasMore(data.isHasMore());
		fragment.markReadStatus(items);
		switch (request.getRequestId()) {
		case 550001:
			fragment.setForceRefresh(false);
			fragment.finishRefresh();
			fragment.hideLoading();
			fragment.hideNetworkError();
			carouselImageList = data.getCarouselImageList();
			bannerAdapter.setData(carouselImageList);
			fragment.setBannerAdapter(bannerAdapter);
			if (carouselImageList != null && carouselImageList.size() > 0) {
				fragment.configureBanner(carouselImageList.size());
			}
			fragment.showHotBlogs(data.getHotBlogList(), data.getGuess(), data.getRecommendList());
			fragment.setMyCommunityList(data.getMyCommunityList());
			fragment.setHotRecommendList(data.getRecommendList());
			contentList.clear();
			contentList.addAll(items);
			listAdapter.notifyDataSetChanged();
			fragment.onDataLoaded(carouselImageList, data.getMyCommunityList(), contentList);
			break;
		case 550002:
			fragment.hideFooter();
			fragment.setLoadingMore(false);
			contentList.addAll(items);
			listAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onFailure(Request request) {
		switch (request.getRequestId()) {
		case 550001:
			fragment.finishRefresh();
			fragment.hideLoading();
			// 已有内容时保留，只有空页面才显示网络错误
			if (contentList.isEmpty()) {
				fragment.showNetworkError();
			}
			break;
		case 550002:
			fragment.hideFooter();
			fragment.setLoadingMore(false);
			break;
		}
	}
}
