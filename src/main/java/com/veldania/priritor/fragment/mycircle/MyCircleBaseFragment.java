package com.veldania.priritor.fragment.mycircle;

import android.view.View;

import com.veldania.priritor.fragment.BaseFragment;

import http.RequestManager;

/**
 * 我的圈子两个页面（已加入、添加圈子）的基类：请求回调（onRequestSuccess/onRequestFailed 或
 * onHttpResponse/onHttpError）与发请求用的 requestManager
 */
public class MyCircleBaseFragment extends BaseFragment {

	protected RequestManager requestManager = RequestManager.getInstance();

	protected View findViewIn(View parent, int id) {
		return parent.findViewById(id);
	}
}
