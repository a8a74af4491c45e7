package com.veldania.priritor.module;

/**
 * 微博搜索结果里推荐的热门微博
 */
public class HotWeibo extends Weibo {
}
