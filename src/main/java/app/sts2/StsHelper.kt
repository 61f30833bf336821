/*
 * Supplies temporary COS credentials to callers through success and failure callbacks. requestSts
 * checks connectivity first. It then reuses a credential stored in KvStore if all three secrets
 * are present and the credential is younger than validSeconds; otherwise it asks the backend
 * through StsService with an StsObserver. The stsReady flag is shared state: reusing the cache
 * clears it, a fresh credential sets it, and isStsReady exposes it.
 */
package app.sts2

import app.sdk.KvStore
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.user.cos.sts.STS
import com.tencent.mars.comm.NetStatusUtil

/**
 * STS（临时密钥）处理工具类
 * 
 * 负责获取、验证和管理从腾讯云获取的临时密钥（STS）
 * STS用于对象存储服务（COS）的安全访问
 */
object StsHelper {

    /** STS密钥在应用存储中的key */
    const val STS_KEY = "sts_key"
    
    /** STS密钥的有效期（秒） */
    const val validSeconds = 1200

    /** STS是否为刚从接口请求获得（使用有效缓存时置为false） */
    private var stsReady = false

    /**
     * STS观察者，处理STS请求的结果
     * 
     * @property onStsFailure STS请求失败的回调函数
     * @property onStsSuccess STS请求成功的回调函数
     */
    class StsObserver(
        private val onStsFailure: (String) -> Unit,
        private val onStsSuccess: (STS) -> Unit
    ) : com.renrolin.dataminer.DataMiner.DataMinerObserver {

        /**
         * 请求失败时的回调
         * 
         * @param dataMiner 数据挖掘器
         * @param error 错误信息
         * @return 是否已处理错误
         */
        override fun onDataError(
            dataMiner: DataMiner?,
            error: DataMiner.DataMinerError?
        ): Boolean {
            // Every network error becomes one fixed timeout message, delivered on the UI thread.
            TaskUtil.postOnUiThread {
                onStsFailure("网络链接超时，请稍后重试")
            }
            return true
        }

        /**
         * 请求成功时的回调
         * 
         * @param dataMiner 数据挖掘器
         */
        override fun onDataSuccess(dataMiner: DataMiner?) {
            val stsResponse = dataMiner?.getData<StsService.StsResponse>()
            val sts = stsResponse?.responseData
            // A success response that holds no credential is turned into a failure, so
            // onStsSuccess never receives null.
            if (sts == null) {
                TaskUtil.postOnUiThread {
                    onStsFailure("异常错误，请重试")
                }
                return
            }
            // The flag and validateSts run in one UI-thread task. The success callback is posted
            // again, so it runs in a later task after both.
            TaskUtil.postOnUiThread {
                setStsReady(true)
                validateSts(sts)
                TaskUtil.postOnUiThread {
                    onStsSuccess(sts)
                }
            }
        }
    }

    /**
     * 获取到新的STS后调用，目前不做任何处理
     * 
     * @param sts STS对象
     */
    fun validateSts(sts: STS) {
    }

    /**
     * 读取缓存的STS
     * 
     * @return STS对象，如果不存在则返回null
     */
    private fun readCachedSts(): STS? {
        return KvStore.getObject(STS_KEY, STS::class.java)
    }

    /**
     * 加载缓存的STS并验证其有效性
     * 
     * 判断STS是否可用的条件：
     * 1. STS不为空
     * 2. sessionToken、tmpSecretId、tmpSecretKey不为空
     * 3. STS未过期（距离启动时间小于validSeconds秒）
     * 
     * @return 有效的STS对象，如果无效则返回null
     */
    private fun loadCachedSts(): STS? {
        val sts = readCachedSts()
        if (sts != null) {
            val credentials = sts.credentials
            val sessionToken = credentials?.sessionToken
            val tmpSecretId = credentials?.tmpSecretId
            val tmpSecretKey = credentials?.tmpSecretKey
            // Age is measured in seconds, comparing startTime with now/1000. With validSeconds at
            // 1200, a credential started 1,199 s ago is kept and one started 1,200 s ago is
            // refetched.
            val delt =
                (System.currentTimeMillis() / 1000 - sts.startTime) < validSeconds
            if (!sessionToken.isNullOrEmpty() && !tmpSecretId.isNullOrEmpty() && !tmpSecretKey.isNullOrEmpty() && delt) {
                // A credential reused from the cache is marked as not freshly fetched.
                stsReady = false
                return sts
            }
        }
        return null
    }

    /**
     * 获取STS的主方法
     * 
     * 流程：
     * 1. 检查网络连接
     * 2. 尝试从缓存读取可用的STS
     * 3. 如果缓存无效，则从后端API请求新的STS
     * 
     * @param onStsSuccess 成功的回调，传入STS对象
     * @param onStsFailure 失败的回调，传入错误信息
     */
    fun requestSts(onStsSuccess: (STS) -> Unit, onStsFailure: (String) -> Unit) {
        // Offline callers fail synchronously, before the cache is consulted. Even a valid cached
        // credential is not returned without a connection.
        if (!NetStatusUtil.isConnected(DataX.getApplicationContext())) {
            //没网
            onStsFailure("无网络，请连接网络后重试")
            return
        }
        val sts = loadCachedSts()
        if (sts != null) {
            // The cached path calls onStsSuccess synchronously on the caller's thread. The network
            // path answers later on the UI thread.
            onStsSuccess(sts)
        } else {
            requestStsByBusiness(onStsSuccess, onStsFailure)
        }
    }

    /**
     * 从后端API请求STS
     * 
     * @param onStsSuccess 成功的回调，传入STS对象
     * @param onStsFailure 失败的回调，传入错误信息
     */
    private fun requestStsByBusiness(onStsSuccess: (STS) -> Unit, onStsFailure: (String) -> Unit) {
        val miner: StsService =
            DataX.getMinerService(StsService::class.java)
        // The type argument keeps its default, and work() starts the request.
        miner.requestTencentSts(dataMinerObserver = StsObserver(onStsFailure, onStsSuccess)).work()
    }

    /**
     * 读取stsReady标志
     * 
     * @return stsReady标志的当前值
     */
    fun isStsReady(): Boolean {
        return stsReady
    }

    /**
     * 设置stsReady标志
     * 
     * @param ready 标志的新值
     */
    fun setStsReady(ready: Boolean) {
        stsReady = ready
    }
}
