/*
 * Shows a paged content list for a personal-center page, using the rank type and PersonPageParam
 * from the fragment's arguments. onActivityCreated builds the list, adapter and EssenceDataLoader,
 * then starts a ContentListPresenter with this fragment as its view and loads with code 2022. An
 * idle stop at the end of the list loads with 2024, while retry and refresh() load with 2023. As a
 * PersonCenterView, it gets onLoadSuccess, onLoadFailed and hideFooter, which drive the loading
 * view and the footer; the footer is added on demand and removed again. Scroll events also tell an
 * optional AttachListener whether the list is at its top.
 */
package com.veldania.priritor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.adapter.baselistadapter.EssenceDataLoader;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.view.percenter.PersonCenterView;
import com.veldania.priritor.view.percenter.PersonalCenterView;
import com.veldania.priritor.view.stickhead.StickHeadUtils;

import app.profile.ContentListPresenter;

import http.RequestManager;

public class ContentFragment extends BaseFragment implements PersonCenterView {

	private View rootView;
	ListView listView;
	ListDataAdapter adapter;
	ContentListPresenter dataLoader;
	private LinearLayout loadingLayout;
	private LoadingController loadingView;
	EssenceDataLoader listHelper;
	private CFootView footView;
	private int rankListType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// RANKLISTTYPE defaults to -1 when missing; with no arguments at all, rankListType
			// stays 0 and pageParam stays null.
			rankListType = bundle.getInt("RANKLISTTYPE", -1);
			pageParam = (PersonPageParam) bundle.getSerializable("param");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.precenter_content, null, false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The page is held by each instance and taken again from the host on attach. The parameters
	 * go into the arguments, so each instance keeps its own, also when recreated.
	 */
	private PersonalCenterView percenterView;
	private PersonPageParam pageParam;

	/**
	 * Use this instead of the bare constructor, since onCreate reads the type and param back from
	 * the arguments.
	 */
	public static ContentFragment newInstance(int type, PersonalCenterView view,
			PersonPageParam param) {
		ContentFragment fragment = new ContentFragment();
		fragment.percenterView = view;
		Bundle b = new Bundle();
		b.putInt("RANKLISTTYPE", type);
		b.putSerializable("param", param);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that implements PersonalCenterView replaces the view passed to newInstance;
		// otherwise that one is kept.
		if (context instanceof PersonalCenterView) {
			percenterView = (PersonalCenterView) context;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView = (ListView) rootView.findViewById(R.id.content_list);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_data_loading);
		loadingView = new LoadingController(getActivity(), loadingLayout);
		adapter = new ListDataAdapter(getActivity(), null);
		footView = new CFootView(getActivity());
		footView.initView();
		listView.setFooterDividersEnabled(false);
		listHelper = new EssenceDataLoader(getActivity(), 0L);
		listHelper.attach(adapter, listView);
		listHelper.setActive(true);
		adapter.setDataLoader(listHelper);
		// No footer is added before setAdapter; showFooter adds it when a next page starts loading
		// and hideFooter removes it.
		listView.setAdapter(adapter);

		dataLoader = new ContentListPresenter(getActivity(), pageParam,
				rankListType, this);
		dataLoader.loadData(2022);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (adapter != null) {
					// itemsLastIndex holds the item count and lastVisibleEnd is one past the last
					// visible position. Example: with 20 items and positions 14 to 19 visible, 20
					// >= 20, so an idle stop loads more when the presenter allows a pull load and
					// has more; setCanPullLoad(false) comes first so further scrolls do not repeat
					// it.
					int itemsLastIndex = adapter.getCount();
					if (itemsLastIndex >= 0 && scrollState == 0
							&& lastVisibleEnd >= itemsLastIndex) {
						if (dataLoader.isCanPullLoad()
								&& dataLoader.isHasMore()) {
							dataLoader.setCanPullLoad(false);
							showFooter();
							dataLoader.loadData(2024);
						}
					}
				}
			}

			// Lives in the anonymous listener and is updated on every onScroll.
			int lastVisibleEnd;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				boolean attach = StickHeadUtils.isAttachTop(listView);
				if (attachListener != null) {
					attachListener.onAttachChanged(attach);
				}
				lastVisibleEnd = firstVisibleItem + visibleItemCount;
			}
		});

		loadingView.setOnRetryListener(new LoadingController.RetryListener() {
			@Override
			public void onRetry() {
				if (dataLoader != null) {
					// Retry reloads with the same code as refresh().
					dataLoader.loadData(2023);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public final void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Opening an item needs the network; otherwise a toast is shown and the click is
				// dropped.
				RequestManager.getInstance();
				if (!RequestManager.isNetworkAvailable(MainApplication
						.getInstance())) {
					ToastUtil.makeTextRes(MainApplication.getInstance(),
							R.string.cricle_manage_networkerror, 0);
					ToastUtil.show();
					return;
				}
				if (position <= adapter.getCount()) {
					BaseListData item = (BaseListData) parent
							.getAdapter().getItem(position);
					if (item != null) {
						item.setHasRead(true);
						listHelper.openItem(item);
					}

					getActivity().overridePendingTransition(
							R.anim.left_in, R.anim.left_out);
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	public final void refresh() {
		if (dataLoader != null) {
			dataLoader.loadData(2023);
		}
	}

	public interface AttachListener {
		void onAttachChanged(boolean attach);
	}

	AttachListener attachListener;

	public final void setAttachListener(AttachListener mOnAttachListener) {
		this.attachListener = mOnAttachListener;
	}

	@Override
	public final void onLoadSuccess() {
		// Hides the loading view and reveals the list.
		loadingView.hideLoading();
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadFailed() {
		RequestManager.getInstance();
		// Picks the message by connectivity: load-failed when online, network error otherwise.
		if (RequestManager.isNetworkAvailable(getActivity())) {
			loadingView.showLoadFail();
		} else {
			loadingView.showNetError();
		}
	}

	public final void showFooter() {
		footerState = 0;
		// The footer is added only when none is attached, so repeated calls do not stack footers.
		if(listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footView);
		}
		if (listView != null) {
			footView.showLoading();
			footView.setVisibility(View.VISIBLE);
			if(listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footView);
			}
		}
	}

	// 0: 底部加载显示, 1: 底部已移除
	private int footerState;

	@Override
	public final void hideFooter() {
		footerState = 1;
		if (listView != null) {
			// Removes the footer only if one is attached, so calling this twice is harmless.
			if (listView.getFooterViewsCount() > 0)
				listView.removeFooterView(footView);
		}
	}

	public final ListDataAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public final SwipeRefreshLayout getSwipeRefreshLayout() {
		// Delegates to the page view, which must have come from newInstance or onAttach before
		// this is called.
		return percenterView.getRefreshLayout();
	}

}
