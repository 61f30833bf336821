package app.core.feature.router

import app.router.RouterInitializer
import app.sdk.SdkModule
import com.alibaba.android.arouter.core.LogisticsCenter
import com.renrolin.module.Module
import java.io.File
import java.net.JarURLConnection

/**
 * 路由模块: registers the route tables that arouter-compiler generated from the @Route annotations,
 * then starts the router (RouterInitializer).
 */
class RouterModule : Module() {

    override fun onCreate() {
        super.onCreate()
        registerRouteTables()
        RouterInitializer.init(app, SdkModule.debug)
    }

    /**
     * ARouter finds its generated tables by scanning the app's dex files, or through the names its
     * Gradle plugin writes into LogisticsCenter. Here the tables are looked up on the class path
     * (a directory or a jar) and handed to LogisticsCenter's register; on a device the class path
     * lists no such package and ARouter's own dex scan finds them.
     */
    private fun registerRouteTables() {
        val dir = ROUTES_PACKAGE.replace('.', '/')
        val names = sortedSetOf<String>()
        val urls = javaClass.classLoader?.getResources(dir) ?: return
        for (url in urls) {
            when (url.protocol) {
                "file" -> File(url.toURI()).list()?.forEach { names.add(it) }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.use { jar ->
                    jar.entries().asSequence().map { it.name }
                        .filter { it.startsWith("$dir/") && it.indexOf('/', dir.length + 1) < 0 }
                        .forEach { names.add(it.substring(dir.length + 1)) }
                }
            }
        }
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        names.filter { name -> TABLES.any { name.startsWith(it) } && name.endsWith(".class") }
            .forEach { register.invoke(null, ROUTES_PACKAGE + "." + it.removeSuffix(".class")) }
    }

    companion object {
        private const val ROUTES_PACKAGE = "com.alibaba.android.arouter.routes"
        private val TABLES = listOf("ARouter\$\$Root\$\$", "ARouter\$\$Providers\$\$", "ARouter\$\$Interceptors\$\$")
    }
}
