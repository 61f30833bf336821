/*
 * Declares the POST request that fetches STS credentials from the native host, with the response
 * typed as StsEntity.
 */
package app.sts

import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.MinerFactory
import com.renrolin.dataminer.annotation.HOSTURL
import com.renrolin.dataminer.annotation.POST
import com.renrolin.dataminer.annotation.Param
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.photo.oss.sts.STS

interface StsService : MinerFactory {

  @HOSTURL(domain = "native")
  @POST(dataType = StsEntity::class, uri = "?service=App.Tools.GetAliCloudSts")
  fun fetchAliSts(
    @Param("type") type: String = "cos",
    observer: DataMiner.DataMinerObserver?
  ): DataMiner

  /**
   * The response type named in the POST annotation; StsProvider reads its responseData as the STS,
   * which may be null.
   */
  class StsEntity : DataEntity<STS?>()

}
