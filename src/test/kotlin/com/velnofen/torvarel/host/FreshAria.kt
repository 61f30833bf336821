package com.velnofen.torvarel.host

/**
 * Host side: a device starts each app launch in a fresh process, so Aria (the download library)
 * starts with no singletons. Robolectric keeps static state between the tests of one sandbox, and
 * Aria's singletons would keep the previous test's application, its closed record database and its
 * registered listeners: the next download then ends in a failure. reset() drops them, as a new
 * process would; call it before the app's modules are created.
 */
object FreshAria {
    private val singletons = listOf(
        "core.AriaManager", "core.AriaConfig", "core.config.Configuration",
        "orm.SqlHelper", "orm.DelegateWrapper", "orm.DelegateManager",
        "core.scheduler.TaskSchedulers", "core.scheduler.FailureTaskHandler", "core.common.ProxyHelper",
        "core.queue.DTaskQueue", "core.queue.UTaskQueue", "core.queue.DGroupTaskQueue", "core.queue.TaskFactory",
        "core.queue.pool.DLoadSharePool", "core.queue.pool.UploadSharePool", "core.queue.pool.DGLoadSharePool",
        "core.manager.ThreadTaskManager", "core.manager.TaskWrapperManager", "core.manager.DTaskWrapperFactory",
        "core.manager.UTaskWrapperFactory", "core.manager.DGTaskWrapperFactory",
        "core.command.NormalCmdFactory", "core.command.GroupCmdFactory", "core.group.SimpleSubRetryQueue",
        "core.download.target.DTargetFactory", "core.upload.target.UTargetFactory",
        "util.ComponentUtil", "util.DeleteDRecord", "util.DeleteURecord", "util.DeleteDGRecord", "util.DeleteM3u8Record",
    )

    @JvmStatic
    fun reset() {
        for (name in singletons) {
            val type = Class.forName("com.arialyy.aria.$name", false, FreshAria::class.java.classLoader)
            val field = type.declaredFields.first { it.name == "INSTANCE" || it.name == "Instance" }
            field.isAccessible = true
            field.set(null, null)
        }
    }
}
