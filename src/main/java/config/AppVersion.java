package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.utils.VersionUtils;

/**
 * 版本相关: 本次启动是否是升级(或新装)后的第一次
 */
public class AppVersion {

	private static Boolean changed;

	/** 与上次运行的版本号不同. 同一进程内结果不变 */
	public static boolean isChanged() {
		if (changed == null) {
			SharedPreferences prefs = MainApplication.getInstance().getSharedPreferences("app_version",
					Context.MODE_PRIVATE);
			int current = VersionUtils.getVersionCode();
			changed = prefs.getInt("version_code", -1) != current;
			prefs.edit().putInt("version_code", current).apply();
		}
		return changed;
	}

	public static boolean isPriritorApp() {
		return AppInfo.isMainApp();
	}
}
