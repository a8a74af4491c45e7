package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

import http.HttpRequestManager;
import imageloader.ImageLoader;

/**
 * 首页各标签页的基类：请求、图片加载，以及按模板给标题栏上色。
 */
public class BaseTabFragment extends BaseFragment {

	/** 宿主页面，onAttach 后可用 */
	protected Activity host;
	protected HttpRequestManager requestManager = HttpRequestManager.getInstance();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected LoadingView loadingView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		host = activity;
	}

	public void setTitleBarStyle(View titleBar) {
		TitleBarStyler.styleTitleBar(titleBar);
	}

	public void setupTitleBar(View titleBar) {
		setTitleBarStyle(titleBar);
	}

	public void applyTitleBarStyle(View titleBar) {
		setTitleBarStyle(titleBar);
	}

	public void setTitleTextStyle(TextView title) {
		TitleBarStyler.styleTitle(title);
	}

	public void setupTitleText(TextView title) {
		setTitleTextStyle(title);
	}

	public void applyTitleTextStyle(TextView title) {
		setTitleTextStyle(title);
	}

	public void initTitle(TextView title) {
		setTitleTextStyle(title);
	}

	/** 按 id 在 parent 里找到标题栏并上色 */
	public void initTitleBar(View parent, int id) {
		setTitleBarStyle(parent.findViewById(id));
	}

	/** 网页的前进、后退导航栏按模板上色 */
	public void setupNaviBar(int id) {
		setTitleBarStyle(getView().findViewById(id));
	}

	/** 再次点中本标签：重新加载，同加载失败时点重试 */
	public void refresh() {
		clickRefresh();
	}

	/** 显示本标签时内容还没加载成功就重新加载 */
	public void reloadIfNotReady() {
		if (loadingView != null && loadingView.isLoadFailed) {
			clickRefresh();
		}
	}

	/** 本标签被选中 */
	public void onTabSelected() {
	}

	/** 切回本标签：内容回到顶部 */
	public void onTabReset() {
		if (getView() != null) {
			getView().scrollTo(0, 0);
		}
	}
}
