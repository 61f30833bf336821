/*
 * Each request modifies the maps it receives, so returning a shared map carries changes over into
 * other requests.
 */
package com.renrolin.dataminer;

import androidx.collection.ArrayMap;

/**
 * 每个请求的默认请求头和参数; 返回的 Map 由该请求使用和修改
 */
public interface DefaultParamsProvider {
    ArrayMap<String, Object> getDefaultHeader();

    ArrayMap<String, Object> getDefaultParams();
}
