/*
 * Maintains a registry of observers that any thread may use, because every read and write
 * synchronizes on the observers list itself. observe and observeSticky register an observer and,
 * given a LifecycleOwner, unregister it when that owner is destroyed, or earlier at ON_PAUSE when
 * the owner is an Activity that is finishing. notifyObservers calls the consumer on a snapshot
 * taken by getObservers, so the lock is not held while callbacks run. notifyObserversLater posts
 * that same pass to the main thread.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps observers in a list without duplicates. addObserver adds one, removeObserver removes it, and
 * notifyObservers passes each current observer to a consumer.
 */
public abstract class CMObserver<T> implements ObservableSource<T> {

    /**
     * Guarded by locking on this list object, so any outside code that touches the public field
     * directly must lock it too.
     */
    public List<T> observers = new ArrayList<>();

    /**
     * Bound to the main looper, so notifyObserversLater always runs consumers on the main thread,
     * whatever thread calls it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void notifyObserversLater(Consumer<T> consumer) {
        handler.post(() -> notifyObservers(consumer));
    }

    @Override
    public void observe(LifecycleOwner lifecycleOwner, T observer) {
        // Same behaviour as observeSticky, with the arguments in the opposite order.
        observeSticky(observer, lifecycleOwner);
    }

    @Override
    public void removeObserver(T t) {
        if (t == null) {
            return;
        }
        synchronized (observers) {
            // Both calls match by equals, and addObserver keeps at most one equal entry, so
            // removing the first match clears the observer completely.
            if (observers.contains(t)) {
                observers.remove(t);
            }
        }
    }

    @Override
    public void observeSticky(T t, LifecycleOwner lifecycleOwner) {
        addObserver(t);
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // An Activity owner that is finishing drops the observer at ON_PAUSE, before
                    // ON_DESTROY arrives, and any other owner waits for ON_DESTROY. The callback
                    // also unregisters itself, so the removal happens once.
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

    public List<T> getObservers() {
        synchronized (observers) {
            // The copy is made under the lock and then iterated without it, so consumers may add
            // or remove observers during notification without disturbing the loop.
            return new ArrayList<>(observers);
        }
    }

    @Override
    public void clear() {
        synchronized (observers) {
            observers.clear();
        }
    }


    @Override
    public void notifyObservers(Consumer<T> consumer) {
        if (consumer == null) {
            return;
        }
        // An observer removed while this loop runs can still receive this one call, because the
        // snapshot was taken before the removal.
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
            // Duplicates are detected with equals, so registering the same observer twice leaves a
            // single entry.
            if (!observers.contains(t)) {
                observers.add(t);
            }
        }
    }
}
