package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.platform.activity.MainTempActivity;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.fragment.CircleTabFragment;
import com.veldania.priritor.activeshow.fragment.CommunityTabFragment;
import com.veldania.priritor.fragment.MineFragment;
import com.veldania.priritor.share.SpecialRecommendDialog;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragment;
import com.veldania.priritor.GreenChina.fragments.GCSearchAllFragment;
import com.veldania.priritor.GreenChina.fragments.GCSearchMapFragment;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;
import com.veldania.priritor.ydypt.fragment.MySubscribeListFragment;
import com.veldania.priritor.ydypt.fragment.SearchFragment;
import com.veldania.priritor.ydypt.fragment.WebGridFragment;
import com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab;

import java.util.ArrayList;

/**
 * 主界面: 底部 Tab 栏和头部标题 Tab 来自云控配置(MainTempActivity 整理后存在 MainApplication 中)。
 * 每个底部 Tab 按类型显示一个 Fragment, Fragment 用 getCurrentTab() 取自己的配置;
 * 头部标题 Tab 打开各自的网页。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<CloudingTab> tabs;
	private LinearLayout tabBar;
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabs = MainApplication.getInstance().getTabBarConfigList();
		// 没经过启动流程(如从桌面快捷方式直接进来)时还没有 Tab 配置, 先走 MainTempActivity
		if (tabs == null) {
			startActivity(new Intent(this, MainTempActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		tabBar = (LinearLayout) findViewById(R.id.home_bottom_layout);
		for (int i = 0; i < tabs.size(); i++) {
			tabBar.addView(createTabView(tabs.get(i).getTabName(), i),
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		ArrayList<CloudingTab> titleTabs = MainApplication.getInstance().getTitleConfigList();
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.right_layout);
		if (titleTabs.isEmpty()) {
			titleBar.setVisibility(View.GONE);
		} else {
			for (final CloudingTab tab : titleTabs) {
				TextView title = createTabView(tab.getTabName(), -1);
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this, WebSrcViewActivity.class);
						intent.putExtra("source_url", tab.getTabUrl());
						intent.putExtra("web_title", tab.getTabName());
						startActivity(intent);
					}
				});
				titleBar.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		int first = savedInstanceState != null ? savedInstanceState.getInt("currentTab") : MainTempActivity.defaultTab;
		selectTab(first < tabs.size() ? first : 0);
		// 登录用户: 有推荐的专题时弹出专题推荐
		if (LoginUtils.isLogin()) {
			SpecialRecommendDialog.getInstance().loadRecommendData();
		}
	}

	private TextView createTabView(String name, int index) {
		TextView view = new TextView(this);
		view.setText(name);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		if (index >= 0) {
			view.setTag(index);
			view.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		selectTab((Integer) v.getTag());
	}

	/** 当前显示的底部 Tab 在配置列表中的下标 */
	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * 切换底部 Tab: 已建过的 Fragment 重新显示, 没有的按类型新建。
	 * currentTab 在 Fragment 加入前设好, Fragment 初始化时据此取配置。
	 */
	private void selectTab(int index) {
		if (index == currentTab) {
			return;
		}
		currentTab = index;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < tabs.size(); i++) {
			Fragment fragment = manager.findFragmentByTag("tab" + i);
			if (fragment != null && i != index) {
				transaction.hide(fragment);
			}
		}
		Fragment fragment = manager.findFragmentByTag("tab" + index);
		if (fragment == null) {
			transaction.add(R.id.priritor_tab_container, createFragment(tabs.get(index)), "tab" + index);
		} else {
			transaction.show(fragment);
			if (fragment instanceof BaseTabFragment) {
				((BaseTabFragment) fragment).onTabSelected();
			}
		}
		transaction.commit();
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setSelected(i == index);
		}
		updateTabWidget(0);
	}

	/** Tab 类型对应的 Fragment(gcSearch 为绿色中国的政策、新闻、人物搜索, gcMap 为它的地图搜索); 网页类 Tab(interactWeb、TWEBTAB、MYH5 等)和其余类型显示 Tab 的网页 */
	private Fragment createFragment(CloudingTab tab) {
		String type = tab.getTabType();
		if ("homePage".equalsIgnoreCase(type) || "SUDOKU".equalsIgnoreCase(type)) {
			return MixedModuleFragment.newInstance(tab.getTabUrl(), tab.getTabUUID(), tab.getTabName(), "0");
		} else if ("wrestle".equalsIgnoreCase(type)) {
			return new WrestleHomeFragment();
		} else if ("community".equalsIgnoreCase(type)) {
			return CommunityTabFragment.newInstance(false);
		} else if ("interest".equalsIgnoreCase(type)) {
			return new CircleTabFragment();
		} else if ("subscribe".equalsIgnoreCase(type)) {
			return new MySubscribeListFragment();
		} else if ("search".equalsIgnoreCase(type)) {
			return new SearchFragment();
		} else if ("MINE".equalsIgnoreCase(type)) {
			return new MineFragment();
		} else if ("gcSearch".equalsIgnoreCase(type)) {
			return GCSearchAllFragment.newInstance(tab.getTabUUID());
		} else if ("gcMap".equalsIgnoreCase(type)) {
			return GCSearchMapFragment.newInstance(tab.getTabUUID());
		}
		return new WebGridFragment();
	}

	/**
	 * 首页模块内容上滑收起标题时, 底部 Tab 栏随之下移 offset; 0 为完全显示
	 */
	public void updateTabWidget(int offset) {
		tabBar.setTranslationY(offset);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentTab", currentTab);
	}
}
