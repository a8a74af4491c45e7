package com.veldania.priritor.utils;

/**
 * 应用配置的读写, 与 PreferenceHelper 共用同一份存储
 */
public final class AppConfigManager extends PreferenceHelper {

	private static AppConfigManager instance;

	public static synchronized AppConfigManager getInstance() {
		if (instance == null) {
			instance = new AppConfigManager();
		}
		return instance;
	}

	private AppConfigManager() {
	}
}
