// Stand-in for the HMS tasks helper (obfuscated h.i.c.a.n_2): runs a Callable on a background
// thread and hands back its task.
package h.i.c.a;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public final class n_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ml-task");
        t.setDaemon(true);
        return t;
    });

    private n_2() {
    }

    public static <T> k_2<T> f(Callable<T> callable) {
        FutureTask<T> future = new FutureTask<>(callable);
        EXECUTOR.execute(future);
        return new k_2<>(future);
    }

}
