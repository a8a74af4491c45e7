/*
 * Lazily created singleton that builds banner and splash ad objects and runs the splash ad-switch
 * request. requestSplashAd sends the app name to the switch endpoint. On code 1 it points
 * UrlConfig at the host chosen by a string resource and then creates a SplashAd. The result, or
 * null, goes to the callback stored with setSplashAdCallBack. That callback is read only when the
 * response arrives, so it can be set through the instance that requestSplashAd returns.
 */
package com.veldania.juli.factory;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldania.juli.advert.BannerAd;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.advert.SplashAd;
import com.veldania.juli.bean.AdSwitchInfo;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.UrlConfig;
import com.veldania.juli.request.ConnectUrl;

public class AdvertFactory {

	private static AdvertFactory advertFactory;
	/**
	 * One callback shared by all splash requests; setting a new one also redirects responses that
	 * are still pending.
	 */
	private SplashAdCallBack mSplashAdCallBack;

	private AdvertFactory() {
	}

	/**
	 * 初始化广告交互类，进行实例化广告操作
	 */
	public interface SplashAdCallBack {
		public void requestSplashAdCallBack(SplashAd splashAd);
	}

	public void setSplashAdCallBack(SplashAdCallBack aSplashAdCallBack) {
		mSplashAdCallBack = aSplashAdCallBack;
	}

	/**
	 * 获取AdvertFactory实例对象
	 *
	 * @return AdvertFactory
	 */
	public static AdvertFactory getInstance() {
		// Double-checked locking: the outer null test skips the lock once the instance exists, and
		// the inner test stops two threads that both waited on the lock from each creating one.
		if (advertFactory == null) {
			synchronized (AdvertFactory.class) {
				if (advertFactory == null) {
					advertFactory = new AdvertFactory();
				}
			}
		}
		return advertFactory;
	}

	/**
	 * 按souyue_interface_env配置接口环境并创建全屏广告
	 *
	 * @return SplashAd
	 */
	private SplashAd getSplashAd(Context context, MonitorParams params) {
		try {
			// Looks up the string resource priritor_interface_env by name and parses it as an int;
			// if it is missing or not numeric, the exception is printed and the current host is
			// kept.
			int priritorEnv = Integer.parseInt(context.getResources().getString(context.getResources().getIdentifier("priritor_interface_env", "string", context.getPackageName())));
			UrlConfig.setHOST(priritorEnv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new SplashAd(context, params);
	}

	public BannerAd getBannerAd(Context context) {
		return new BannerAd(context);
	}

	public BannerView getBannerView(Context context, MonitorParams params) {
		return new BannerView(context, params);
	}

	/**
	 * 请求全屏广告
	 */
	public AdvertFactory requestSplashAd(final Context context, final MonitorParams params) {
		// When params is null or the app name is empty, nothing is sent and the callback is never
		// called.
		if (params != null && !"".equals(params.getPfAppName())) {
			// Only the app name is sent, encoded with Uri.encode, unlike the banner request's four
			// parameters.
			String url = UrlConfig.HOST + "async/adSwitch?pfappname=" + Uri.encode(params.getPfAppName());
			ConnectUrl.getInstance().executeRequest(url, AdSwitchInfo.class, new Response.Listener<AdSwitchInfo>() {
				@Override
				public void onResponse(AdSwitchInfo response) {
					if (response.getCode() == 1) {
						if (mSplashAdCallBack != null)
							mSplashAdCallBack.requestSplashAdCallBack(getSplashAd(context, params));
					} else if (mSplashAdCallBack != null) {
						mSplashAdCallBack.requestSplashAdCallBack(null);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.getMessage();
					if (mSplashAdCallBack != null) {
						mSplashAdCallBack.requestSplashAdCallBack(null);
					}
				}
			});
		}
		return this;
	}
}
