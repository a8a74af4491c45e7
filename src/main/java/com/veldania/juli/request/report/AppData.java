package com.veldania.juli.request.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.veldania.juli.application.JuliInit;
import com.veldania.juli.bean.AdvertBean;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.bean.StatusMessage;
import com.veldania.juli.config.Constants;
import com.veldania.juli.config.UrlConfig;
import com.veldania.juli.request.ConnectUrl;
import com.veldania.juli.service.RefreshService;
import com.veldania.juli.util.PreferenceUtils;
import com.veldania.juli.util.TelephonyInfo;
import com.veldania.juli.util.VolleyErrorHelper;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 广告请求和数据上报：打开/关闭应用、请求广告、广告展示/点击/下载。
 * 上报失败的存起来（key 为 随机ID_上报行为），联网后由 BroadcastUtil 补报。
 */
public class AppData {

	private static AppData appData = new AppData();

	public static ImageLoader imgloader = ImageLoader.getInstance();
	public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisk(true).build();

	public MonitorParams monitorParams; // 广告监测参数
	public int uploadType = Constants.UPLOAD_NORMAL; // 正常上报 or 补报
	private Context context;
	private AppDataListener appDataListener;
	private Gson gson = new Gson();

	/**
	 * 广告请求结果
	 */
	public interface AppDataListener {
		public void onSuccess(List list);
		public void onError(String errorStr);
	}

	private AppData() {
	}

	public static void init(Context context) {
		TelephonyInfo.init(context);
		appData.context = context.getApplicationContext();
	}

	public static AppData getInstance() {
		return appData;
	}

	public void setYDYData(MonitorParams params) {
		monitorParams = params;
	}

	public void setAppDataListener(AppDataListener listener) {
		appDataListener = listener;
	}

	public void setOpenAppData() {
		report(Constants.OPEN_APP, params(), null);
	}

	public void setCloseAppData() {
		// 还没初始化（没有 openapp）时不报 closeapp
		if (context != null) {
			report(Constants.CLOSE_APP, params(), null);
		}
	}

	public void setAdShowData(AdvertBean advertBean, int format) {
		report(Constants.AD_SHOW, params(format), advertBean);
	}

	public void setAdClickData(AdvertBean advertBean, int format) {
		report(Constants.AD_CLICK, params(format), advertBean);
	}

	public void setAdDownloadData(AdvertBean advertBean, int format) {
		report(Constants.AD_DOWNLOAD, params(format), advertBean);
	}

	/**
	 * 请求广告。全屏广告的结果（新广告和过期的广告ID）交给 RefreshService 缓存
	 */
	public void setAdFlushData(final Context context, String adAppId, final int format) {
		Map<String, String> map = requestParams(params(format));
		map.put("ad_app_id", adAppId);
		ConnectUrl.getInstance().executeRequest(buildUrl(Constants.AD_FLUSH, map), AdvertBean.class, new Response.Listener<AdvertBean>() {
			@Override
			public void onResponse(AdvertBean response) {
				if (format == Constants.SPLASH_FORMAT) {
					Intent intent = new Intent(context, RefreshService.class);
					intent.putIntegerArrayListExtra("expired", response.getExpired());
					intent.putExtra("flush", (Serializable) response.getBody());
					context.startService(intent);
				}
				if (appDataListener != null)
					appDataListener.onSuccess(response.getBody());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (appDataListener != null)
					appDataListener.onError(VolleyErrorHelper.getMessage(error, context));
			}
		});
	}

	private MonitorParams params() {
		return monitorParams != null ? monitorParams : new MonitorParams();
	}

	private MonitorParams params(int format) {
		MonitorParams params = gson.fromJson(gson.toJson(params()), MonitorParams.class);
		params.setAd_format(String.valueOf(format));
		return params;
	}

	private void report(final String action, final MonitorParams params, AdvertBean advertBean) {
		Map<String, String> map = requestParams(params);
		map.put("upload_type", String.valueOf(uploadType));
		if (advertBean != null) {
			map.put("trans_id", advertBean.getTrans_id());
			map.put("ad_app_id", advertBean.getAd_app_id());
			map.put("ad_user_id", advertBean.getAd_user_id());
		}
		uploadType = Constants.UPLOAD_NORMAL;
		ConnectUrl.getInstance().executeRequest(buildUrl(action, map), StatusMessage.class, new Response.Listener<StatusMessage>() {
			@Override
			public void onResponse(StatusMessage response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PreferenceUtils.setUploadData(UUID.randomUUID() + "_" + action, gson.toJson(params), context);
			}
		});
	}

	/** 应用、设备和监测参数 */
	private Map<String, String> requestParams(MonitorParams params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", JuliInit.appId);
		map.put("platform", String.valueOf(JuliInit.platform));
		map.put("device_id", TelephonyInfo.getDeviceId(context));
		map.put("device", TelephonyInfo.getDeviceName());
		map.put("os", Build.VERSION.RELEASE);
		map.put("screen", TelephonyInfo.metrics.widthPixels + "x" + TelephonyInfo.metrics.heightPixels);
		map.put("monitor", gson.toJson(params));
		return map;
	}

	private String buildUrl(String action, Map<String, String> params) {
		StringBuilder url = new StringBuilder(UrlConfig.HOST + "async/" + action + "?");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			url.append(entry.getKey()).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
		}
		url.deleteCharAt(url.length() - 1);
		return url.toString();
	}
}
