package com.veldania.priritor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.veldania.priritor.common.utils.PreferenceHelper;
import com.veldania.priritor.utils.AppUtils;
import com.veldania.priritor.utils.DexLoader;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.zs.zssdk.SdkOperation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 应用入口
 */
public class MainApplication extends Application {

	private static MainApplication instance;

	/** 当前阅读页所在 srp 的标签, 阅读页关闭时清空 */
	public static String currentTag = "";
	/** 视频页是否还显示系统推荐广告 */
	public static boolean sysRecAd = true;
	/** 超级搜索地址, 来自在线参数 */
	public String superSearchUrl;

	/** 云端配置的底部导航和顶部频道 */
	private ArrayList<CloudingConfigBean.CloudingTab> tabBarConfigList;
	private ArrayList<CloudingConfigBean.CloudingTab> titleConfigList;

	/** 存在(已创建未销毁)的界面数 */
	private int aliveActivities;

	public static MainApplication getInstance() {
		return instance;
	}

	public static MainApplication getAppInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	/**
	 * 5.0 以下首次启动: classes2.dex 由 :init 进程中的 LoadInitActivity 安装,
	 * 这里等它装完再装入本进程
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		if (DexLoader.isPreLollipop() && !DexLoader.isInitProcess(base)) {
			if (DexLoader.isDexLoadNeeded(base)) {
				DexLoader.waitForDexLoad(base);
			}
			MultiDex.install(this);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// :init 进程只负责安装 dex
		if (DexLoader.isPreLollipop() && DexLoader.isInitProcess(this)) {
			return;
		}
		PreferenceHelper.getInstance().setContext(this);
		initImageLoader();
		registerActivityLifecycleCallbacks(new ActivityCounter());
		SdkOperation.init(this);
	}

	/**
	 * 初始化图片加载. "仅 wifi 下加载图片" 打开且不在 wifi 下时不从网络下载图片
	 */
	public void initImageLoader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.destroy();
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new SettingsImageDownloader(this))
				.build();
		loader.init(config);
	}

	/** 图片设置改变后重新初始化图片加载 */
	public void refreshSettings() {
		initImageLoader();
	}

	public void onSettingChanged() {
		initImageLoader();
	}

	/** 除调用的界面外, 应用已有别的界面在运行(如从桌面快捷方式进来时主界面已开) */
	public boolean isRunning() {
		return aliveActivities > 1;
	}

	/** 退出应用: 释放图片内存缓存 */
	public static void onAppExit() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public ArrayList<CloudingConfigBean.CloudingTab> getTabBarConfigList() {
		return tabBarConfigList;
	}

	public void setTabBarConfigList(ArrayList<CloudingConfigBean.CloudingTab> tabBarConfigList) {
		this.tabBarConfigList = tabBarConfigList;
	}

	public ArrayList<CloudingConfigBean.CloudingTab> getTitleConfigList() {
		return titleConfigList;
	}

	public void setTitleConfigList(ArrayList<CloudingConfigBean.CloudingTab> titleConfigList) {
		this.titleConfigList = titleConfigList;
	}

	/** 无图模式下拒绝从网络取图, 本地和缓存不受影响 */
	private static class SettingsImageDownloader extends BaseImageDownloader {

		SettingsImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
			if (com.veldania.priritor.utils.PreferenceHelper.getInstance().isNoPicMode(context)) {
				throw new IOException("no picture mode: " + imageUri);
			}
			return super.getStreamFromNetwork(imageUri, extra);
		}
	}

	/** 统计存在的界面数 */
	private class ActivityCounter implements ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			aliveActivities++;
			AppUtils.setCurrentActivity(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			aliveActivities--;
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			AppUtils.setCurrentActivity(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
