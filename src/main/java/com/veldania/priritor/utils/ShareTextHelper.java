package com.veldania.priritor.utils;

/**
 * 分享出去的链接
 */
public final class ShareTextHelper {

	/** 转义链接中的空格、中文等字符 */
	public static String encode(String url) {
		return UrlEscaper.encodeUrl(url);
	}

	/** 去掉身份参数后转义 */
	public static String buildShareUrl(String url) {
		return encode(StringUtils.cleanUrl(url));
	}
}
