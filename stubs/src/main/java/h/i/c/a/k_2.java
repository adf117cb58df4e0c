// Stand-in for the HMS task (obfuscated h.i.c.a.k_2): the result of work run off the caller's
// thread, or the exception it ended with; listeners hear of it on the main thread.
package h.i.c.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class k_2<T> {
    final FutureTask<T> future;

    k_2(FutureTask<T> future) {
        this.future = future;
    }

    /** Waits for the work; its exception comes back wrapped in a RuntimeException. */
    public T getResult() {
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the work; null when it succeeded. */
    public Exception getException() {
        try {
            future.get();
            return null;
        } catch (ExecutionException e) {
            return e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            return e;
        }
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    /** Once the work succeeds, the listener gets its result on the main thread. */
    public k_2<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        whenDone(() -> {
            if (getException() == null) {
                listener.onSuccess(getResult());
            }
        });
        return this;
    }

    /** Once the work fails, the listener gets its exception on the main thread. */
    public k_2<T> addOnFailureListener(OnFailureListener listener) {
        whenDone(() -> {
            Exception e = getException();
            if (e != null) {
                listener.onFailure(e);
            }
        });
        return this;
    }

    private void whenDone(Runnable onMain) {
        n_2.f(() -> {
            getException();
            new Handler(Looper.getMainLooper()).post(onMain);
            return null;
        });
    }
}
