/*
 * One process-wide single-thread executor: tasks passed to execute run one at a time, in
 * submission order.
 */
package app.sdk.tracking.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报日志的数据库任务，单线程依次执行
 */
public class TaskExecutor {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
