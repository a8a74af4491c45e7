package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veldania.priritor.ui.LoadingView;

import http.HttpRequest;
import http.HttpResponseListener;
import http.Request;
import http.RequestListener;
import http.RequestManager;

/**
 * Fragment 基类：接收网络请求回调（子类重写 onHttpResponse/onHttpError 或 RequestListener 的回调）和加载视图的重试点击（clickRefresh）。
 * context 与 activity 在 onAttach 后可用。
 */
public class BaseFragment extends Fragment implements HttpResponseListener, RequestListener,
		LoadingView.LoadingStateListener {

	protected Context context;
	protected Activity activity;
	protected RequestManager httpManager = RequestManager.getInstance();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		activity = getActivity();
	}

	protected View findView(View parent, int id) {
		return parent.findViewById(id);
	}

	/** 加载视图重试点击 */
	@Override
	public void clickRefresh() {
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
}
