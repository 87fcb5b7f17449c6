// Stands in for the SwipeMenuListView library's menu creator: fills a row's menu when it opens.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
