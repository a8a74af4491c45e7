package com.veldania.priritor.adapter.baselistadapter;

/**
 * 提供列表所在频道的 ListManager，轮播图的统计用它
 */
public interface ListStateProvider {

    String getChannel();
}
