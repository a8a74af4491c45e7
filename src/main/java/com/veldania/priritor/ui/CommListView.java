/*
 * Frame that stacks a pull-to-refresh list under loading, network-error and no-data views, with a
 * header above the list rows holding a carousel banner plus hot-post and my-community sections.
 * Clicks on carousel, hot-post and community items are each turned into a BaseInvoke for
 * InvokeUtil, followed by a ClickStatistics call. onScroll keeps lastVisibleIndex current, and
 * onScrollStateChanged reads it to show a loading footer once the list comes to rest on its last
 * row. The refresh listener acts only when the network is unavailable, showing a toast and ending
 * the refresh at once.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.module.CommunityBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.ui.autoscrollviewpager.AutoScrollPagerListeners;
import com.veldania.priritor.ui.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.view.CustomLoading;
import com.veldania.priritor.view.NetworkErrorView;
import com.veldania.priritor.view.NoDataView;

import network.NetworkUtil;
import statistics.ClickStatistics;

import java.util.List;

/**
 * 共用的ListView控件，包含下拉刷新、上拉加载和轮播图头部
 */
public class CommListView extends FrameLayout implements AbsListView.OnScrollListener,
		AutoScrollPagerListeners.CarouselItemListener {
	private Context context;
	private PullToRefreshListView listView;
	/**
	 * Only its item count is read, in onScrollStateChanged, to decide whether the loading footer
	 * appears.
	 */
	private BaseListAdapter adapter;
	// 轮播图
	private LinearLayout headerLayout;
	private View bannerView;
	private AutoScrollViewPager bannerPager;
	private TextView bannerTitle;
	private LinearLayout indicatorLayout;
	/**
	 * One dot per carousel page; highlightIndicator skips a null array and null entries.
	 */
	private ImageView[] indicators;
	/**
	 * onPageSelected maps pager positions into this list by modulo and does nothing while it is
	 * null or empty.
	 */
	private List<CommunityBean.CarouselImageListBean> carouselItems;
	// 热门帖子
	private HotBlogBannerAdapter bannerAdapter;
	private MyCommunityAdapter myCommunityAdapter;
	// 上滑加载的底
	private CFootView footView;
	// 当前最后一条可见item的索引
	private int lastVisibleIndex = 0;
	private NetworkErrorView networkErrorView;// 加载错误
	private CustomLoading loadingView;// 加载中
	private NoDataView noDataView;// 没数据

	public CommListView(final Context context) {
		super(context);
		this.context = context;
		loadingView = new CustomLoading(context);
		// The loading view fills the frame with its content centred.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		loadingView.setLayoutParams(lp);
		networkErrorView = new NetworkErrorView(context);
		noDataView = new NoDataView(context);
		listView = (PullToRefreshListView) LayoutInflater
				.from(CommListView.this.context).inflate(
						R.layout.comm_pull_list, null);
		networkErrorView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		// FrameLayout draws later children on top, so the loading, error and no-data views cover
		// the list whenever they are visible.
		addView(listView);
		addView(loadingView);
		addView(networkErrorView);
		addView(noDataView);
		headerLayout = new LinearLayout(this.context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		// A ListView header view needs AbsListView.LayoutParams, not the frame's own LayoutParams
		// type.
		headerLayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bannerView = View.inflate(context, R.layout.community_banner, null);
		bannerPager = (AutoScrollViewPager) bannerView
				.findViewById(R.id.community_scroll_viewpager);
		bannerTitle = (TextView) bannerView
				.findViewById(R.id.community_banner_title);
		indicatorLayout = (LinearLayout) bannerView
				.findViewById(R.id.community_banner_ll_indicator);
		bannerAdapter = new HotBlogBannerAdapter(context);
		myCommunityAdapter = new MyCommunityAdapter(context);
		// The banner goes in first, so it sits at the top of the header; both adapters then add to
		// the same header layout.
		headerLayout.addView(bannerView);
		bannerAdapter.addToHeader(headerLayout);
		myCommunityAdapter.addToHeader(headerLayout);
		listView.getRefreshableView().addHeaderView(headerLayout);
		listView.getRefreshableView().setHeaderDividersEnabled(false);
		listView.getRefreshableView().setFooterDividersEnabled(false);

		// 轮播图滑动监听
		bannerPager
				.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					public void onPageSelected(int position) {
						if (carouselItems == null || carouselItems.size() == 0) {
							return;
						}
						// Pager positions can exceed the list size; with 3 items, position 7 maps
						// to index 1 for both the title and the dot.
						position = position % (carouselItems.size());
						bannerTitle.setText(carouselItems.get(position)
								.getTitle());
						CommListView.this.highlightIndicator(position);
					}
				});

		bannerAdapter.setHotBlogItemListener(new HotBlogBannerAdapter.HotBlogItemListener() {
			@Override
			public void onHotBlogItemClick(CommunityBean.HotBlogListBean item) {
				// A null item is ignored; otherwise the invoke gets type, blog id, srp id,
				// keyword, title, url and category from the hot post.
				if (item != null) {
					BaseInvoke invoke = new BaseInvoke();
					invoke.setType(item.getInvokeType());
					invoke.setBlogId(item.getBlogId());
					invoke.setSrpId(item.getSrpId());
					invoke.setKeyword(item.getKeyword());
					invoke.setTitle(item.getTitle());
					invoke.setUrl(item.getUrl());
					invoke.setCategory(item.getCategory());
					com.veldania.priritor.utils.InvokeUtil.invoke(context, invoke);
					ClickStatistics.hotBlogClick(context);
				}
			}
		});

		myCommunityAdapter.setMyCommunityItemListener(new MyCommunityAdapter.MyCommunityItemListener() {
			@Override
			public void onMyCommunityItemClick(CommunityBean.MyCommunityListBean item) {
				if (item != null) {
					BaseInvoke invoke = new BaseInvoke();
					invoke.setType(item.getInvokeType());
					invoke.setSrpId(item.getSrpId());
					invoke.setKeyword(item.getKeyword());
					com.veldania.priritor.utils.InvokeUtil.invoke(context, invoke);
					// The item's mutually count is cleared on the bean after the click has been
					// dispatched.
					item.setMutuallyCount(0);
					ClickStatistics.myCommunityClick(context);
				}
			}

		});
		footView = new CFootView(context);
		// The footer is built once here and only later added to the list, when the bottom is
		// reached.
		footView.initView();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				NetworkUtil.checkNetworkState();
				// Only the offline case is handled here: the toast appears and onRefreshComplete
				// ends the pull at once; when online, this listener does nothing more.
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.makeText(
							context,
							context.getResources().getString(
									R.string.networkerror),
							Toast.LENGTH_SHORT);
					ToastUtil.show();
					listView.onRefreshComplete();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});
		// This class receives the list's scroll events, which drive lastVisibleIndex and the
		// loading footer.
		listView.setOnScrollListener(this);
		networkErrorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
			}
		});
		noDataView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * onScrollStateChanged 加载更多工具类回调
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView == null) {
			return;
		}
		// With no adapter set, the content count is taken as 0.
		int contentListNum = adapter == null ? 0 : adapter.getCount();
		// The footer shows only when scrolling stops, the list is non-empty and the last visible
		// row is the last content row. With 1 header and 10 items, reaching the bottom gives
		// lastVisibleIndex 11, which equals 10 + 1.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& (lastVisibleIndex == contentListNum
						+ listView.getRefreshableView().getHeaderViewsCount())
				&& contentListNum > 0 && listView != null) {
			footView.setLoading();
			footView.setVisibility(View.VISIBLE);

			// The footer is added only while the list has no footer, so repeated stops at the
			// bottom never stack copies.
			if (listView.getRefreshableView().getFooterViewsCount() == 0) {
				listView.getRefreshableView().addFooterView(footView);
			}
		}

	}

	/**
	 * onScroll 加载更多工具类回调
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (listView == null) {
			return;
		}

		if (listView.getRefreshableView().getFooterViewsCount() == 0) {
			lastVisibleIndex = firstVisibleItem + visibleItemCount;
		} else {
			// Footer rows are subtracted so they never count as content; with first visible 5, 7
			// visible and one footer, the index is 11, keeping the comparison in
			// onScrollStateChanged valid after the footer is added.
			lastVisibleIndex = firstVisibleItem + visibleItemCount
					- listView.getRefreshableView().getFooterViewsCount();
		}

	}

	/**
	 * 轮播图的指示器，根据滚动位置设置点的背景状态
	 * 
	 * @param position
	 */
	public final void highlightIndicator(int position) {
		for (int i = 0; indicators != null && indicators.length > 0 && i < indicators.length; i++) {
			if (indicators[i] != null) {
				// Only the dot at position gets a different drawable from the rest; a position
				// outside the array leaves every dot on banner_indication_focus.
				if (i == position) {
					indicators[i]
							.setBackgroundResource(R.drawable.banner_indication_unfocus);
					// 焦点图
				} else {
					indicators[i]
							.setBackgroundResource(R.drawable.banner_indication_focus);
					// 默认图
				}
			}
		}
	}

	@Override
	public final void onCarouselItemClick(CommunityBean.CarouselImageListBean item, int position) {
		// A null item is ignored; otherwise the invoke carries the carousel item's full set of
		// fields, and two statistics calls follow, the second with title, srp id and invoke type
		// as a string.
		if (item != null) {
			BaseInvoke invoke = new BaseInvoke();
			invoke.setType(item.getInvokeType());
			invoke.setSrpId(item.getSrpId());
			invoke.setKeyword(item.getKeyword());
			invoke.setBlogId(item.getBlogId());
			invoke.setCategory(item.getCategory());
			invoke.setTitle(item.getTitle());
			invoke.setUrl(item.getUrl());
			com.veldania.priritor.utils.InvokeUtil.invoke(context, invoke);
			ClickStatistics.carouselClick(context);
			ClickStatistics.carouselItemClick(context, item.getTitle(), item.getSrpId(),
					String.valueOf(item.getInvokeType()));
		}
	}

}
