/*
 * Declares the account endpoints as annotated POST calls. @HOSTURL picks the host by a domain key,
 * @POST gives the service uri and the entity class the reply is parsed into, and @Param names each
 * form field. Every method takes a nullable observer and returns a DataMiner for that request. The
 * polling config goes to the "polling" host, and every user and SMS call goes to "native".
 */
package app.account.api

import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.MinerFactory
import com.renrolin.dataminer.annotation.HOSTURL
import com.renrolin.dataminer.annotation.POST
import com.renrolin.dataminer.annotation.Param
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.user.PollingData

/**
 * Token and mobile parameters default to empty strings, and getSmsCode sends type "login" unless
 * given another value. mobileLogin and getUserInfo parse their replies into UserEntity; the other
 * calls use DataEntity or PollingData.
 */
interface UserApi : MinerFactory {

    /**
     * 读取云控制参数
     */
    @HOSTURL(domain = "polling")
    @POST(dataType = PollingData::class, uri = "/app-control/polling.config")
    fun getPollingConfig(observer: DataMiner.DataMinerObserver?): DataMiner

    /**
     * 使用 token 自动登录
     */
    @HOSTURL(domain = "native")
    @POST(dataType = DataEntity::class, uri = "?service=App.User.AutoLogin")
    fun autoLogin(
        @Param("token")token: String = "",
        observer: DataMiner.DataMinerObserver?
    ): DataMiner

    /**
     * 手机号登录
     */
    @HOSTURL(domain = "native")
    @POST(dataType = UserEntity::class, uri = "?service=App.User.MobileLogin")
    fun mobileLogin(
        @Param("mobile")mobile: String = "",
        @Param("code")smsCode: String = "",
        observer: DataMiner.DataMinerObserver?
    ): DataMiner

    /**
     * 获取用户信息
     */
    @HOSTURL(domain = "native")
    @POST(dataType = UserEntity::class, uri = "?service=App.User.GetInfo")
    fun getUserInfo(
        @Param("token")token: String = "",
        observer: DataMiner.DataMinerObserver?
    ): DataMiner

    /**
     * 删除账号
     */
    @HOSTURL(domain = "native")
    @POST(dataType = DataEntity::class, uri = "?service=App.User.DeleteAcount")
    fun deleteAccount(
        @Param("token")token: String = "",
        observer: DataMiner.DataMinerObserver?
    ): DataMiner

    /**
     * 获取短信验证码
     */
    @HOSTURL(domain = "native")
    @POST(dataType = DataEntity::class, uri = "?service=App.Tools.GetSmsCode")
    fun getSmsCode(
        @Param("mobile")mobile: String = "",
        @Param("type")type: String = "login",
        observer: DataMiner.DataMinerObserver?
    ): DataMiner
}
