/*
 * DataMiner asks isHttpSuccess before parsing a response, and stringOfNetorkError for every
 * network error's message.
 */
package com.renrolin.dataminer;

import com.renrolin.dataminer.entity.ResultEntity;

/**
 * 网络错误的判定与提示
 */
public interface NetworkErrorImp {
    boolean isConnectionError(int code);

    boolean isHttpSuccess(int code);

    /**
     * 服务器返回了内容, 但其中的状态不是成功 (逻辑错误)
     */
    void onHttpError(DataMiner miner, ResultEntity entity);

    String stringOfNetorkError(int code);
}
