package app.scheduler.api;

import d.r.y;

public interface ObservableSource<T>{
    void setValue(T t);
    @Deprecated void postValue(T t);
    void clear();
    /**
     * Argument order differs. observe takes y first, while observeSticky takes it last.
     */
    void observe(y lifecycleOwner, T t);
    void observeSticky(T t,y lifecycleOwner);
    void addListener(Consumer<T> consumer);
    void removeListener(Consumer<T> consumer);
    interface Consumer<T>{
        void accept(T t);
    }
}
