// Stand-in for SmartRefreshLayout 1.x (see RefreshState): a load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
