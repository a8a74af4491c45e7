/*
 * Exposes app-side data and actions to the live module through an AIDL binder: the current user as
 * JSON, app info, login state, update checks and opening a URL. Every call reads global singletons
 * such as UserManager, PreferenceUtils, AppSettings and ActivityStack, so the service keeps no
 * state of its own beyond the stub it returns from onBind.
 */
package com.veldania.priritor.live.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tuita.sdk.AppInfo;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.common.utils.JsonUtil;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.LiveCurrentUserInfo;
import com.veldania.priritor.module.UpdateBean;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.service.download.DownloadService;
import com.veldania.priritor.utils.ActivityStack;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.UpdateNewVersion;
import com.veldania.priritor.utils.VersionUtil;

import aidl.LiveServiceAidl;

import login.LoginChecker;

import http.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveServices extends Service {
	private static final String TAG = LiveServices.class.getName();
	LiveServiceAidl.LiveServiceStub binder = new LiveServiceAidl.LiveServiceStub() {

		@Override
		public final String getUserInfo() throws RemoteException {
			Gson gson = new Gson();
			User user = UserManager.getInstance().getUser();
			LiveCurrentUserInfo liveUser = null;
			if (user != null) {
				liveUser = new LiveCurrentUserInfo(user.userId() + "", user.name(), user.image(), user.userName(), user.token(),
						user.getOpid(), user.getOpenid(), user.getPrivate_key(), user.getAppId());
			}
			String us = gson.toJson(liveUser);
			return us;
		}

		@Override
		public final String getAppInfo() throws RemoteException {
			return AppInfo.getInfo(MainApplication.getInstance());
		}

		@Override
		public final boolean isLogin() throws RemoteException {
			return LoginChecker.isLogin();
		}

		@Override
		public final void checkUpdate(String str) {
			UpdateBean updateBean = JsonUtil.getGson().fromJson(str, UpdateBean.class);
			if (!updateBean.getVersion().equals(AppSettings.getVersionName())) {
				if (VersionUtil.isNewer(updateBean.getVersion(), AppSettings.getVersionName())) {
					boolean needForwardUpdate = false;
					if (VersionUtil.isNewer(updateBean.getMinVersion(), AppSettings.getVersionName())) {
						needForwardUpdate = true;
					}
					for (int i = 0; i < updateBean.getDisable().length; i++) {
						if (updateBean.getDisable()[i].equals(AppSettings.getVersionName())) {
							needForwardUpdate = true;
						}
					}
					UpdateNewVersion updateNewVersion = new UpdateNewVersion(MainApplication.getInstance(), needForwardUpdate, updateBean);
					PreferenceUtils.getInstance();
					// A stored date equal to today means a background download was already started
					// today, so the update dialog is shown straight away.
					if (!"".equals(PreferenceUtils.getString("update_version", ""))){
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						PreferenceUtils.getInstance();
						if (df.format(new Date()).equals(PreferenceUtils.getString("update_version", "")))
						{
							updateNewVersion.update();
							return;
						}
					}
					// With no local APK and a Wi-Fi connection, the APK downloads in the
					// background, today's date is stored, and no prompt is shown now; in every
					// other case the user is prompted through update().
					if (!updateNewVersion.isHaveLocalApk())
					{
						RequestManager.getInstance();
						if (RequestManager.isWifiConnected(MainApplication.getInstance())) {
							Intent intent = new Intent();
							intent.setClass(MainApplication.getInstance(), DownloadService.class);
							intent.setAction("DOWNLOAD_NEW_VERSION_BACKGROUND");
							intent.putExtra("url", updateBean.getUrl());
							intent.putExtra("title", MainApplication.getInstance().getString(R.string.app_name));
							MainApplication.getInstance().startService(intent);
							PreferenceUtils.getInstance();
							PreferenceUtils.putString("update_version", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
							return;
						}
					}
					updateNewVersion.update();
				}
			}
		}


		@Override
		public final void openUrl(String str) {
			JsonParser parser = new JsonParser();
			JsonObject originData = parser.parse(str).getAsJsonObject();
			String temp = originData.get("url").getAsString();
			ActivityStack.getInstance();
			if (ActivityStack.activities != null) {
				ActivityStack.getInstance();
				if (!ActivityStack.activities.isEmpty()) {
					ActivityStack.getInstance();
					IntentUtils.openUrl((Context) ActivityStack.activities.getLast(), temp);
				}
			}


		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

	}


	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
