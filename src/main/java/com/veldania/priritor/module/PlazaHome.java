package com.veldania.priritor.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场首页：头部（积分入口、广告）和列表
 */
public class PlazaHome {
	public Head head;
	public List<PlazaItem> body;

	public static class Head {
		public Score score;
		public ArrayList<PlazaAd> adList;
	}

	/** 积分入口，url 后接 token 打开 */
	public static class Score {
		public String title;
		public String url;
	}
}
