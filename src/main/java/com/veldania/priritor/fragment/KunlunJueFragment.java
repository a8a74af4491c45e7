package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.R;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.ui.LoadingView;

/**
 * SRP 的网页 tab（web、protistNews、internet）：在页面里打开导航给的网页。
 * 宿主再调一次 onViewCreated(null, null) 时重新加载；网页是否滚在顶部告诉宿主的监听。
 */
@SuppressLint("ValidFragment")
public class KunlunJueFragment extends SRPFragment {

	/** 网页是否滚在顶部；实现其中一个即可 */
	public interface OnAttachListener {
		default void onAttachChanged(boolean isAttach) {
		}

		default void onPageAttachChanged(boolean enabled) {
			onAttachChanged(enabled);
		}
	}

	public interface OnAttachStateListener {
		void onAttach(boolean enabled);
	}

	/** 页面根视图，建好后宿主才绑定监听 */
	public View contentView;
	protected NavigationBar nav;
	protected WebView webView;
	private OnAttachListener pageAttachListener;
	private OnAttachStateListener attachStateListener;
	private boolean pageFailed;

	public KunlunJueFragment() {
	}

	public KunlunJueFragment(Context context, NavigationBar nav) {
		this.nav = nav;
	}

	/** 要打开的网页 */
	protected String getUrl() {
		return nav == null ? null : nav.url();
	}

	public void setOnAttachListener(OnAttachListener listener) {
		pageAttachListener = listener;
	}

	public void setOnPageAttachListener(OnAttachListener listener) {
		pageAttachListener = listener;
	}

	public void setOnAttachStateListener(OnAttachStateListener listener) {
		attachStateListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.srp_web_view_container, container, false);
		webView = (WebView) contentView.findViewById(R.id.searchwebView);
		srpLoadingView = new LoadingView(getActivity(), contentView.findViewById(R.id.ll_data_loading));
		srpLoadingView.setLoadingStateListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (!pageFailed) {
					srpLoadingView.hideLoading();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				pageFailed = true;
				srpLoadingView.showNetError();
			}
		});
		webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				boolean attach = scrollY == 0;
				if (pageAttachListener != null) {
					pageAttachListener.onPageAttachChanged(attach);
				}
				if (attachStateListener != null) {
					attachStateListener.onAttach(attach);
				}
			}
		});
		return contentView;
	}

	/**
	 * 页面建好时，若宿主已要求加载就加载；宿主用 (null, null) 调它来重新加载
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (isLoaded && webView != null) {
			openPage();
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		if (webView != null) {
			openPage();
		}
	}

	private void openPage() {
		String url = getUrl();
		if (TextUtils.isEmpty(url)) {
			srpLoadingView.showNoData();
			return;
		}
		srpLoadingView.showLoading();
		pageFailed = false;
		webView.loadUrl(url);
	}

	@Override
	public void onDestroyView() {
		webView.stopLoading();
		super.onDestroyView();
	}
}
