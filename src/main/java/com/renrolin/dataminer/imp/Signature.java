/*
 * Lets a request's parameters be signed by changing the builder in place.
 */
package com.renrolin.dataminer.imp;

import com.renrolin.dataminer.DataMiner;

/**
 * 请求参数签名
 */
public interface Signature {
    void calculateSignature(DataMiner.DataMinerBuilder builder);
}
