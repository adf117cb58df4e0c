package app.scheduler.api;

import androidx.lifecycle.LifecycleOwner;

public interface ObservableSource<T>{
    void removeObserver(T t);
    @Deprecated void addObserver(T t);
    void clear();
    /**
     * Argument order differs. observe takes the owner first, while observeSticky takes it last.
     */
    void observe(LifecycleOwner lifecycleOwner, T t);
    void observeSticky(T t,LifecycleOwner lifecycleOwner);
    void notifyObserversLater(Consumer<T> consumer);
    void notifyObservers(Consumer<T> consumer);
    interface Consumer<T>{
        void accept(T t);
    }
}
