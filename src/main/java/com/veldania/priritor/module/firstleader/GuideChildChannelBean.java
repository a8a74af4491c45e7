package com.veldania.priritor.module.firstleader;

/**
 * 引导第二步里一个分组下的子频道，选中后和第一步的频道一起订阅
 */
public class GuideChildChannelBean extends ChildGroupItem {
}
