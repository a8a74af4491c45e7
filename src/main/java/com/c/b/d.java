package com.c.b;

import java.util.Date;

/**
 * 请求结果的状态：k() 是得到结果的时间。
 */
public class d {

	private final Date time = new Date();

	public Date k() {
		return time;
	}
}
