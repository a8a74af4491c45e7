package io;

import android.text.TextUtils;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import http.HttpRequest;
import http.HttpRequestManager;

/**
 * 底栏当前标签（云平台配置）所配兴趣圈的频道导航。结果为 HttpResponse（body 中 nav），请求 id 10020，
 * 回调给传入的页面。页面须在 MainActivity 中。
 */
public class NavigationLoader {

	public static void load(BaseFragment fragment) {
		MainActivity main = (MainActivity) fragment.getActivity();
		CloudingConfigBean.CloudingTab tab = MainApplication.getInstance().getTabBarConfigList().get(main.getCurrentTab());
		// 启动页面时带了 md5 就用它，否则用标签配置的
		String md5 = main.getIntent().getStringExtra("md5");
		if (TextUtils.isEmpty(md5)) {
			md5 = tab.getWidget_md5();
		}
		HttpRequest request = new HttpRequest(10020, fragment);
		request.setUrl(UrlConfig.HOST + "webdata/srp.navigation.groovy");
		request.addParams("keyword", tab.getInterest_keyword());
		request.addParams("srpId", tab.getInterest_srpId());
		request.addParams("md5", md5);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
