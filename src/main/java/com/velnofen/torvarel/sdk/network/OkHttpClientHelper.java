package com.velnofen.torvarel.sdk.network;

import java.util.concurrent.TimeUnit;

import m.b0;

public class OkHttpClientHelper {

    public static b0.a builder;
    public static b0 client;

    public static b0.a createBuilder(){
        // Created once, so these settings are applied only on first use.
        if(builder==null){
            builder = new b0.a();
            builder.j0(20, TimeUnit.SECONDS);
            builder.h(20,TimeUnit.SECONDS);
            builder.k(10,TimeUnit.SECONDS);
            builder.l0(true);
        }
        return builder;
    }

    /**
     * 共享的客户端实例
     */
    public static b0 okHttpClient(){
        // Built once from the shared builder and reused afterwards.
        if(client==null) {
            client = createBuilder().f();
        }
        return client;
    }
}
