/*
 * Contract for a first-level guide provider: one keyword with its list of child channels.
 */
package com.veldania.priritor.module.firstleader;

import java.util.List;

/**
 * 一级导读 一个provider，有keyword，一串 childs
 */
public interface GuideChildChannelProvider {
    String getKeyWord();

    List<GuideChildChannelBean> getChilds();
}
