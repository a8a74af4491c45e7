package com.veldania.priritor.utils;

import android.graphics.Color;

import com.veldania.priritor.common.utils.TimeFormatter;
import com.veldania.priritor.module.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字符串工具类
 */
public final class StringUtils {

	/** 分享描述的最大长度 */
	private static final int BRIEF_LENGTH = 100;

	/** 首次看到某条预告时的本地时间与服务器时间之差, 按预告id保存 */
	private static final Map<Long, Long> foreshowOffsets = new HashMap<Long, Long>();

	public static boolean isEmpty(Object str) {
		return str == null || str.toString().trim().length() == 0;
	}

	public static boolean isNotEmpty(Object str) {
		return !isEmpty(str);
	}

	/**
	 * 与 String.compareTo 相同, null 排在最前
	 */
	public static int compare(String a, String b) {
		if (a == b)
			return 0;
		if (a == null)
			return -1;
		if (b == null)
			return 1;
		return a.compareTo(b);
	}

	public static String firstNotEmpty(String first, String second) {
		return isNotEmpty(first) ? first : (second == null ? "" : second);
	}

	/** 标题为空时用描述代替 */
	public static String getTitle(String title, String description) {
		return firstNotEmpty(title, truncate(description, BRIEF_LENGTH));
	}

	public static String pickTitle(String title, String description) {
		return getTitle(title, description);
	}

	public static String getShareTitle(String title, String description) {
		return getTitle(title, description);
	}

	public static String chooseTitle(String title, String description) {
		return getTitle(title, description);
	}

	/** 分享用的描述: 去掉标签和换行, 超长截断 */
	public static String getBrief(String description) {
		return truncate(clean(description), BRIEF_LENGTH);
	}

	public static String getDescription(String description) {
		return getBrief(description);
	}

	public static String getShareDesc(String description) {
		return getBrief(description);
	}

	public static String abbreviate(String description) {
		return getBrief(description);
	}

	public static String formatDescription(String description) {
		return getBrief(description);
	}

	/** 超过 length 个字符时截断 */
	public static String truncate(String str, int length) {
		if (str == null)
			return "";
		return str.length() > length ? str.substring(0, length) : str;
	}

	/** 去掉 html 标签、换行和首尾空白 */
	public static String clean(String str) {
		if (str == null)
			return "";
		return str.replaceAll("<[^>]*>", "").replaceAll("[\\r\\n]+", " ").trim();
	}

	public static String trimTitle(String title) {
		return clean(title);
	}

	/** 合并连续空白 */
	public static String normalize(String keyword) {
		if (keyword == null)
			return "";
		return keyword.trim().replaceAll("\\s+", " ");
	}

	/**
	 * 去掉客户端拼在链接上的身份参数(token、imei), 用于分享和收藏
	 */
	public static String cleanUrl(String url) {
		if (url == null)
			return "";
		String result = url.replaceAll("(?<=[?&])(token|imei)=[^&#]*&?", "");
		if (result.endsWith("&") || result.endsWith("?"))
			result = result.substring(0, result.length() - 1);
		return result;
	}

	public static String normalizeUrl(String url) {
		return cleanUrl(url);
	}

	public static String formatUrl(String url) {
		return cleanUrl(url);
	}

	/** 以 // 开头的图片地址补上协议 */
	public static String fixImageUrl(String url) {
		if (url == null)
			return "";
		url = url.trim();
		return url.startsWith("//") ? "http:" + url : url;
	}

	public static boolean isUrl(String str) {
		return str != null && (str.startsWith("http://") || str.startsWith("https://"));
	}

	public static String encode(String str) {
		if (str == null)
			return "";
		try {
			return URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	public static String urlEncode(String str) {
		return encode(str);
	}

	public static String join(List<?> list, String separator) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0)
					sb.append(separator);
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}

	/** 关键词和 srpId 都有时, 当前内容属于某个 srp */
	public static boolean isSpecialSrp(String keyword, String srpId) {
		return isNotEmpty(keyword) && isNotEmpty(srpId);
	}

	public static boolean isPresetSrp(String keyword, String srpId) {
		return isSpecialSrp(keyword, srpId);
	}

	/** 刷新时间(毫秒字符串)转成 "刚刚"、"5分钟前" 等 */
	public static String formatTime(Object time) {
		return time == null ? "" : TimeFormatter.formatRelativeTime(time.toString());
	}

	public static String convertTime(String time) {
		return formatTime(time);
	}

	public static String formatRefreshTime(String time) {
		return formatTime(time);
	}

	public static String formatUpdateTime(String time) {
		return formatTime(time);
	}

	/** 毫秒字符串转成 yyyy-MM-dd HH:mm, 无法解析时原样返回 */
	public static String formatDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.parseLong(date));
		} catch (Exception e) {
			return date;
		}
	}

	/** 数量超过一万显示为 "1.2万" */
	public static String formatCount(long count) {
		if (count < 10000)
			return String.valueOf(count);
		return String.format("%.1f万", count / 10000f);
	}

	/** 颜色串 "#ff0000,#00ff00" 解析成颜色值列表 */
	public static List<Integer> parseColors(String colors) {
		List<Integer> list = new ArrayList<Integer>();
		if (colors != null) {
			for (String c : colors.split(",")) {
				if (c.trim().length() > 0)
					list.add(Color.parseColor(c.trim()));
			}
		}
		return list;
	}

	/**
	 * 直播预告距开始的毫秒数. 服务器时间与本地时间的差按预告id记下,
	 * 之后再算时不受列表重绑的影响
	 */
	public static long getForeshowInterval(long beginTime, long serverTime, long foreshowId) {
		Long offset = foreshowOffsets.get(foreshowId);
		if (offset == null) {
			offset = System.currentTimeMillis() - serverTime;
			foreshowOffsets.put(foreshowId, offset);
		}
		return beginTime - (System.currentTimeMillis() - offset);
	}

	/** 给网页链接补上登录用户的 token 和用户名 */
	public static void appendExtraParams(String url, User user, StringBuilder sb) {
		if (user != null) {
			sb.append("&token=").append(encode(user.token())).append("&username=").append(encode(user.userName()));
		}
	}
}
