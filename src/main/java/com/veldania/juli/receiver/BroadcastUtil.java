/*
 * Static handlers for three broadcasts: a network change, a finished download and an installed
 * package. On connect, setUploadByWifiStatus replays events saved in preferences through AppData,
 * choosing the report from the event name in each key, and then clears the store.
 * getDownloadStatus and getInstallStatus act only on download ids saved in preferences. The first
 * opens the package installer after a successful download; the second shows a toast naming the
 * installed package.
 */
package com.veldania.juli.receiver;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.Constants;
import com.veldania.juli.request.report.AppData;
import com.veldania.juli.util.PreferenceUtils;

import java.io.File;
import java.util.Map;

/**
 * 处理网络状态、下载和安装广播
 */
public class BroadcastUtil {

	/**
	 * 根据网络连接状态补报上传失败的数据
	 */
	public static void setUploadByWifiStatus(Intent intent, Context context) {
		Parcelable parcelableExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		if (null != parcelableExtra) {
			NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
			NetworkInfo.State state = networkInfo.getState();
			// Only CONNECTED counts; connecting or disconnected states leave the stored data in
			// place for a later broadcast.
			boolean isConnected = state == NetworkInfo.State.CONNECTED;// 判断当前网络是否已经连接
			if (isConnected) {
				Gson gson = new Gson();
				Map<String, String> upData = PreferenceUtils.getUploadData(context);
				if (upData != null && !upData.isEmpty()) {
					for (Map.Entry<String, String> entry : upData.entrySet()) {
						String key = entry.getKey();
						String value = entry.getValue();
						if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
							// The event name is the second underscore-separated part of the key:
							// for a key like 12_adshow it is adshow. A key with no underscore
							// throws ArrayIndexOutOfBoundsException.
							String trans_id = key.split("_")[1];
							MonitorParams params = gson.fromJson(value, MonitorParams.class);
							// Each entry overwrites AppData's shared monitorParams and sets
							// uploadType to UPLOAD_ERROR before its report call.
							AppData.getInstance().monitorParams = params;
							AppData.getInstance().uploadType = Constants.UPLOAD_ERROR;
							if (trans_id.equals(Constants.AD_SHOW)) {
								AppData.getInstance().setAdShowData(null, Integer.valueOf(params.getAd_format()));
							} else if (trans_id.equals(Constants.AD_CLICK)) {
								AppData.getInstance().setAdClickData(null, Integer.valueOf(params.getAd_format()));
							} else if (trans_id.equals(Constants.AD_DOWNLOAD)) {
								AppData.getInstance().setAdDownloadData(null, Integer.valueOf(params.getAd_format()));
							} else if (trans_id.equals(Constants.OPEN_APP)) {
								AppData.getInstance().setOpenAppData();
							} else if (trans_id.equals(Constants.CLOSE_APP)) {
								AppData.getInstance().setCloseAppData();
							}
						}
					}
					// All stored entries are removed after the loop, including those skipped for
					// an empty key or value or an unknown event name.
					PreferenceUtils.removeUploadData(context);
				}
			}
		}
	}

	/**
	 * 安装完成提示
	 */
	public static void getInstallStatus(Intent intent, Context context) {
		long exreid = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// Only downloads recorded in preferences under their id are treated as ad installs.
		if (PreferenceUtils.getLoadData(exreid + "", context) != "") {
			Uri packageURI = intent.getData();
			// For a package: URI the scheme-specific part is the package name.
			String packageName = packageURI.getSchemeSpecificPart();
			Toast.makeText(context, "install complete" + packageName, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 下载完成后调用安装
	 */
	public static void getDownloadStatus(Intent intent, Context context) {
		DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		// 判断是不是广告下载的id
		if (PreferenceUtils.getLoadData(downloadId + "", context) != "") {
			// 通过下载的id查找
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor c = dManager.query(query);
			// An id with no matching row goes straight to closing the cursor, and statuses other
			// than success do nothing.
			if (c.moveToFirst()) {
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {
				case DownloadManager.STATUS_SUCCESSFUL:
					String packagePathName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					Intent install = new Intent(Intent.ACTION_VIEW);
					File file = new File(packagePathName.replace("file://", ""));
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// Starting an activity from a non-activity context requires
					// FLAG_ACTIVITY_NEW_TASK.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(install);
					break;
				}
			}
			c.close();
		}
	}
}
