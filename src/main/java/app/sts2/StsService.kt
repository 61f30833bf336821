/*
 * Declares the backend request for temporary credentials as an annotated MinerFactory interface.
 * StsHelper obtains an implementation from DataX.getMinerService. That implementation posts to the
 * native host and parses the body into StsResponse.
 */
package app.sts2

import com.renrolin.dataminer.DataMiner
import com.velnofen.torvarel.user.cos.sts.STS

/**
 * STS服务
 * 
 * 用于请求腾讯云对象存储（COS）的临时密钥（STS）
 * STS提供临时且受限的云API访问凭证
 */
interface StsService : com.renrolin.dataminer.MinerFactory {

    /**
     * 请求腾讯云STS
     * 
     * @param type STS类型，默认为"cos"（对象存储服务）
     * @param dataMinerObserver 数据挖掘观察者，用于处理请求结果
     * @return 数据挖掘实例
     */
    @com.renrolin.dataminer.annotation.HOSTURL(domain = "native")
    @com.renrolin.dataminer.annotation.POST(
        uri = "?service=App.Tools.GetTencentSts",
        dataType = StsResponse::class
    )
    /**
     * type is sent as the "type" parameter and defaults to cos. The observer receives the parsed
     * StsResponse or the error.
     */
    fun requestTencentSts(
        @com.renrolin.dataminer.annotation.Param("type") type: String = "cos",
        dataMinerObserver: DataMiner.DataMinerObserver?
    ): DataMiner

    /**
     * STS响应实体类
     * 
     * 继承自DataEntity，包含STS数据
     */
    class StsResponse : com.velnofen.torvarel.common.network.DataEntity<STS>()
}
