package com.veldania.priritor.GreenChina.fragments;

/**
 * One result page of GCSearchDataFragment. The parent clears every page, hands each the keyword,
 * channel list and sort type, and asks only the current page to load.
 */
public interface SearchFragmentListener {

    void loadData();

    void clearResult();

    void setKeyWord(String searchKeyWord);

    void resetList();

    void setChannelList(String channel_list);

    void setSortType(String sorttype);
}
