package h.n.a.o.i;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

/**
 * The weather home's pages: scrolling a page to the top through the page scroller that registered
 * (the home screen). The title bar reports a page's scroll offset; nothing reads it back.
 */
public interface HomeManager extends BaseModule, ObservableSource<HomeManager.PageScroller> {

    void scrollToTop(int page);

    void updateScrollOffset(int page, int offset);

    interface PageScroller {
        void scrollToTop(int page);
    }
}
