package com.c.b;

import java.util.Date;

/**
 * 请求结果的状态：getTime() 是得到结果的时间，url 是请求的地址，tag 是发请求时调用方给的标记，msg 是失败时的说明（服务器给的，或错误本身的）。
 */
public class RequestStatus {

	private final Date time = new Date();
	public String url;
	public String tag;
	public String msg;

	public RequestStatus(String url, String tag) {
		this.url = url;
		this.tag = tag;
	}

	public Date getTime() {
		return time;
	}
}
