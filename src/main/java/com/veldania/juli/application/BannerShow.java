/*
 * Asks the ad-switch endpoint whether a banner may be shown and reports the result through a
 * callback. requestBannerView builds the query with buildUrl, which passes the parameters to
 * getRequestData for encoding. It then sends the query through the shared ConnectUrl instance. A
 * response code of 1 yields a new BannerView from AdvertFactory; any other outcome yields null.
 */
package com.veldania.juli.application;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.bean.AdSwitchInfo;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.UrlConfig;
import com.veldania.juli.factory.AdvertFactory;
import com.veldania.juli.request.ConnectUrl;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Banner广告请求类
 */
public class BannerShow {

	/**
	 * 广告交互类
	 */
	public interface BannerShowCallBack {
		/**
		 * Receives a BannerView when the switch response code is 1, and null when the code differs
		 * or the request fails.
		 */
		public void requestBannerViewCallBack(BannerView bannerView);
	}

	/**
	 * 请求广告
	 */
	public void requestBannerView(final Context context, final MonitorParams params, final BannerShowCallBack bannerShowCallBack) {
		// When params is null or these checks fail, no request is sent and the callback is never
		// called, so callers should not wait on it.
		if (params != null && params.getKey_id() != "" && params.getKeyword() != "") {
			String url = buildUrl(params);
			ConnectUrl.getInstance().executeRequest(url, AdSwitchInfo.class, new Response.Listener<AdSwitchInfo>() {

				@Override
				public void onResponse(AdSwitchInfo response) {
					if (response.getCode() == 1) {
						if (bannerShowCallBack != null)
							bannerShowCallBack.requestBannerViewCallBack(AdvertFactory.getInstance().getBannerView(context, params));
					} else if (bannerShowCallBack != null) {
						bannerShowCallBack.requestBannerViewCallBack(null);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.getMessage();
					// A transport or parsing error is reported the same way as a refused switch:
					// the callback receives null.
					if (bannerShowCallBack != null) {
						bannerShowCallBack.requestBannerViewCallBack(null);
					}
				}
			});
		}
	}

	/**
	 * 创建URL
	 */
	private String buildUrl(MonitorParams params) {
		HashMap<String, String> allParams = new HashMap<String, String>();
		allParams.put("keyword", params.getKeyword());
		allParams.put("pfappname", params.getPfAppName());
		allParams.put("srpid", params.getKey_id());
		allParams.put("adposition", String.valueOf(params.getAdposition()));
		// Parameter order in the query follows HashMap iteration, so it is not fixed; each value
		// is encoded as UTF-8.
		String requestUrl = getRequestData(allParams, "UTF-8").toString();
		return requestUrl;
	}

	/**
	 * 拼接广告开关请求地址及编码后的参数
	 */
	public static StringBuffer getRequestData(Map<String, String> allParam, String encoding) {

		StringBuffer url = new StringBuffer(UrlConfig.HOST + "async/adSwitch?");

		try {
			for (Map.Entry<String, String> entry : allParam.entrySet()) {
				// Each value is URL-encoded and followed by an ampersand; for example keyword "a
				// b" becomes keyword=a+b&.
				url.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding)).append("&");
			}
			// Drops the trailing ampersand; with an empty map the last character is the question
			// mark, and that is removed instead.
			url.deleteCharAt(url.length() - 1);

		} catch (Exception e) {
			// If encoding throws, the partly built buffer is still returned.
			e.printStackTrace();
		}
		return url;

	}

}
