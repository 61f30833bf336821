/*
 * Lazily creates one shared OkHttp builder with 10 s connect, 20 s read and call timeouts plus
 * connection retry, and builds one cached client from it.
 */
package com.velnofen.torvarel.sdk.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientHelper {

    public static OkHttpClient.Builder builder;
    public static OkHttpClient client;

    public static OkHttpClient.Builder createBuilder(){
        if(builder==null){
            builder = new OkHttpClient.Builder();
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.callTimeout(20,TimeUnit.SECONDS);
            builder.connectTimeout(10,TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
        }
        return builder;
    }

    /**
     * 共享的客户端实例
     */
    public static OkHttpClient okHttpClient(){
        // Builder changes made after the first call never reach the cached client.
        if(client==null) {
            client = createBuilder().build();
        }
        return client;
    }
}
