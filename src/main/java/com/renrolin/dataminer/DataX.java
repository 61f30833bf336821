/*
 * Holds the framework's global setup in static fields: application context, DataBuilder, UrlImp
 * and a cache of MinerFactory proxies. initialize stores the context and builder, installs a
 * UrlImp that returns the @HOSTURL uri, and then calls builder.build(). getMinerService creates
 * one dynamic proxy per interface, backed by the builder's invocation handler, and returns the
 * cached proxy on later calls for the same interface.
 */
package com.renrolin.dataminer;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.renrolin.dataminer.annotation.HOSTURL;
import com.renrolin.dataminer.imp.UrlImp;
import com.renrolin.util.TaskUtil;
import com.renrolin.util.ToastUtil;

import java.lang.reflect.Proxy;

import org.jetbrains.annotations.NotNull;

/**
 * 框架管理类
 */
@SuppressWarnings("all")
public class DataX {
    public static Context applicationContext;

    public static DataBuilder builder= new DataBuilder();

    public static UrlImp urlImp;

    /**
     * Turns on the request timing logs in FetchPolicy.
     */
    public static boolean DEBUG = false;

    public static long DELAY_NO_NETWORK = 300L;

    public static ArrayMap<Class<? extends MinerFactory>,Object> minerFactoryCache = new ArrayMap<>();

    public static Context getApplicationContext(){
        return applicationContext;
    }

    public static void notifyMsg(String msg){
        Context context = getApplicationContext();
        // No toast is shown before initialize has set the context.
        if(context != null)
            ToastUtil.safeToast(context, msg);
    }

    public static DataBuilder getBuilder(){
        return builder;
    }

    public static <T extends MinerFactory> T getMinerService(final Class<T> clazz) {
        // If no builder is set, a default DataBuilder is created and its invocation handler is
        // used.
        if(builder == null)
            builder = new DataBuilder();
        Object fService = minerFactoryCache.get(clazz);
        if(fService == null){
            final Object service = fService = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                    builder.getInvocationHandler());
            // If the put throws, the new proxy is still returned and the put is retried on the UI
            // thread; a second failure is ignored.
            try{
                minerFactoryCache.put(clazz, (MinerFactory)fService);
            }catch (Throwable ignored){
                TaskUtil.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            minerFactoryCache.put(clazz, (MinerFactory)service);
                        }catch (Throwable e){
                            /*ignore*/
                        }
                    }
                });
            }
        }
        return (T)fService;
    }

    public static UrlImp getUrlImp(){
        return urlImp;
    }

    /**
     * 设置接口的URL前缀
     * @param urlImp the UrlImp
     */
    public static void setUrlImp(UrlImp urlImp){
        DataX.urlImp = urlImp;
    }

    public static void initialize(final Context context,final @NotNull DataBuilder dataBuilder){
        applicationContext = context;
        builder = dataBuilder;
        urlImp = new UrlImp() {
            @Override
            public String getHostUrl(HOSTURL annotation){
                // Without @HOSTURL the host is an empty string.
                return annotation != null?annotation.uri() : "";
            }
        };
        builder.build();
    }
}
