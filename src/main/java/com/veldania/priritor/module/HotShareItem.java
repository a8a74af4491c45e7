package com.veldania.priritor.module;

/**
 * 广场热门分享列表的一条
 */
public class HotShareItem extends ReadableItem {
}
