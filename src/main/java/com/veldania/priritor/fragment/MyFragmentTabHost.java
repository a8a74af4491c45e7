package com.veldania.priritor.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 底部标签栏。宿主 Activity 实现 TabHostListener 时，切到标签前先问 checkLogin，返回 true（需要先登录）则不切换。
 */
public class MyFragmentTabHost extends FragmentTabHost {

	public interface TabHostListener {
		/** 标签上的未读数 */
		void setTabViewBageTips(int position, int count);

		/** 返回 true 表示该标签需要登录，由宿主处理登录，不切换 */
		boolean checkLogin(String tag);
	}

	public interface TabListener extends TabHostListener {
	}

	public MyFragmentTabHost(Context context) {
		super(context);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentTabByTag(String tag) {
		if (getContext() instanceof TabHostListener && ((TabHostListener) getContext()).checkLogin(tag)) {
			return;
		}
		super.setCurrentTabByTag(tag);
	}
}
