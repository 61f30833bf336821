/*
 * Hands runnables to one fixed pool shared by all callers.
 */
package f.t.a.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享线程池
 * <p>The pool is made on first use with the count set before it; a later setThreadCount no
 * longer changes it.</p>
 */
public class ThreadUtils {

    public static int threadCount = 4;

    public static ExecutorService executor;

    /**
     * Zero or negative counts are ignored and the previous value is kept, 4 by default.
     */
    public static void setThreadCount(int count) {
        if (count > 0) {
            threadCount = count;
        }
    }

    /**
     * Synchronized so two threads that call first at the same time can't each build a pool.
     */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadCount);
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
