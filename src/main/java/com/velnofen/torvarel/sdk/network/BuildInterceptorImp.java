/*
 * Rewrites each request before it is built: the query parameters, a device-info "pub" block and
 * cookies are nested into one JSON object and encoded into a single "data" field with a timestamp,
 * service name and sign. The URL is then formed by prefixing the service path with a mock URI in
 * debug builds or with the base URL.
 */
package com.velnofen.torvarel.sdk.network;

import androidx.collection.ArrayMap;

import com.renrolin.dataminer.DataJSON;
import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.DataX;
import com.renrolin.dataminer.annotation.MOCK;
import com.renrolin.dataminer.entity.ResultEntity;
import com.renrolin.dataminer.imp.BuildInterceptor;
import app.sdk.SdkModule;

import java.io.UnsupportedEncodingException;

/**
 * 设置拦截器, 该拦截器用于增加共用参数, 并对请求地址做转换
 */
public class BuildInterceptorImp implements BuildInterceptor {

    @Override
    public void buildInterceptor(DataMiner.DataMinerBuilder builder, String baseUrl, MOCK mockAnnotation, String serviceParam) {
        if(builder==null) return;
        SdkModule.ParamsProvider paramsProvider = SdkModule.getParamsProvider();

        /**
         * 增加Get共用参数
         */
        ArrayMap<String, Object> paramsArr = builder.getQueryMap();
        paramsArr.put("cust_client_time", new StringBuilder().append(System.currentTimeMillis() / 1000).toString());

        // Provider params go in after the timestamp, so a provider key named cust_client_time
        // replaces it.
        if(paramsProvider!=null && paramsProvider.getParams()!=null){
            paramsArr.putAll(paramsProvider.getParams());
        }

        ArrayMap<String, Object> multiparams = new ArrayMap<>();
        /**
         * 共用"公"参数, 在app创建, 公参数增加 "json()"后的编码, 都在此处增加
         */
        ArrayMap<String, Object> pubMap = new ArrayMap<>();
        pubMap.put("oaid", SdkModule.oaid);
        pubMap.put("deviceid", SdkModule.androidId);
        pubMap.put("imei", SdkModule.imei);
        pubMap.put("appver", SdkModule.appVersion);
        pubMap.put("appverint", SdkModule.appVersionCode);
        pubMap.put("os", "Android");
        pubMap.put("appcqid", SdkModule.qid);
        pubMap.put("apptypeid", SdkModule.appTypeId);

        if(paramsProvider!=null && paramsProvider.getHeaders()!=null){
            pubMap.putAll(paramsProvider.getHeaders());
        }
        // Provider headers can overwrite the device fields because they are added last; the
        // finished map is JSON-encoded through ReCodeUtils before nesting.
        multiparams.put("pub", ReCodeUtils.encode(DataJSON.toJson(pubMap), -1));
        multiparams.put("params", paramsArr);


        /**
         * 共用cookie
         */
        if(paramsProvider!=null && paramsProvider.getCookies()!=null){
            multiparams.putAll(paramsProvider.getCookies());
        }

        /**
         * 在此时生成计算签名用param
         */
        ArrayMap<String, Object> request_param = new ArrayMap<>();


        try {
            String args=DataJSON.toJson(multiparams);
            request_param.put("data", ReCodeUtils.httpParmsEncode(args));
            request_param.put("ts", ""+System.currentTimeMillis());
            //这里不做签名逻辑,有需要用户对应修改策略
            if(serviceParam.indexOf("service=")>0) {
                request_param.put("service", ""+serviceParam.split("service=")[1]);
            }
            request_param.put("sign", "sign");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded fields are set as the query map, while the original parameters now travel
        // inside "data".
        builder.queryMap(request_param);

        /**
         * 在此处，可对Domain做不同的映射替换
         */
        String url = serviceParam;
        // The mock prefix needs both a MOCK annotation and DataX.DEBUG; a dataType other than
        // ResultEntity also changes the parse type.
        if(mockAnnotation!=null && DataX.DEBUG) {
            if(!mockAnnotation.dataType().equals(ResultEntity.class))
                builder.dataType(mockAnnotation.dataType());

            url = mockAnnotation.uri() + url;
        }
        else if(baseUrl!=null){
            // With no mock and a null baseUrl, serviceParam is used as the URL unchanged.
            url = baseUrl + url;
        }

        builder.url(url);
    }
}
