package com.zs.zssdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * 统计 SDK 入口: 保存应用 context, 建 SDK 的 handler 线程, 启动时把库里攒下的统计数据发给服务器
 */
public class SdkOperation {

	public static Context mContext;
	/** SDK 的 handler: 读库、组合数据都在这个线程上 */
	public static Handler mSdkHandler;
	/** 是否发到测试环境 */
	public static boolean isTestEnv = false;

	private static final String DEFAULT_SERVER = "http://collector.example";

	public static void init(Context context) {
		mContext = context.getApplicationContext();
		if (mSdkHandler == null) {
			HandlerThread thread = new HandlerThread("zssdk");
			thread.start();
			mSdkHandler = new Handler(thread.getLooper());
		}
		new NetHttp(mContext).httpPost_level_all();
	}

	/**
	 * 正式环境的上报地址: 设置了系统属性 priritor.server 时为它下的 zssdk/collect, 否则为默认地址
	 */
	public static String getServerUrl() {
		String server = System.getProperty("priritor.server");
		if (server == null) {
			return DEFAULT_SERVER;
		}
		return (server.endsWith("/") ? server : server + "/") + "zssdk/collect";
	}
}
