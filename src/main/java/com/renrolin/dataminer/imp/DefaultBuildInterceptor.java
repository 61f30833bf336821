/*
 * Picks the request url. In debug with MOCK it is the mock address plus uri, otherwise the base
 * address plus uri, and with neither it is the uri alone.
 */
package com.renrolin.dataminer.imp;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.DataX;
import com.renrolin.dataminer.annotation.MOCK;
import com.renrolin.dataminer.entity.ResultEntity;

/**
 * 默认拦截器: 地址 = baseUrl + uri; 调试模式下有 MOCK 时改用模拟地址
 */
public class DefaultBuildInterceptor implements BuildInterceptor {

    @Override
    public void buildInterceptor(DataMiner.DataMinerBuilder builder, String baseUrl, MOCK mockAnnotation, String uri) {
        String url = uri;
        if (mockAnnotation != null && DataX.DEBUG) {
            // ResultEntity is the annotation's default, so only an explicitly given type overrides
            // the builder's.
            if (!mockAnnotation.dataType().equals(ResultEntity.class))
                builder.dataType(mockAnnotation.dataType());
            url = mockAnnotation.uri() + uri;
        } else if (baseUrl != null) {
            url = baseUrl + uri;
        }
        builder.url(url);
    }
}
