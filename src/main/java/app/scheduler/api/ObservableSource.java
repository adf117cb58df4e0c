package app.scheduler.api;

import androidx.lifecycle.LifecycleOwner;

public interface ObservableSource<T>{
    void setValue(T t);
    @Deprecated void postValue(T t);
    void clear();
    /**
     * Argument order differs. observe takes the owner first, while observeSticky takes it last.
     */
    void observe(LifecycleOwner lifecycleOwner, T t);
    void observeSticky(T t,LifecycleOwner lifecycleOwner);
    void addListener(Consumer<T> consumer);
    void removeListener(Consumer<T> consumer);
    interface Consumer<T>{
        void accept(T t);
    }
}
