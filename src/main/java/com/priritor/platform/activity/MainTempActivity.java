/*
 * Loads the cloud-controlled template and tab configuration, then moves on to the first real
 * screen. onCreate requests the template version (request 123002). If the returned version names a
 * path inside the template directory, its response unzips a cached version/source.zip or downloads
 * it first, builds the tab lists through initCloudingConfig and asks for tab visibility (request
 * 50021). That second response prunes the title and tab-bar lists in reInitTabbarList, saves
 * module keys to preferences and the application, connects Juli, and opens FirstInActivity when no
 * token is stored or MainActivity otherwise. An HTTP error routed to onHttpError finishes the
 * activity, and results other screens need are kept in static fields.
 */
package com.priritor.platform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tuita.sdk.PlatformSdk;
import com.veldania.juli.factory.JuliConnect;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.FirstInActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.TaskExecutor;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab;

import template.TemplateVersionRequest;

import template.TemplateFileUtil;

import config.AppInfo;

import tabsetting.TabSettingRequest;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class MainTempActivity extends BaseActivity  {
	/**
	 * Set from the "vc" field of the template version response.
	 */
	public static String CURRENT_APP_VERSION;
	public static String CURRENT_ZIP_VERSION;
	/**
	 * Position in tabBarTabs of the tab whose UUID equals the "index" field of the 50021 response;
	 * it keeps its previous value when no tab matches.
	 */
	public static int defaultTab;
	/**
	 * Set in initCloudingConfig to the last tab-bar position whose type is exactly "IM"; unchanged
	 * when there is no such tab.
	 */
	public static int IM_INDEX = 0;//im下标
	/**
	 * Parsed with Integer.valueOf from the "isSpecial" string, so a non-numeric value throws.
	 */
	public static int isShowSpecial_main;//是否点亮

	private ArrayList<CloudingTab> titleTabs;
	private ArrayList<CloudingTab> tabBarTabs;
	CloudingTab firstTab = null;
	private ActivityHandler handler = new ActivityHandler(this); 
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp_main);
		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		loadingView.startLoading();
		// Only the version request starts here; the tab request waits until the template is on
		// disk, because initCloudingConfig must fill tabBarTabs before the 50021 response is
		// handled.
		requestTemplateVersion();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/** 请求底bar **/
	public void getBottomSource() {
		// Request id 50021 routes the reply to the first case of onHttpResponse.
		TabSettingRequest pusetRequest=new TabSettingRequest(50021, this);
		pusetRequest.setParams("0");
		requestManager.sendRequest(pusetRequest);
	}

	/** 请求云控模版 **/
	private void requestTemplateVersion() {
		// Id 123002 selects the template branch of onHttpResponse, with the app key as the only
		// parameter.
		TemplateVersionRequest request = new TemplateVersionRequest(123002, this);
		request.setParams(PlatformSdk.appKey);
		HttpRequestManager.getInstance().sendRequest(request);
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initCloudingConfig(String newTemplateName) {
		titleTabs = CloudingConfigBean.getInstance(this,newTemplateName).getTitleTabs();
		tabBarTabs = CloudingConfigBean.getInstance(this,newTemplateName).getTabBarTabs();
		// The scan does not stop at a match, so a later "IM" tab wins over an earlier one.
		for(int i=0;i<tabBarTabs.size();i++){
			if(tabBarTabs.get(i).getTabType().equals("IM")){
				IM_INDEX = i;
			}
		}
		// Index 0 is read unconditionally, so a template with no tab-bar entries throws here.
		firstTab = tabBarTabs.get(0);
		// reSetConfigList changes tabBarTabs in place; its return value is not needed.
		reSetConfigList();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		super.onHttpError(request);
		finish();
	}
	
	@Override
	public void onHttpResponse(HttpRequest org) {
		super.onHttpResponse(org);
		JsonObject jsonObject;
		switch (org.getRequestId()) {
		case 50021://底部bar
			jsonObject = ((HttpResponse) org.getResponse()).getBody();
			// "isSpecial" and "index" are read without a presence check, so the body must carry
			// both.
			String isSpecial = jsonObject.get("isSpecial").getAsString();
			String index = jsonObject.get("index").getAsString();
			// 初始化底bar内容
			LinkedHashMap<String, String> bottomMap = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> headerMap = new LinkedHashMap<String, String>();
			// Each element is keyed by its uuid and valued by a field named after its 1-based
			// position: element 0 is read from "tab1", element 1 from "tab2". A value of "0" later
			// hides that tab, and a non-array value leaves the map empty so nothing is removed.
			if (jsonObject.get("bottom") instanceof JsonArray) {
				JsonArray bottomArray = jsonObject.get("bottom").getAsJsonArray();
				JsonObject bottomJsonObj;
				for (int i = 0; i < bottomArray.size(); i++) {
					bottomJsonObj = bottomArray.get(i).getAsJsonObject();
					bottomMap.put(bottomJsonObj.get("uuid").getAsString(), bottomJsonObj.get("tab" + (i + 1)).getAsString());
				}
			}
			//初始化头部内容
			if (jsonObject.get("header") instanceof JsonArray) {
				JsonArray bottomArray = jsonObject.get("header").getAsJsonArray();
				JsonObject bottomJsonObj;
				for (int i = 0; i < bottomArray.size(); i++) {
					bottomJsonObj = bottomArray.get(i).getAsJsonObject();
					headerMap.put(bottomJsonObj.get("uuid").getAsString(), bottomJsonObj.get("tab" + (i + 1)).getAsString());
				}
			}
			// Runs before connectJuli2 and the screen switch because it publishes the pruned lists
			// to MainApplication through saveModuleUUID.
			reInitTabbarList(bottomMap, isSpecial, index,headerMap);

			/**大数据接入**/
			connectJuli2();

			UrlConfig.init();
			// 没有 token(新安装): 先进新手引导, 引导取游客 token 后再进主界面
			Intent intent = new Intent(this, StringUtils.isEmpty((Object) UserManager.getInstance().getToken())
					? FirstInActivity.class : MainActivity.class);
			startActivity(intent);
			// Finishing removes this loading screen from the back stack once the next screen
			// starts.
			finish();
			break;
		case 123002:
			HttpResponse response = (HttpResponse) org.getResponse();
			String version = response.getBody().get("version").getAsString();
			String url = response.getBody().get("url").getAsString();
			CURRENT_APP_VERSION = response.getBody().get("vc").getAsString();
			// A version such as "../x" resolves outside the template directory, fails the check
			// and ends the activity instead of reading or writing there.
			if (!isInsideTemplateDir(version)) {
				finish();
				break;
			}
			// A zip already present for this version is reused; otherwise it is fetched on a
			// background executor, and the same unzip, init and tab-request steps run from the
			// download listener.
			String newTemplateName = version+ "/source.zip";
			String path = TemplateFileUtil.getTemplateDir(MainTempActivity.this)+File.separator+newTemplateName;
			File htmlFolder = new File(path);
			if(htmlFolder.exists()){
				 // Extracts into the template directory root, not into the version folder that
				 // holds the zip.
				 TemplateFileUtil.unzip(TemplateFileUtil.getTemplateDir(MainTempActivity.this)+File.separator+newTemplateName, TemplateFileUtil.getTemplateDir(MainTempActivity.this));
				 initCloudingConfig(version);
				 getBottomSource();
			}else{
				TaskExecutor.getInstance().execute(new Runnable() {
					
					public void run() {
						CacheUtil.getInstance().put(0, "templateVersion_" + PlatformSdk.appKey.replaceAll(".", "_"), version);
						downloadTemplate(url,version);
					}
				});
			}
			break;
		}
	}
	
	public void saveModuleUUID() {
		// 将所有模块的id保存在本地方便取值
		ArrayList<CloudingTab> list = new ArrayList<CloudingTab>();
		// Title tabs are added first, so a tab-bar entry of the same type overwrites the keys
		// written for the title entry.
		list.addAll(titleTabs);
		list.addAll(tabBarTabs);
		for (CloudingTab tab : list) {
			// 存入各个模块的uuid与name，以方便根据模块类型取模块的名字
			preferences.putString(tab.getTabType().toUpperCase(Locale.CHINA), tab.getTabUUID());
			preferences.putString("TYPE_"+tab.getTabType().toUpperCase(Locale.CHINA), tab.getTabName());
		}
		// The center config is split on the literal "|||" (escaped because split takes a regex);
		// the first part, upper-cased, becomes the key and the second the value, so the string
		// needs at least two parts.
		String[] uuid = CloudingConfigBean.getInstance(this).getPriritorConfig().getYdyptCenterConfig().split("\\|\\|\\|");
		preferences.putString(uuid[0].toUpperCase(Locale.CHINA), uuid[1]);
		MainApplication.getInstance().setTabBarConfigList(tabBarTabs);
		MainApplication.getInstance().setTitleConfigList(titleTabs);
	}

	public ArrayList<CloudingTab> reSetConfigList() {
		// Centering the home tab with five tabs: middle is 3, a copy is inserted at 3 and index 0
		// removed, leaving it at index 2. With four tabs it also ends at index 2.
		if (AppInfo.isHomeTabCentered() && tabBarTabs.get(0).getTabType().equalsIgnoreCase("homePage")) {
			int middle = (tabBarTabs.size() / 2) + 1;
			tabBarTabs.add(middle, tabBarTabs.get(0));
			tabBarTabs.remove(0);
		}
		// Only the first tab is retyped, and only when it is the home page or the SUDOKU tab.
		if (AppInfo.isWrestleApp() && (tabBarTabs.get(0).getTabType().equalsIgnoreCase("homePage") ||
				tabBarTabs.get(0).getTabType().equalsIgnoreCase("SUDOKU"))) {
			tabBarTabs.get(0).setTabType("wrestle");
		}
		// Index 1 is written too, so this branch needs at least two tabs.
		if(AppInfo.isHuiai()){
			tabBarTabs.get(0).setTabUrl(UrlConfig.getHuiaiHost() + "webHtml/index");
			tabBarTabs.get(1).setTabUrl(UrlConfig.getHuiaiHost() + "webHtml/ljList");
		}
		if (tabBarTabs.size() <= 3) {
			return tabBarTabs;
		}
		return tabBarTabs;
	}
	
	
	public void reInitTabbarList(LinkedHashMap<String, String> bottomlist, String isSpecial, String index, LinkedHashMap<String, String> headerlist) {
		isShowSpecial_main = Integer.valueOf(isSpecial);
		if (bottomlist != null) {
			// Walks backwards so removing index i does not shift entries not yet visited; only an
			// explicit "0" removes a tab, while missing UUIDs and other values keep it.
			for (int i=tabBarTabs.size()-1; i>=0; i--) {
				String tabuuid = tabBarTabs.get(i).getTabUUID();
				if (null != bottomlist.get(tabuuid)) {
					if (bottomlist.get(tabuuid).equals("0")) {
						tabBarTabs.remove(i);
					}
				}
				// Checked after each step, so once two tabs remain, lower-index tabs marked "0"
				// are kept.
				if (tabBarTabs.size() == 2)
					break;
			}
		}
		// Only a count of exactly six is trimmed, to five.
		if (tabBarTabs.size() == 6) { // 为了去掉6个
			tabBarTabs.remove(5);
		}
		for (int i = 0; i < tabBarTabs.size(); i++) {
			if (tabBarTabs.get(i).getTabUUID().equals(index)) {
				defaultTab = i;
				break;
			}
		}
		if (headerlist != null) {
			// Style "1" allows every header tab to be hidden; the other loop stops at index 1, so
			// the first header tab is always kept.
			if(CloudingConfigBean.getInstance(this).getPriritorConfig().getYdyptHeadSearchStyle().equals("1")){//头部全显示样式
				for (int i = titleTabs.size() - 1; i >=  0; i--) {
					String tabuuid = titleTabs.get(i).getTabUUID();
					if (null != headerlist.get(tabuuid)) {
						if (headerlist.get(tabuuid).equals("0")) {
							titleTabs.remove(i);
						}
					}
				}
			}else{
				for (int i = titleTabs.size() - 1; i >=  1; i--) {
					String tabuuid = titleTabs.get(i).getTabUUID();
					if (null != headerlist.get(tabuuid)) {
						if (headerlist.get(tabuuid).equals("0")) {
							titleTabs.remove(i);
						}
					}
				}
			}
		}
		
		

		saveModuleUUID();
	}
	
	private boolean isInsideTemplateDir(String version) {
		try {
			// Both paths are made canonical, resolving ".." and symbolic links, before they are
			// compared.
			File base = new File(String.valueOf(TemplateFileUtil.getTemplateDir(MainTempActivity.this))).getCanonicalFile();
			File target = new File(base, version).getCanonicalFile();
			String basePath = base.getPath();
			String targetPath = target.getPath();
			// The separator is appended before startsWith, so a sibling such as templates2 does
			// not pass as inside templates.
			return targetPath.equals(basePath)
					|| targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, which ends the activity.
			return false;
		}
	}

	private void downloadTemplate(String downloadPath, final String newTemplateVersion) {
		final String newTemplateName = newTemplateVersion+ "/source.zip";
		// When this URL is already downloading, nothing is started and no listener is registered
		// by this call.
		if (!HttpRequestManager.getInstance().isDownloading(downloadPath)) {
			// Request id 120006; the target is the version folder inside the template directory,
			// the same folder the listener later reads source.zip from.
			HttpRequestManager.getInstance().download(120006, TemplateFileUtil.getTemplateDir(MainTempActivity.this)+"/"+newTemplateVersion, downloadPath, null,
					new HttpResponseListener() {
						@Override
						public void onHttpStart(HttpRequest request) {

						}

						@Override
						public void onHttpResponse(HttpRequest request) {
							TemplateFileUtil.unzip(TemplateFileUtil.getTemplateDir(MainTempActivity.this)+File.separator+newTemplateName, TemplateFileUtil.getTemplateDir(MainTempActivity.this));
							initCloudingConfig(newTemplateVersion);
							getBottomSource();
						}

						@Override
						public void onHttpError(HttpRequest request) {
							// A failed download ends the activity and shows a short toast.
							finish();
							Toast.makeText(MainTempActivity.this, "大程序访问失败", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	private void connectJuli2(){
		// Disconnecting first makes any earlier connection give way to one using the template's
		// app id and secret.
		JuliConnect.getInstance().disConnectJuli();
		JuliConnect.getInstance()
				.connectJuli(getApplicationContext(), CloudingConfigBean.getInstance(this).getPriritorConfig().getJuli_app_id(),
						CloudingConfigBean.getInstance(this).getPriritorConfig().getJuli_app_secret(), 1);
	}
	
	private class ActivityHandler extends Handler {
		/**
		 * The weak reference keeps a pending message from holding a finished activity in memory;
		 * the switch has only a default case, so every message is ignored.
		 */
		private final WeakReference<BaseActivity> activityRef;
		public ActivityHandler(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			BaseActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				default:
					break;
				}
			}
		}
	}
}
