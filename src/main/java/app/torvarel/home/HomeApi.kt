/*
 * Declares the home-screen request for DataMiner as a POST to the "native" host with service
 * App.IdPhoto.Home. Its reply is parsed as HomeResponse, which wraps SHomeFormatData.
 */
package app.torvarel.home

import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.MinerFactory
import com.renrolin.dataminer.annotation.HOSTURL
import com.renrolin.dataminer.annotation.POST
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.home.SHomeFormatData

interface HomeApi : MinerFactory {

    @HOSTURL(domain = "native")
    @POST(uri = "?service=App.IdPhoto.Home", dataType = HomeResponse::class)
    fun requestFormats(observer: DataMiner.DataMinerObserver?): DataMiner

    class HomeResponse: DataEntity<SHomeFormatData>()

}
