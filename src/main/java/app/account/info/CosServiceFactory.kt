package app.account.info

import com.renrolin.dataminer.DataX
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.auth.StaticCredentialProvider
import com.velnofen.torvarel.user.cos.sts.STS

/**
 * Builds the COS service for one upload from the temporary credentials of App.Tools.GetTencentSts.
 * region, isHttps and hostFormat are the settings of the storage host.
 */
object CosServiceFactory {
    var region = "ap-guangzhou"
    var isHttps = true
    var hostFormat = "\${bucket}.cos.\${region}.myqcloud.com"

    fun createService(sts: STS): CosXmlSimpleService {
        val config = CosXmlServiceConfig.Builder()
            .setRegion(region)
            .isHttps(isHttps)
            .setHostFormat(hostFormat)
            .builder()
        val credentials = SessionQCloudCredentials(
            sts.credentials?.tmpSecretId ?: "",
            sts.credentials?.tmpSecretKey ?: "",
            sts.credentials?.sessionToken ?: "",
            sts.startTime,
            sts.expiredTime
        )
        return CosXmlSimpleService(DataX.getApplicationContext(), config, StaticCredentialProvider(credentials))
    }
}
