package com.veldania.priritor.ydypt.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * "我的"页面的栏目，category 为 reader（阅读）、setting（设置）等
 */
public class MineBean implements Serializable {
	private ArrayList<MineInfo> mineInfo;

	public ArrayList<MineInfo> getMineInfo() {
		return mineInfo;
	}

	public static class MineInfo implements Serializable {
		private String category;
		private String id;

		public String getCategory() {
			return category;
		}

		public String getId() {
			return id;
		}
	}
}
