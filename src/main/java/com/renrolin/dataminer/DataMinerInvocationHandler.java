/*
 * Turns calls on a MinerFactory proxy interface into built DataMiner objects. invoke reads the
 * verb, cache and host annotations on the method. It then walks the arguments: @Param fills path
 * placeholders or query entries, @MapParam merges a map into the query, @Header, @File and @Json
 * supply headers, uploads and a body, and an unannotated DataMinerObserver becomes the observer.
 * Default headers and query values come from the DataBuilder's DefaultParamsProvider. Its
 * Signature and BuildInterceptor, when present, get the builder last, just before build().
 */
package com.renrolin.dataminer;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.renrolin.dataminer.annotation.Cache;
import com.renrolin.dataminer.annotation.DELETE;
import com.renrolin.dataminer.annotation.File;
import com.renrolin.dataminer.annotation.GET;
import com.renrolin.dataminer.annotation.HOSTURL;
import com.renrolin.dataminer.annotation.Header;
import com.renrolin.dataminer.annotation.Json;
import com.renrolin.dataminer.annotation.MOCK;
import com.renrolin.dataminer.annotation.MapParam;
import com.renrolin.dataminer.annotation.POST;
import com.renrolin.dataminer.annotation.PUT;
import com.renrolin.dataminer.annotation.Param;
import com.renrolin.dataminer.imp.BuildInterceptor;
import com.renrolin.dataminer.imp.Signature;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

/**
 * 动态代理的方法，注入DataMiner功能
 */
@SuppressWarnings("unchecked")
public class DataMinerInvocationHandler implements InvocationHandler{
    /**
     * One shared handler; invoke keeps all per-call data in locals.
     */
    public static DataMinerInvocationHandler instance = new DataMinerInvocationHandler();

    public static DataMinerInvocationHandler getInstance(){
        return instance;
    }

    /**
     * 在uri中找寻占位符,占位该param所代表的参数
     */
    public static StringBuilder replaceUrlParam(StringBuilder url,String symbol,String value){
        // Only the first occurrence of symbol is replaced. For example, "/user/:id/info" with
        // ":id" and "7" gives "/user/7/info". If symbol is absent, indexOf gives -1 and replace
        // throws StringIndexOutOfBoundsException.
        int idx = url.indexOf(symbol);
        return url.replace(idx,idx+symbol.length(),value);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Methods declared by Object, such as toString or hashCode, run on this handler and build
        // no request.
        if(method.getDeclaringClass() == Object.class){
            return method.invoke(this,args);
        }

        GET get  = null;
        POST post = null;
        PUT put  = null;
        DELETE delete = null;
        Cache cache = null;
        HOSTURL hosturl = null;
        MOCK mock = null;

        StringBuilder url;
        Class<?> dataType;
        String   methodName;

        Annotation[] annotations = method.getAnnotations();
        // Annotations other than these seven kinds are ignored.
        for(Annotation annotation:annotations){
            if(annotation instanceof HOSTURL){
                hosturl = (HOSTURL) annotation;
            }else if(annotation instanceof MOCK){
                mock = (MOCK) annotation;
            }else if(annotation instanceof GET){
                get = (GET) annotation;
            }else if(annotation instanceof POST){
                post = (POST) annotation;
            }else if(annotation instanceof PUT){
                put = (PUT) annotation;
            }else if(annotation instanceof DELETE){
                delete = (DELETE) annotation;
            }else if(annotation instanceof Cache){
                cache = (Cache) annotation;
            }
        }

        /*创建DataMiner统一编译*/
        DataMiner.DataMinerBuilder builder = new DataMiner.DataMinerBuilder();

        // The verb is chosen in the order GET, POST, PUT, then DELETE. With none of the four
        // present, delete is null and the last branch throws NullPointerException.
        if(get != null){
            methodName = "GET";
            url = new StringBuilder(get.uri());
            dataType = get.dataType();
        }else if(post != null){
            methodName = "POST";
            url = new StringBuilder(post.uri());
            dataType = post.dataType();
        }else if(put != null){
            methodName = "PUT";
            url = new StringBuilder(put.uri());
            dataType = put.dataType();
        }else {
            methodName = "DELETE";
            url = new StringBuilder(delete.uri());
            dataType = delete.dataType();
        }

        builder.httpMethod(methodName);

        // Without @Cache, caching is off, with zero max age and zero max stale.
        if(cache != null)
            builder.cache(true,cache.maxAge(),cache.maxStale());
        else
            builder.cache(false,0,0);

        builder.dataType(dataType);

        DataBuilder dataBuilder = DataX.getBuilder();

        Annotation[][] annotationsForArgs = method.getParameterAnnotations();
        // args is null for a method without parameters.
        int sizeOfParam = args == null ? 0 : args.length;

        /*获取提供默认参数提供者*/
        DefaultParamsProvider defaultParamsProvider = dataBuilder == null?null:dataBuilder.getDefaultParamsProvider();

        // The provider's maps are used as returned, so this call's headers and parameters are put
        // straight into whatever maps it hands back.
        ArrayMap<String,Object> headerMap = defaultParamsProvider != null?defaultParamsProvider.getDefaultHeader():new ArrayMap<String, Object>();
        ArrayMap<String,Object> queryMap  = defaultParamsProvider != null?defaultParamsProvider.getDefaultParams():new ArrayMap<String, Object>();
        ArrayMap<String,UploadFile> uploadFiles = null;
        String json = null;
        for(int idx = 0; idx < sizeOfParam; idx ++){
            Object object = args[idx];
            // A null argument is skipped and adds nothing to the request.
            if(object == null)
                continue;

            Annotation[] annotationsForParam = annotationsForArgs[idx];
            // Only the first annotation on each parameter is looked at.
            if(annotationsForParam.length == 0){
                //回调监听器特殊处理
                if(object instanceof DataMiner.DataMinerObserver)
                    builder.observer((DataMiner.DataMinerObserver) object);
                else
                    throw new RuntimeException("参数未定义Param Annotation");
            }else if(annotationsForParam[0] instanceof Param){
                Param paramAnno = (Param) annotationsForParam[0];
                String key = paramAnno.value();
                // A key starting with ':' names a path placeholder. Any other key goes into the
                // query map and overrides a default with the same name.
                if(':' == key.charAt(0))//这就是命名路径占位符
                    url = replaceUrlParam(url,key,object.toString());
                else
                    queryMap.put(key,object);
            } else if((annotationsForParam[0] instanceof MapParam) && (object instanceof Map) ){
                Map<Object,Object> parameters = (Map<Object,Object>)object;
                Set<Object> keys = parameters.keySet();
                for(Object key:keys){
                    if(key == null)
                        continue;
                    Object v = parameters.get(key);
                    if(v == null)
                        continue;
                    queryMap.put(key.toString(),v);
                }
            }else if(annotationsForParam[0] instanceof Header){
                Header headerAnno = (Header) annotationsForParam[0];
                headerMap.put(headerAnno.value(),object);
            }else if(annotationsForParam[0] instanceof File){
                String key = ((File) annotationsForParam[0]).value();
                if(uploadFiles == null){
                    uploadFiles = new ArrayMap<>();
                }
                // The cast throws ClassCastException if the argument is not an UploadFile.
                uploadFiles.put(key,(UploadFile)object);
            }else if(annotationsForParam[0] instanceof Json){
                // There is one body only: a later @Json argument replaces an earlier one.
                json = object.toString();
            }
        }

        int placePos = url.indexOf("?");
        /*解析uri中自带的查询参数*/
        if(placePos > 0){
            String extractUrlParam = url.substring(placePos + 1);
            String[] urlParams = extractUrlParam.split("&");
            int sizeOfUrlParams = urlParams != null && urlParams.length>0?urlParams.length:0;
            if(sizeOfUrlParams > 0){
                ArrayMap<String,Object> urlParamMap = new ArrayMap<>(sizeOfUrlParams + 1);
                for(int idx = 0; idx < sizeOfUrlParams; idx ++){
                    String paramStr = urlParams[idx];
                    // A pair without '=' maps to an empty string. For example, "page=1&flag" gives
                    // page → "1" and flag → "".
                    String[] kv = paramStr.split("=");
                    urlParamMap.put(kv[0],kv.length > 1 ? kv[1] : "");
                }
            }
        }

        // Placeholders are already replaced here; any query text written in the uri stays in the
        // URL.
        String uriStr = url.toString();

        String domain = hosturl != null? hosturl.domain(): "";
        if(TextUtils.isEmpty(domain)){
            headerMap.put("domain",domain);
        }
        builder.url(uriStr);
        builder.domain(domain);

        builder.headerMap(headerMap);
        builder.queryMap(queryMap);
        builder.json(json);
        builder.fileMap(uploadFiles);

        //控制器签名
        Signature signature = dataBuilder == null?null:dataBuilder.getSignature();
        // Signing runs after every map is set, so it sees the final headers, query and body. The
        // interceptor then gets the builder after signing.
        if(signature != null)
            signature.calculateSignature(builder);

        //构建拦截器
        BuildInterceptor buildInterceptor = dataBuilder == null?null:dataBuilder.getBuildInterceptor();
        // DataX.getUrlImp() must be set, as DataX.initialize does; otherwise this line throws
        // NullPointerException when an interceptor exists.
        if(buildInterceptor != null)
            buildInterceptor.buildInterceptor(builder,DataX.getUrlImp().getHostUrl(hosturl),mock,url.toString());

        // The built object is returned as the proxy method's result, so the interface method's
        // return type must accept it.
        return builder.build();
    }
}
