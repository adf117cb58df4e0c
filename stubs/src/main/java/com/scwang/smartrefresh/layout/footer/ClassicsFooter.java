// Stand-in for SmartRefreshLayout 1.x (see RefreshState): the classic load-more footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

public class ClassicsFooter extends ClassicsAbstract<ClassicsFooter> implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        title.setText(textFor(RefreshState.None));
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case ReleaseToLoad:
                return "释放立即加载";
            case Loading:
            case LoadReleased:
                return "正在加载...";
            case LoadFinish:
                return "加载完成";
            default:
                return "上拉加载更多";
        }
    }
}
