// Stand-in for SmartRefreshLayout 1.x (see RefreshState): the classic pull-down header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

public class ClassicsHeader extends ClassicsAbstract<ClassicsHeader> implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        title.setText(textFor(RefreshState.None));
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh:
                return "释放立即刷新";
            case Refreshing:
            case RefreshReleased:
                return "正在刷新...";
            case RefreshFinish:
                return "刷新完成";
            default:
                return "下拉可以刷新";
        }
    }
}
