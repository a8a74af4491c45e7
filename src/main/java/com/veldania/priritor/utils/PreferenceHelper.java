package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.live.utils.NetworkUtils;

/**
 * 应用设置与状态, 存在应用默认的 SharedPreferences 中
 */
public class PreferenceHelper {

	/** 详情页字号: 大、中、小对应的 sp */
	private static final float FONT_BIG = 20.0F;
	private static final float FONT_MIDDLE = 18.0F;
	private static final float FONT_SMALL = 16.0F;

	private static PreferenceHelper instance;

	public static synchronized PreferenceHelper getInstance() {
		if (instance == null) {
			instance = new PreferenceHelper();
		}
		return instance;
	}

	protected PreferenceHelper() {
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
	}

	public String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void put(String key, boolean value) {
		putBoolean(key, value);
	}

	public void put(String key, int value) {
		putInt(key, value);
	}

	public void remove(String key) {
		prefs().edit().remove(key).commit();
	}

	/** 只在 wifi 下加载图片 */
	public boolean isOnlyWifiImage(Context context) {
		return getBoolean("only_wifi_image", false);
	}

	public void setOnlyWifiImage(Context context, boolean onlyWifi) {
		putBoolean("only_wifi_image", onlyWifi);
	}

	public boolean isWifiOnly(Context context) {
		return isOnlyWifiImage(context);
	}

	/** 当前不加载图片: 开了只在 wifi 下加载图片且不在 wifi 下 */
	public boolean isNoPicMode(Context context) {
		return isOnlyWifiImage(context) && NetworkUtils.getNetType(context) != 2;
	}

	/** size 为 big、middle、small */
	public void setFontSize(String size, Context context) {
		putString("font_size", size);
	}

	/** 详情页字号(sp), 默认中号 */
	public float getFontSize(Context context) {
		String size = getString("font_size", "middle");
		if ("big".equals(size))
			return FONT_BIG;
		if ("small".equals(size))
			return FONT_SMALL;
		return FONT_MIDDLE;
	}

	/** 刚订阅的 srp, 首页刷新时定位到它 */
	public void saveSrpId(String srpId) {
		putString("suber_id", srpId);
	}

	public void saveSubscribedSrpId(String srpId) {
		saveSrpId(srpId);
	}

	public void addSubscribedSrpId(String srpId) {
		saveSrpId(srpId);
	}

	/** 订阅列表的提示是否已点掉 */
	public boolean isSubTipsClicked() {
		return getBoolean("sub_tips_clicked", false);
	}

	public void setSubTipsClicked(boolean clicked) {
		putBoolean("sub_tips_clicked", clicked);
	}

	/** 订阅推送开关 */
	public void setSubSwitch(boolean on) {
		putBoolean("sub_switch", on);
	}
}
