package com.veldania.priritor.fragment;

import android.widget.AbsListView;

import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

/**
 * 搜索结果页（SRP）里的一个标签页。页面第一次显示时由宿主调用 load/loadData 加载一次（loaded 记录），
 * 列表滚动时把“是否在顶部”通知 OnAttachListener，宿主据此决定头部能否拖动。
 */
public class SRPFragment extends BaseFragment implements AbsListView.OnScrollListener {

	/** 列表是否滚到顶部；实现其中一个回调即可 */
	public interface OnAttachListener {
		default void onAttachChanged(boolean isAttach) {
		}

		default void onAttach(boolean enabled) {
			onAttachChanged(enabled);
		}

		default void onAttachTop(boolean isTop) {
			onAttach(isTop);
		}
	}

	public PullToRefreshListView listView;
	public PullToRefreshListView refreshListView;
	protected LoadingView srpLoadingView;
	protected String keyword;
	protected String srpId;
	/** 所在页面的类型（如兴趣圈 "interest"） */
	protected String type;

	public boolean loaded;
	public boolean isLoaded;
	public boolean isDataLoaded;

	protected OnAttachListener onAttachListener;

	public void setType(String type) {
		this.type = type;
	}

	public void setCategory(String category) {
		setType(category);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	/** 加载页面数据，子类重写时调用 super 记下已加载 */
	public void loadData() {
		loaded = isLoaded = isDataLoaded = true;
	}

	public void load() {
		loadData();
	}

	public void lazyLoad() {
		loadData();
	}

	public void loadPageData() {
		loadData();
	}

	/** 重新加载 */
	public void refreshData() {
		loadData();
	}

	public void refreshContent() {
		refreshData();
	}

	/** 列表数据被清空后回调 */
	public void onDataCleared() {
	}

	@Override
	public void clickRefresh() {
		refreshData();
	}

	public void showToast(int resId) {
		ToastHelper.makeText(getActivity(), resId, 0).show();
	}

	public void setOnAttachListener(OnAttachListener listener) {
		setOnAttachTopListener(listener);
	}

	public void setOnAttachTopListener(OnAttachListener listener) {
		setTopListener(listener);
	}

	public void setTopListener(OnAttachListener listener) {
		onAttachListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onAttachListener != null) {
			onAttachListener.onAttachTop(firstVisibleItem == 0
					&& (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop()));
		}
	}
}
