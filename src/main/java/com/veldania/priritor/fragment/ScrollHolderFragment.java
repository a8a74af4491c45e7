/*
 * A fragment base that can stand in as a scroll-tab holder and keeps a reference to another
 * holder, given through setScrollTabHolder. Its scroll callbacks do nothing, and the three scroll
 * methods are final, so subclasses cannot replace them. Only adjustHeaderHeight can be overridden.
 */
package com.veldania.priritor.fragment;

import android.widget.AbsListView;
import android.widget.ScrollView;

import com.veldania.priritor.circle.view.OverScrollView;
import com.veldania.priritor.view.stickhead.ScrollTabHolder;

public class ScrollHolderFragment extends BaseFragment implements ScrollTabHolder {

    protected ScrollTabHolder scrollTabHolder ;

    public final void setScrollTabHolder(ScrollTabHolder mScrollTabHolder) {
        scrollTabHolder = mScrollTabHolder;
    }

    @Override
    public void onDetach() {
        // The holder reference is cleared before the superclass detach runs, so a detached
        // fragment no longer holds on to it.
        scrollTabHolder = null;
        super.onDetach();
    }

    @Override
    public void adjustHeaderHeight(int scrollHeight, int headerHeight) {
    }

	@Override
	public final void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

	}

	@Override
	public final void onScrollViewScrolled(ScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY, int pagePosition) {
		
	}

	@Override
	public final void onOverScrollViewScrolled(OverScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY, int pagePosition) {

	}
}
