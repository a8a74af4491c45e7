package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's menu creator (com.baoyz.swipemenulistview, not served by Maven
 * Central): fills the menu of each row.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
