/*
 * Carries the status and message shared by every response. Success means exactly 200, so any other
 * value, including an unset 0, counts as failure.
 */
package com.renrolin.dataminer.entity;

/**
 * 服务器返回的外层: status 200 为成功, 其他为逻辑错误 (如 406 未登录), msg 为说明
 */
public class ResultEntity {
    public static final int STATUS_SUCCESS = 200;

    public int status;
    public String msg;

    public int getResponseStatus() {
        return status;
    }

    public String getResponseMsg() {
        return msg;
    }

    public boolean isResponseSuccess() {
        return status == STATUS_SUCCESS;
    }
}
