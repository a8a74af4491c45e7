package com.veldania.priritor.live.utils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 直播接口的参数编码：参数表转成 json，再按表单值做 URL 编码，放在 lv_c 里发送
 */
public class LiveParamCodec {

	public static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		return URLEncoder.encode(new JSONObject(params).toString(), "UTF-8");
	}
}
