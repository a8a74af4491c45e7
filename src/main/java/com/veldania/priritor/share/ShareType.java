package com.veldania.priritor.share;

/**
 * Share targets of the menus; ShareTypeLists gives each its id and icon, the title is the name.
 */
public enum ShareType {
	搜悦好友, QQ, QQ空间, 微信, 朋友圈, 微博, 兴趣圈
}
