package h.n.a.o.i;

import android.util.SparseIntArray;

import cm.lib.core.im.CMObserver;

public class HomeManagerImpl extends CMObserver<HomeManager.PageScroller> implements HomeManager {

    private final SparseIntArray offsets = new SparseIntArray();

    @Override
    public void scrollToTop(int page) {
        removeListener(scroller -> scroller.scrollToTop(page));
    }

    @Override
    public void updateScrollOffset(int page, int offset) {
        offsets.put(page, offset);
    }

    @Override
    public int getScrollOffset(int page) {
        return offsets.get(page);
    }
}
