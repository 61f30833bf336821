package app.activity

import com.renrolin.dataminer.DataX

/**
 * 版本信息: this app's version name, and the path of a downloaded update package.
 */
object AppVersionInfo {

    private var apkPath: String = ""

    fun getVersionName(): String {
        val context = DataX.getApplicationContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    fun setApkPath(path: String) {
        apkPath = path
    }

    fun getApkPath(): String = apkPath
}
