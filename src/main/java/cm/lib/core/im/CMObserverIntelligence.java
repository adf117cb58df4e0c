/*
 * Keeps observers as WeakReference entries in a list guarded by locking on the list itself. An
 * observer that is reachable only from here can be collected, and it then disappears from
 * notifications. getObservers prunes cleared entries and returns strong references to the live
 * ones, which notifyObservers passes to the consumer outside the lock. Duplicate checks and
 * removal compare the referents with equals, never the reference objects. observeSticky ties an
 * observer's registration to a LifecycleOwner the same way the strong-reference list does.
 */
package cm.lib.core.im;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.scheduler.api.ObservableSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能消息转发，监听对象被回收时，自动取消监听
 */
public abstract class CMObserverIntelligence<T> implements ObservableSource<T> {


    /**
     * Only weak references are held, so a collected observer drops out without removeObserver. Cleared
     * entries stay until removeDeadRefs runs.
     */
    public List<WeakReference<T>> observers = new ArrayList<>();

    /**
     * Main-looper handler, so notifyObserversLater delivers on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Advances the index only when an entry survives, because removal shifts later entries left.
     * With [cleared, cleared, live], index 0 is removed twice and then the live entry is kept at
     * index 0. Callers already holding the lock can call this, because Java monitors are
     * reentrant.
     */
    private void removeDeadRefs() {
        synchronized (observers) {
            int i = 0;
            while (i < observers.size()) {
                if (observers.get(i).get() == null) {
                    observers.remove(i);
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * Cleared entries never match, and a null argument returns false at once. addObserver calls
     * this while already holding the same lock.
     */
    private boolean containsObserver(T t) {
        if (t == null) {
            return false;
        }
        synchronized (observers) {
            for (WeakReference<T> ref : observers) {
                T observer = ref.get();
                if (observer != null
                        && observer.equals(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyObserversLater(Consumer<T> consumer) {
        handler.post(() -> notifyObservers(consumer));
    }

    @Override
    public void observe(LifecycleOwner lifecycleOwner, T observer) {
        observeSticky(observer, lifecycleOwner);
    }

    @Override
    public void removeObserver(T t) {
        if (t == null) {
            return;
        }
        synchronized (observers) {
            // Only the first match is removed. addObserver stores at most one entry per equal
            // observer.
            for (int i = 0; i < observers.size(); i++) {
                // Cleared entries are skipped here but left in the list. Only removeDeadRefs
                // deletes them.
                T observer = observers.get(i).get();
                if (observer != null
                        && observer.equals(t)) {
                    observers.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void observeSticky(T t, LifecycleOwner lifecycleOwner) {
        // The anonymous lifecycle observer captures t strongly, so while the owner's lifecycle
        // holds that callback, t stays reachable and is not collected until the callback
        // unregisters.
        addObserver(t);
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (Lifecycle.Event.ON_PAUSE.equals(event)
                            && lifecycleOwner instanceof Activity
                            && ((Activity) lifecycleOwner).isFinishing()) {
                        removeObserver(t);
                        lifecycle.removeObserver(this);
                    } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
                        removeObserver(t);
                        lifecycle.removeObserver(this);
                    }
                }
            });
        }
    }

    @Override
    public void clear() {
        synchronized (observers) {
            // Drops live entries as well as cleared ones.
            observers.clear();
        }
    }

    public List<T> getObservers() {
        synchronized (observers) {
            // Pruning happens first, but a referent can still be cleared between pruning and
            // get(), which is why each get() is checked for null again.
            removeDeadRefs();
            List<T> observerList = new ArrayList<>();
            for (WeakReference<T> ref : observers) {
                T observer = ref.get();
                if (observer == null) {
                    continue;
                }
                observerList.add(observer);
            }
            return observerList;
        }
    }


    @Override
    public void notifyObservers(Consumer<T> consumer) {
        if (consumer == null) {
            return;
        }
        // The returned list holds strong references, so every observer in it stays alive until
        // this loop finishes.
        for (T listener : getObservers()) {
            consumer.accept(listener);
        }
    }


    @Override
    public void addObserver(T t) {
        if (t == null) {
            return;
        }
        synchronized (observers) {
            // Only a live referent equal to t blocks the add. A cleared entry never counts as a
            // duplicate.
            if (!containsObserver(t)) {
                WeakReference<T> reference = new WeakReference<>(t);
                observers.add(reference);
            }
        }
    }
}
