package com.veldania.priritor.utils;

/**
 * 版本号比较："5.2.10" 按段比数字，缺的段算 0
 */
public final class VersionUtil {

	/** version 比 current 新时为 true；相同或更旧为 false */
	public static boolean isNewer(String version, String current) {
		String[] a = version == null ? new String[0] : version.split("\\.");
		String[] b = current == null ? new String[0] : current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? VersionUtils.parseVersion(a[i]) : 0;
			int y = i < b.length ? VersionUtils.parseVersion(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
