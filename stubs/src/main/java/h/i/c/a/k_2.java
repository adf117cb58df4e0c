// Stand-in for the HMS task (obfuscated h.i.c.a.k_2): the result of work run off the caller's
// thread, or the exception it ended with.
package h.i.c.a;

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
}
