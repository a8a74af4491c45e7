package com.veldania.priritor.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.priritor.R;

/**
 * 数据加载状态：在给定的容器里切换 加载中 / 网络错误 / 加载失败 / 无数据，错误状态点击后重新加载并回调监听。
 * 容器为 null 时盖在整个页面内容之上。
 */
public class LoadingView {

	public interface LoadingStateListener {
		void clickRefresh();
	}

	public interface RefreshListener extends LoadingStateListener {
	}

	protected Context context;
	/** 显示和隐藏的视图：传入的容器，或盖在页面上的加载布局 */
	public View loadingView;
	/** 点击重新加载的视图 */
	public View reloadView;
	private ProgressBar progressBar;
	private ImageView stateImage;
	private TextView tipText;
	private int netErrorImage;
	private int noDataImage;
	private boolean retryEnabled = true;

	public LoadingStateListener stateListener;
	public boolean isLoading;
	public boolean loading;
	public boolean isLoadFailed;
	public boolean isShowing;
	public boolean showing;

	public LoadingView(Context context, View container) {
		this.context = context;
		View content;
		if (container == null) {
			ViewGroup page = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
			content = LayoutInflater.from(context).inflate(R.layout.fragment_loading, page, false);
			content.setBackgroundColor(Color.WHITE);
			page.addView(content);
			loadingView = content;
		} else {
			content = LayoutInflater.from(context).inflate(R.layout.fragment_loading, (ViewGroup) container, false);
			((ViewGroup) container).addView(content);
			loadingView = container;
		}
		progressBar = (ProgressBar) content.findViewById(R.id.fragment_loading_progress_bar);
		stateImage = (ImageView) content.findViewById(R.id.fragment_loading_image);
		tipText = (TextView) content.findViewById(R.id.fragment_loading_tip_txt);
		reloadView = content;
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadFailed && retryEnabled) {
					showLoading();
					if (stateListener != null) {
						stateListener.clickRefresh();
					}
				}
			}
		});
	}

	/** 浅色提示字，用于深色背景 */
	protected void setLightText() {
		tipText.setTextColor(Color.WHITE);
	}

	public void setLoadingStateListener(LoadingStateListener listener) {
		stateListener = listener;
	}

	public void setLoadingListener(LoadingStateListener listener) {
		stateListener = listener;
	}

	public void setRefreshListener(LoadingStateListener listener) {
		stateListener = listener;
	}

	public void setClickRefreshListener(LoadingStateListener listener) {
		stateListener = listener;
	}

	public void setOnRefreshListener(LoadingStateListener listener) {
		stateListener = listener;
	}

	public void setListener(LoadingStateListener listener) {
		stateListener = listener;
	}

	public void setStateListener(LoadingStateListener listener) {
		stateListener = listener;
	}

	public void setNetErrorImage(int resId) {
		netErrorImage = resId;
	}

	public void setNoDataImage(int resId) {
		noDataImage = resId;
	}

	/** 错误状态下点击是否重试 */
	public void setRetryEnabled(boolean enabled) {
		retryEnabled = enabled;
	}

	public void setRetryVisible(boolean visible) {
		setRetryEnabled(visible);
	}

	public void showLoading() {
		setState(true, false, 0, R.string.loading);
	}

	public void startLoading() {
		showLoading();
	}

	public void loading() {
		showLoading();
	}

	public void show() {
		showLoading();
	}

	public void showNetError() {
		setState(false, true, netErrorImage, R.string.neterror);
	}

	public void showNetworkError() {
		showNetError();
	}

	public void showError() {
		setState(false, true, netErrorImage, R.string.netError_tips);
	}

	public void loadFail() {
		showError();
	}

	public void showLoadFailed() {
		showError();
	}

	public void showLoadFail() {
		showError();
	}

	public void showLoadError() {
		showError();
	}

	public void showErrorHint() {
		showError();
	}

	public void showNoData() {
		setState(false, false, noDataImage, R.string.no_data);
	}

	public void showEmpty() {
		showNoData();
	}

	/** 数据已显示，隐藏加载视图 */
	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
		isLoading = loading = false;
		isShowing = showing = false;
		isLoadFailed = false;
	}

	public void goneLoading() {
		hideLoading();
	}

	public void hide() {
		hideLoading();
	}

	public void finishLoading() {
		hideLoading();
	}

	public void loadingDone() {
		hideLoading();
	}

	public void showContent() {
		hideLoading();
	}

	private void setState(boolean inProgress, boolean failed, int imageRes, int tipRes) {
		loadingView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
		if (imageRes != 0) {
			stateImage.setImageResource(imageRes);
		}
		stateImage.setVisibility(imageRes != 0 ? View.VISIBLE : View.GONE);
		tipText.setText(tipRes);
		isLoading = loading = inProgress;
		isLoadFailed = failed;
		isShowing = showing = true;
	}
}
