package com.veldania.priritor.module;

/**
 * 微博搜索结果里的一条微博
 */
public class WeiboItem extends Weibo {
}
