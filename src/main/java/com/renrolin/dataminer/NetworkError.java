/*
 * Classifies result codes and maps them to messages for the fetch policies. Codes 1 to 3 are local
 * failures, used when no response exists; 200 and up are HTTP statuses; NOT_FINISHED marks a
 * request still running. The policies reach this class through the builder's NetworkErrorImp and
 * call isHttpSuccess on each status to choose between delivering the body and falling back to the
 * cache.
 */
package com.renrolin.dataminer;

import com.renrolin.dataminer.entity.ResultEntity;

public class NetworkError implements NetworkErrorImp {
    public static final int NOT_FINISHED = -1;

    public static final int SUCCESS = 0x00C8; // 200
    public static final int SUCCESS_MAX = 0x012B; // 299

    public static final int HTTP_CODE_401 = 0x0191; // 401
    public static final int HTTP_CODE_403 = 0x0193; // 403
    public static final int HTTP_CODE_404 = 0x0194; // 404
    public static final int HTTP_CODE_422 = 0x01A6; // 422
    public static final int HTTP_CODE_500 = 0x01F4; // 500

    public static final int ERROR_NO_NETWORK_CONNECTION = 0x0001;
    public static final int ERROR_SERVER_NOT_AVAILABLE = 0x0002;

    public static final int ERROR_TOO_MANY_REQUEST = 0x0003;

    @Override
    public boolean isConnectionError(int code) {
        // Local failure codes form the range 1 to 3, so a status such as 404 is never treated as a
        // connection error.
        return code >= ERROR_NO_NETWORK_CONNECTION && code <= ERROR_TOO_MANY_REQUEST;
    }

    @Override
    public boolean isHttpSuccess(int code) {
        // Besides 200 to 299, statuses 401, 403 and 422 also count as success, so the policies
        // deliver their body and may cache it; 404 and 500 do not count.
        return (code >= SUCCESS && code <= SUCCESS_MAX)
                || code == HTTP_CODE_401
                || code == HTTP_CODE_403
                || code == HTTP_CODE_422;
    }

    @Override
    public void onHttpError(DataMiner miner, ResultEntity entity) {

    }

    @Override
    public String stringOfNetorkError(int code) {
        // Only an exact 200 has its own message; 201 to 299 reach the default branch, which puts
        // the code into the text.
        switch (code) {
            case NOT_FINISHED:
                return "请求中...";
            case SUCCESS:
                return "请求成功";
            case HTTP_CODE_422:
                return "请求参数错误";
            case HTTP_CODE_403:
                return "请求校验失败, Sign 值错误";
            case HTTP_CODE_401:
                return "请先登录";
            case HTTP_CODE_404:
                return "接口不存在, 请检查接口地址";
            case HTTP_CODE_500:
                return "连接失败，请检查手机是否联网";
            case ERROR_NO_NETWORK_CONNECTION:
            case ERROR_SERVER_NOT_AVAILABLE:
                return "网络迷路了...";
            case ERROR_TOO_MANY_REQUEST:
                return "太多请求，请稍等";
            default:
                return "未知网路错误！[code: " + code + "]";


        }
    }
}
