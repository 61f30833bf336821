/*
 * Assembles library requests directly: create() copies every request piece into a new builder and
 * passes it to builder(), which runs the globally configured signature and then the build
 * interceptor before building. Either hook is skipped when DataX has no builder or the hook is
 * null.
 */
package com.velnofen.torvarel.sdk.network;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.renrolin.dataminer.DataBuilder;
import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.DataX;
import com.renrolin.dataminer.UploadFile;
import com.renrolin.dataminer.imp.BuildInterceptor;
import com.renrolin.dataminer.imp.Signature;

public class DataXHelper {

    public static DataMiner builder(DataMiner.DataMinerBuilder builder, String baseUrl, String serviceParam){
        DataBuilder dataBuilder = DataX.getBuilder();
        Signature sign = dataBuilder == null ? null : dataBuilder.getSignature();
        if(sign!=null) {
            sign.calculateSignature(builder);
        }

        // No mock annotation is passed, so an interceptor cannot apply a mock URI on this path.
        BuildInterceptor buildInterceptor = dataBuilder == null ? null : dataBuilder.getBuildInterceptor();
        if(buildInterceptor!=null){
            buildInterceptor.buildInterceptor(builder, baseUrl, null, serviceParam);
        }

        return builder.build();
    }

    /**
     * 通用本业务端，rest请求方法，
     */
    public static DataMiner create(String httpMethod, String baseUrl, String url,
                                   ArrayMap<String, Object> headerMaps,
                                   ArrayMap<String, Object> queryMaps,
                                   ArrayMap<String, UploadFile> fileMaps,
                                   String json, String domain, Class<?> dataTypeClass, DataMiner.DataMinerObserver observer){
        DataMiner.DataMinerBuilder builder = new DataMiner.DataMinerBuilder();
        // The domain is copied into the headers only when a header map was supplied; a null map
        // stays null.
        if(headerMaps!=null && !TextUtils.isEmpty(domain))
            headerMaps.put("domain", domain);

        builder.dataType(dataTypeClass);
        builder.httpMethod(httpMethod);
        builder.url(url);
        builder.domain(domain);
        builder.headerMap(headerMaps);
        builder.queryMap(queryMaps);
        builder.json(json);
        builder.fileMap(fileMaps);
        builder.observer(observer);
        // The url serves both as the builder's initial URL and as the serviceParam handed to the
        // interceptor.
        return builder(builder, baseUrl, url);
    }
}
