package com.veldania.priritor.view.stickhead;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.veldania.priritor.adapter.StickHeaderPagerAdapter;
import com.veldania.priritor.circle.view.OverScrollView;

import java.util.List;

/**
 * A header (the first child in the layout) over a ViewPager of scrolling pages. The header moves
 * up with the current page's scroll until only its last child (the tab bar) is left, and a page
 * that comes into view is told where the header stands so its list lines up.
 */
public class StickHeaderViewPager extends FrameLayout implements ScrollTabHolder {

	private final ViewPager viewPager;
	private View headerView;

	public StickHeaderViewPager(Context context) {
		this(context, null);
	}

	public StickHeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		// FragmentPagerAdapter 需要容器有 id
		viewPager.setId(View.generateViewId());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				ScrollTabHolder page = ((StickHeaderPagerAdapter) viewPager.getAdapter()).getFragments().get(position);
				if (page != null) {
					page.adjustHeaderHeight((int) -headerView.getTranslationY(), headerView.getHeight());
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerView = getChildAt(0);
		addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/** 头部上移 scrollY, 最多移到只剩最后一个子视图 */
	private void scrollHeaderTo(int scrollY) {
		int stickHeight = 0;
		if (headerView instanceof ViewGroup && ((ViewGroup) headerView).getChildCount() > 0) {
			ViewGroup header = (ViewGroup) headerView;
			stickHeight = header.getChildAt(header.getChildCount() - 1).getHeight();
		}
		headerView.setTranslationY(-Math.min(scrollY, headerView.getHeight() - stickHeight));
	}

	@Override
	public void adjustHeaderHeight(int scrollHeight, int headerHeight) {
		scrollHeaderTo(scrollHeight);
	}

	@Override
	public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
		if (pagePosition != viewPager.getCurrentItem() || view.getChildCount() == 0) {
			return;
		}
		// 第一项滚出屏幕后头部早已收到顶
		scrollHeaderTo(firstVisibleItem == 0 ? -view.getChildAt(0).getTop() : headerView.getHeight());
	}

	@Override
	public void onScrollViewScrolled(ScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY, int pagePosition) {
		if (pagePosition == viewPager.getCurrentItem()) {
			scrollHeaderTo(scrollY);
		}
	}

	@Override
	public void onOverScrollViewScrolled(OverScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY, int pagePosition) {
		if (pagePosition == viewPager.getCurrentItem()) {
			scrollHeaderTo(scrollY);
		}
	}

	public static final class Builder {
		private final StickHeaderViewPager pager;
		private FragmentManager fragmentManager;
		private List<? extends Fragment> fragments;

		private Builder(StickHeaderViewPager pager) {
			this.pager = pager;
		}

		public static Builder with(StickHeaderViewPager pager) {
			return new Builder(pager);
		}

		public Builder setFragmentManager(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
			return this;
		}

		public Builder setFragments(List<? extends Fragment> fragments) {
			this.fragments = fragments;
			return this;
		}

		public StickHeaderViewPager build() {
			final List<? extends Fragment> pages = fragments;
			pager.getViewPager().setAdapter(new StickHeaderPagerAdapter(fragmentManager, pager) {
				@Override
				public Fragment getItem(int position) {
					return pages.get(position);
				}

				@Override
				public int getCount() {
					return pages.size();
				}

				/** 页的标题在它的参数 "title" 里 */
				@Override
				public CharSequence getPageTitle(int position) {
					Bundle args = pages.get(position).getArguments();
					return args == null ? null : args.getString("title");
				}
			});
			return pager;
		}
	}
}
