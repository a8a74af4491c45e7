package com.veldania.priritor.module;

/**
 * 广场吐槽列表的一条
 */
public class TucaoItem extends ReadableItem {
}
