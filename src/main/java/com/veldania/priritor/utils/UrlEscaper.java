/*
 * Percent-escapes the characters that are not allowed in a URL but leaves reserved characters such
 * as "/", "?", "&" and "=" alone, so the structure of a full URL passes through. A null input
 * gives "".
 */
package com.veldania.priritor.utils;

import java.net.URLEncoder;

/**
 * URL 编码帮助类
 */
public final class UrlEscaper {
	@Deprecated
	public static String encodeUrl(String url) {
		if (url == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < url.length(); i++) {
			char ch = url.charAt(i);
			// All other ASCII characters, control characters included, are copied unchanged.
			// Because '%' is escaped, input that is already encoded is encoded twice, so "%20"
			// becomes "%2520".
			if (ch <= '~') {
				switch (ch) {
				case '"':
					sb.append("%22");
					break;
				case ' ':
					sb.append("%20");
					break;
				case '%':
					sb.append("%25");
					break;
				case '[':
					sb.append("%5B");
					break;
				case ']':
					sb.append("%5D");
					break;
				case '{':
					sb.append("%7B");
					break;
				case '|':
					sb.append("%7C");
					break;
				case '}':
					sb.append("%7D");
					break;
				case '^':
					sb.append("%5E");
					break;
				case '`':
					sb.append("%60");
					break;
				case '<':
					sb.append("%3C");
					break;
				case '>':
					sb.append("%3E");
					break;
				default:
					sb.append(ch);
					break;
				}
			} else {
				try {
					// Characters above '~' are encoded one code point at a time as UTF-8 bytes; for example
					// 'é' becomes "%C3%A9".
					int end = i + 1;
					// A surrogate pair is encoded as one code point, four UTF-8 bytes, and i = end
					// - 1 skips its low half.
					if (Character.isHighSurrogate(ch) && end < url.length()
							&& Character.isLowSurrogate(url.charAt(end)))
						end++;
					sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
					i = end - 1;
				} catch (Exception e) {
					// If encoding throws, the raw character is kept.
					sb.append(ch);
				}
			}
		}

		return sb.toString();
	}
}
