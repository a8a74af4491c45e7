package com.veldania.priritor.utils;

/**
 * 用户名的显示
 */
public final class NameUtils {

	/** 空名显示为空串；手机号做用户名时中间四位显示为 ****，如 138****5678 */
	public static String formatName(String name) {
		if (name == null) {
			return "";
		}
		if (name.matches("1\\d{10}")) {
			return name.substring(0, 3) + "****" + name.substring(7);
		}
		return name;
	}
}
