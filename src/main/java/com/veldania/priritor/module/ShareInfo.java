package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 分享到微博的内容: 文字、链接、网络图片或本地图片; shareType 1 为带图分享
 */
public class ShareInfo implements Serializable {
	public String content;
	public String url;
	public String imageUrl;
	public String imagePath;
	public int shareType;
}
