package h.n.a.o.i;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

/**
 * The weather home's pages: each page's scroll offset, and scrolling a page to the top through the
 * page scroller that registered (the home screen).
 */
public interface HomeManager extends BaseModule, ObservableSource<HomeManager.PageScroller> {

    void scrollToTop(int page);

    void updateScrollOffset(int page, int offset);

    int getScrollOffset(int page);

    interface PageScroller {
        void scrollToTop(int page);
    }
}
