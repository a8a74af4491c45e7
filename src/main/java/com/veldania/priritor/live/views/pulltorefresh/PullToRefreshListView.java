package com.veldania.priritor.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 直播模块的下拉刷新 ListView，带混淆名的方法。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView view = getRefreshableView();
		return view.getChildCount() == 0
				|| (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		// 直播列表只支持下拉
		return false;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	/** 以下为混淆名 */
	public final void a(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public final void a(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	public final void a(AbsListView.OnScrollListener listener) {
		setOnScrollListener(listener);
	}

	public final void a(c_2<ListView> listener) {
		setOnRefreshListener(listener);
	}

	/** 是否允许手势下拉 */
	public final void b(boolean enabled) {
		setCanPullDown(enabled);
	}

	public final ListView i() {
		return getRefreshableView();
	}

	public final boolean l() {
		return isRefreshing();
	}

	public final void m() {
		onRefreshComplete();
	}

	public final void n() {
		onRefreshComplete();
	}

	public final void o() {
		setRefreshing();
	}
}
