/*
 * Hands scroll-to-top requests to the registered page scrollers through the observer base's
 * notifyObservers; scroll offsets are accepted and dropped.
 */
package h.n.a.o.i;

import cm.lib.core.im.CMObserver;

public class HomeManagerImpl extends CMObserver<HomeManager.PageScroller> implements HomeManager {

    @Override
    public void scrollToTop(int page) {
        notifyObservers(scroller -> scroller.scrollToTop(page));
    }

    @Override
    public void updateScrollOffset(int page, int offset) {
    }
}
