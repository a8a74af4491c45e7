package com.veldania.priritor.module;

/**
 * 广场原创列表的一条（发布参数见 SelfCreateItem）
 */
public class SelfCreateListItem extends ReadableItem {
}
