package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 广场热门 srp
 */
public class SubscribeSrp implements Serializable {
	public String keyword;
	public String srpId;
}
