package com.veldania.priritor.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veldania.priritor.MainApplication;

/**
 * 应用版本与模板版本号
 */
public final class VersionUtils {

	private static PackageInfo getPackageInfo() {
		MainApplication app = MainApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}

	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	/** 取版本串中的数字, 如 "detail_content_2" 为 2; 没有数字为 0 */
	public static int parseVersion(String version) {
		String digits = version == null ? "" : version.replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}
