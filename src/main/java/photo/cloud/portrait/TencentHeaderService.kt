/*
 * Declares one POST call to the native host that returns a TecentRequestHeader. PortraitUploader
 * reads its url and header map to sign and send the portrait request.
 */
package photo.cloud.portrait

import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.MinerFactory
import com.renrolin.dataminer.annotation.HOSTURL
import com.renrolin.dataminer.annotation.POST
import com.renrolin.dataminer.annotation.Param
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.photo.edit.person.TecentRequestHeader

interface TencentHeaderService : MinerFactory {
    class TencentHeaderEntity : DataEntity<TecentRequestHeader>()

    @HOSTURL(domain = "native")
    @POST(
            dataType = TencentHeaderEntity::class,
            uri = "?service=App.Tools.GetTecentRequestHeader"
    )
    /**
     * PortraitUploader passes only payload and observer, so action, version, service and region
     * always take these defaults there.
     */
    fun requestTencentHeader(
            @Param("payload") payload: String = "",
            @Param("action") action: String = "SegmentPortraitPic",
            @Param("version") version: String = "2020-03-24",
            @Param("service") service: String = "bda",
            @Param("region") region: String = "ap-guangzhou",
            observer: DataMiner.DataMinerObserver?
    ): DataMiner
}
