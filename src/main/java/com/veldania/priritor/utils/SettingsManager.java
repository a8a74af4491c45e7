package com.veldania.priritor.utils;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.live.utils.NetworkUtils;

/**
 * 阅读设置: 图片、字号
 */
public final class SettingsManager {

	private static SettingsManager instance;

	public static synchronized SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		return instance;
	}

	private SettingsManager() {
	}

	public boolean isShowPictures() {
		return !PreferenceHelper.getInstance().isNoPicMode(MainApplication.getInstance());
	}

	/** 是否显示图片（无图模式关闭时） */
	public boolean isImageMode() {
		return isShowPictures();
	}

	public boolean canLoadImage() {
		return isShowPictures();
	}

	/** 未开 "仅 wifi 下加载图片" 时, 移动网络下提示切换无图模式 */
	public boolean needNoPictureHint() {
		return !PreferenceHelper.getInstance().isOnlyWifiImage(MainApplication.getInstance());
	}

	public boolean isWifiConnected() {
		return NetworkUtils.getNetType(MainApplication.getInstance()) == 2;
	}

	/** 详情页字号(sp) */
	public int getFontSize() {
		return (int) PreferenceHelper.getInstance().getFontSize(MainApplication.getInstance());
	}
}
