package com.veldania.priritor.module;

/**
 * 广场顶列表的一条
 */
public class PraiseItem extends ReadableItem {
}
