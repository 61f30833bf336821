/*
 * Declares three POST calls to the native host. One fetches a string header map for a payload; the
 * other two send face request parameters and get back a BeautyBean. Each call takes an observer
 * and returns a DataMiner.
 */
package app.beauty.makeup

import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.MinerFactory
import com.renrolin.dataminer.annotation.HOSTURL
import com.renrolin.dataminer.annotation.POST
import com.renrolin.dataminer.annotation.Param
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.photo.edit.beauty.BeautyBean

interface CloudFaceService : MinerFactory {

    /**
     * Wraps a map of header names to values, which is the dataType of requestVolcengineHeader.
     */
    class HeaderEntity : DataEntity<Map<String, String>>()

    /**
     * Shared result wrapper for both face calls below, carrying a BeautyBean.
     */
    class BeautyEntity : DataEntity<BeautyBean>()

    @HOSTURL(domain = "native")
    @POST(dataType = HeaderEntity::class, uri = "?service=App.Tools.GetVolcengineRequestHeader")
    fun requestVolcengineHeader(
            @Param("payload") payload: String = "",
            @Param("action") action: String = "FacePretty",
            @Param("version") version: String = "2020-08-26",
            observer: DataMiner.DataMinerObserver?
    ): DataMiner

    @HOSTURL(domain = "native")
    @POST(dataType = BeautyEntity::class, uri = "?service=App.Tools.RequestAlicloudFacebody")
    fun requestFaceMakeup(
            @Param("action") action: String = "FaceMakeup",
            @Param("requestParams") requestParams: Map<String, Any>,
            observer: DataMiner.DataMinerObserver?
    ): DataMiner

    /**
     * Same uri as requestFaceMakeup. The two calls differ only in their default action, FaceMakeup
     * versus FaceBeauty.
     */
    @HOSTURL(domain = "native")
    @POST(dataType = BeautyEntity::class, uri = "?service=App.Tools.RequestAlicloudFacebody")
    fun requestFaceBeauty(
            @Param("action") action: String = "FaceBeauty",
            @Param("requestParams") requestParams: Map<String, Any>,
            observer: DataMiner.DataMinerObserver?
    ): DataMiner
}
