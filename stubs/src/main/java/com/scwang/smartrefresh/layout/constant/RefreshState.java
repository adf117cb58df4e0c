// Stand-in for SmartRefreshLayout 1.x (not on Maven Central; the 2.x there is built for the old
// support library): the states a refresh layout goes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshReleased, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadReleased, LoadFinish
}
