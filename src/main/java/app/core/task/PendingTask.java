package app.core.task;

/**
 * 等待定位权限结果的任务：LocationCache 在权限被拒后运行并清掉它
 */
public class PendingTask {

    public static Runnable task;

    public static void run() {
        Runnable pending = task;
        task = null;
        if (pending != null) {
            pending.run();
        }
    }
}
