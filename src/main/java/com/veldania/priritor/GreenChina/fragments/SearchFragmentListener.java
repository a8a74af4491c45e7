package com.veldania.priritor.GreenChina.fragments;

/**
 * One result page of a search screen. GCSearchDataFragment clears every page, hands each the keyword,
 * channel list and sort type, and asks only the current page to load. The app's SearchDataFragment
 * pages (SearchDataPageFragment) also stop a refresh and load the next page, and spell the keyword
 * setter setKeyword, the web page (GCWebFragment) setWord: a page implements one of the three
 * spellings, each defaults to the next. The web page loads in reloadPage and shows its loading view
 * in reloadLoading, which loadData and clearResult default to.
 */
public interface SearchFragmentListener {

    default void loadData() {
        reloadPage();
    }

    default void reloadPage() {
        loadData();
    }

    default void clearResult() {
        reloadLoading();
    }

    default void reloadLoading() {
    }

    default void showLoading() {
    }

    default void setKeyWord(String searchKeyWord) {
        setKeyword(searchKeyWord);
    }

    default void setKeyword(String searchKeyWord) {
        setWord(searchKeyWord);
    }

    default void setWord(String searchKeyWord) {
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
