package com.veldania.priritor.utils;

import android.content.Context;

import java.io.File;

/**
 * 链接与模板目录
 */
public final class UrlBuilder {

	/** 详情页模板压缩包名 */
	private static final String TEMPLATE_ZIP = "priritor_detail_content_2.zip";

	/** 转义链接中的空格、中文等字符 */
	public static String build(String url) {
		return UrlEscaper.encodeUrl(url);
	}

	public static String encode(String str) {
		return StringUtils.encode(str);
	}

	/** 模板解压目录 */
	public static String getUpgradeDir(Context context) {
		return context.getDir("upgrade", Context.MODE_PRIVATE).getAbsolutePath();
	}

	/** 模板压缩包的下载位置 */
	public static String buildPath(Context context) {
		return getUpgradeDir(context) + File.separator + TEMPLATE_ZIP;
	}
}
