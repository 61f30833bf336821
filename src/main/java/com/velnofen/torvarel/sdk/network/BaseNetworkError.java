/*
 * Adapts the networking library's error hooks: HTTP logic errors go to the SDK's optional log
 * callback, and numeric error codes become Chinese user-facing messages.
 */
package com.velnofen.torvarel.sdk.network;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.NetworkError;
import com.renrolin.dataminer.entity.ResultEntity;
import app.sdk.SdkModule;

public class BaseNetworkError extends NetworkError {

    /**
     * 逻辑错误
     */
    @Override
    public void onHttpError(DataMiner builder, ResultEntity resultEntity) {
        // With no log callback registered, the status and message of the failed result are
        // discarded.
        if(SdkModule.getLogCallback()!=null)
            SdkModule.getLogCallback().onLog(resultEntity.getResponseStatus(), resultEntity.getResponseMsg());
    }

    @Override
    public String stringOfNetorkError(int errorCode) {
        String errStr;
        // Codes mix small library states (-1 in progress, 1 disconnected, 2 failed, 3 too many
        // requests) with HTTP statuses such as 403, 404 or 500.
        switch (errorCode) {
            case 1:
                errStr = "网络连接断开了...";
                break;
            case 2:
                errStr = "请求失败，请检查网络";
                break;
            case 406:
                errStr = "请先登录";
                break;
            case 200:
                errStr = "请求成功";
                break;
            case -1:
                errStr = "请求中...";
                break;
            case 422:
                errStr = "请求参数错误";
                break;
            case 403:
                errStr = "请求校验失败, Sign 值错误";
                break;
            case 404:
                errStr = "接口不存在, 请检查接口地址";
                break;
            case 3:
                errStr = "太多请求，请稍等";
                break;
            case 500:
                errStr = "连接失败，请检查手机是否联网";
                break;
            // Any other code gets a generic message that embeds it, e.g. 401 yields text ending in
            // "[code: 401]".
            default:
                errStr = "未知网路错误！" + "[code: " + errorCode + "]";

                break;
        }
        return errStr;
    }
}
