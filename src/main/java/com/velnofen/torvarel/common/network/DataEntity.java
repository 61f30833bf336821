/*
 * Maps the server's nested envelope onto BaseMetaDataEntity, so the base reads the payload and
 * paging from the inner data rather than from the top level.
 */
package com.velnofen.torvarel.common.network;

import com.renrolin.dataminer.entity.BaseMetaDataEntity;

/**
 * The server's answer: {"status", "msg", "data": {"code", "msg", "data": T, "metadata"}}. A status
 * other than 200 is a logic error; data.code tells why a call with status 200 brought no data.
 */
public class DataEntity<T> extends BaseMetaDataEntity<T, DataPage> {

    public Data<T> data;

    public static class Data<T> {
        public int code;
        public String msg;
        public T data;
        public DataPage metadata;
    }

    @Override
    public T getResponseData() {
        // A missing inner object gives null, as does a null payload.
        return data != null ? data.data : null;
    }

    @Override
    public void setResponseData(T responseData) {
        if (data == null) {
            // Created on demand so a payload can be set on an entity that was never filled from
            // the server.
            data = new Data<>();
        }
        data.data = responseData;
    }

    @Override
    public DataPage getMetadata() {
        return data != null ? data.metadata : null;
    }
}
