package com.veldania.priritor.activeshow.module;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.veldania.priritor.circle.view.PagerSlidingTabStrip;

import java.util.List;

/**
 * 组织页的 tab 条：每个组织卡片一个 tab（标题取自适配器的页标题）
 */
public class ActiveshowPagerslidingTab extends PagerSlidingTabStrip {

	public ActiveshowPagerslidingTab(Context context) {
		super(context);
	}

	public ActiveshowPagerslidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 绑定 pager；卡片不多于 hideAtMost 张时不显示 tab 条 */
	public void setViewPager(ViewPager pager, List<OrganizationItem> items, int hideAtMost) {
		setViewPager(pager);
		setVisibility(items != null && items.size() > hideAtMost ? VISIBLE : GONE);
	}
}
