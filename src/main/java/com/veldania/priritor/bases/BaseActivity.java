package com.veldania.priritor.bases;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

import http.HttpRequest;
import http.HttpResponseListener;
import http.Request;
import http.RequestListener;
import http.RequestManager;

/**
 * 页面基类：接收网络请求回调（子类重写 onHttpResponse/onHttpError 或 RequestListener 的回调），提供请求管理、配置、
 * 按模板给标题栏上色，以及返回按钮的 onBackPressClick。
 */
public class BaseActivity extends FragmentActivity implements HttpResponseListener, RequestListener {

	protected Context context = this;
	protected Context mContext = this;
	protected BaseActivity activityContext = this;
	/** setContentView(int) 设置的页面根视图 */
	protected View rootView;

	protected RequestManager requestManager = RequestManager.getInstance();

	protected PreferenceHelper preferences = PreferenceHelper.getInstance();
	protected AppConfigManager appConfig = AppConfigManager.getInstance();
	protected LocalBroadcastManager localBroadcastManager;

	protected LoadingView loadingView;
	protected LoadingHelper loadingHelper;
	protected View headLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		rootView = findViewById(android.R.id.content);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	/** 布局里默认隐藏的标题栏 */
	public View findTitleBar(int id) {
		return findViewById(id);
	}

	/** 返回按钮（布局里 onClick 指向这里）：关闭页面 */
	public void onBackPressClick(View view) {
		finish();
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	/** 请求成功；Request 类型的请求再转给 onHttpResponse(Request) */
	@Override
	public void onHttpResponse(HttpRequest request) {
		if (request instanceof Request) {
			onHttpResponse((Request) request);
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		if (request instanceof Request) {
			onHttpError((Request) request);
		}
	}

	public void onHttpResponse(Request request) {
	}

	public void onHttpError(Request request) {
	}

	// 标题栏按模板配置上色
	public void initTitleBar(View titleBar) {
		TitleBarStyler.styleTitleBar(titleBar);
	}

	public void initTitleBar(int id) {
		initTitleBar(findViewById(id));
	}

	public void setTitleBarStyle(View titleBar) {
		initTitleBar(titleBar);
	}

	public void applyTitleBarStyle(View titleBar) {
		initTitleBar(titleBar);
	}

	public void applyTitleBarSkin(View titleBar) {
		initTitleBar(titleBar);
	}

	public void initHeadLayout(View headLayout) {
		initTitleBar(headLayout);
	}

	public void applyLayoutStyle(int id) {
		initTitleBar(id);
	}

	public void initTitleText(TextView title) {
		TitleBarStyler.styleTitle(title);
	}

	public void initTitleText(int id) {
		initTitleText((TextView) findViewById(id));
	}

	public void initTitleView(TextView title) {
		initTitleText(title);
	}

	public void setTitleTextStyle(TextView title) {
		initTitleText(title);
	}

	public void applyTitleTextStyle(TextView title) {
		initTitleText(title);
	}
	public void styleTitleText(TextView title) {
		initTitleText(title);
	}

}
