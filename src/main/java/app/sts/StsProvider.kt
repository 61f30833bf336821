/*
 * Fetches STS credentials through StsService and passes them to the caller's callbacks on the UI
 * thread. fetchSts first checks connectivity, then starts the request with a StsObserver. The
 * observer rejects a missing or incomplete STS. Otherwise it sets refreshing, saves the STS to
 * KvStore as JSON under STS_KEY, and calls the success callback. Each failure reaches the caller
 * as a user-facing message, also posted to the UI thread.
 */
package app.sts

import app.sdk.KvStore
import app.sts.StsService.StsEntity
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.photo.oss.sts.STS
import com.tencent.mars.comm.NetStatusUtil

object StsProvider {

  var refreshing = false;
  private const val STS_KEY = "ali_sts_key"
  private const val STS_DURATION = 1200

  /**
   * 请求阿里STS
   */
  fun requestSts(onStsSuccess: ((STS) -> Unit), onStsFailure: ((String) -> Unit)) {
    resetSts()
    fetchSts(onStsSuccess, onStsFailure)
  }

  //执行STS请求
  private fun fetchSts(success: ((STS) -> Unit), failure: ((String) -> Unit)) {
    if (!NetStatusUtil.isConnected(DataX.getApplicationContext())) { //直接无网络显示错误
      TaskUtil.postOnUiThread { failure("无网络，请连接网络后重试") }
      return
    }
    (DataX.getMinerService(StsService::class.java) as StsService)
      .fetchAliSts(observer = StsObserver(failure, success)).work()
  }

  //加载缓存的STS
  private fun loadCachedSts(): STS? {
    return KvStore.getObject(STS_KEY, STS::class.java)
  }

  //存储STS
  fun saveSts(sts: STS) {
    KvStore.putValue(STS_KEY, sts)
  }

  private fun resetSts(): STS? {
    return null
  }

  private class StsObserver(
    val onStsFailure: (String) -> Unit,
    val onStsSuccess: (STS) -> Unit
  ) : DataMiner.DataMinerObserver {
    override fun onDataError(miner: DataMiner?, e: DataMiner.DataMinerError?): Boolean {
      TaskUtil.postOnUiThread { onStsFailure("网络链接超时，请稍后重试") }
      return true
    }

    override fun onDataSuccess(miner: DataMiner?) {
      // A null miner or null data both leave sts null and lead into the failure branch below.
      val entity = miner?.let { miner.data as StsEntity? }
      val sts: STS? = entity?.responseData

      if (sts == null) {
        TaskUtil.postOnUiThread { onStsFailure("异常错误，请重试") }
        return
      } else {
        // All three credential fields must be non-empty; if any one is missing, the request fails
        // the same way as a null STS.
        if (sts.AccessKeyId.isNullOrEmpty() || sts.SecurityToken.isNullOrEmpty() || sts.AccessKeySecret.isNullOrEmpty()) {
          TaskUtil.postOnUiThread { onStsFailure("异常错误，请重试") }
          return
        }
      }

      // The save runs before the success callback, so code reading STS_KEY from inside that
      // callback already sees the new value.
      TaskUtil.postOnUiThread {
        refreshing = true
        saveSts(sts)
        onStsSuccess(sts)
      }
    }
  }

}
