package com.veldania.priritor.GreenChina.fragments;

/**
 * One result page of a search screen. GCSearchDataFragment clears every page, hands each the keyword,
 * channel list and sort type, and asks only the current page to load. The app's SearchDataFragment
 * pages (SearchDataPageFragment) also stop a refresh and load the next page, and spell the keyword
 * setter setKeyword: a page implements one of the two spellings, each defaults to the other.
 */
public interface SearchFragmentListener {

    void loadData();

    default void clearResult() {
    }

    default void setKeyWord(String searchKeyWord) {
        setKeyword(searchKeyWord);
    }

    default void setKeyword(String searchKeyWord) {
        setKeyWord(searchKeyWord);
    }

    default void resetList() {
    }

    default void stopRefresh() {
    }

    default void loadNextPage() {
    }

    void setChannelList(String channel_list);

    void setSortType(String sorttype);
}
