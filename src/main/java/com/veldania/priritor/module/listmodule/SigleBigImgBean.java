package com.veldania.priritor.module.listmodule;

import java.util.Map;

/**
 * 单张大图 / 视频item
 */
public class SigleBigImgBean extends BaseListData {
	private String bigImgUrl;	// 大图
	private String phoneImageUrl;	// 视频地址
	private String duration;	// 时长
	private int imgRatio;	// 高宽比例 x100
	private Map<String, String> titleIcon;	// 标题角标

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public String getPhoneImageUrl() {
		return phoneImageUrl;
	}

	public String getDuration() {
		return duration;
	}

	public int getImgRatio() {
		return imgRatio;
	}

	public Map<String, String> getTitleIcon() {
		return titleIcon;
	}
}
