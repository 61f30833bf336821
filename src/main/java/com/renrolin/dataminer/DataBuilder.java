/*
 * Collects the parts a DataMiner instance needs, lets callers override each one through chained
 * setters, and fills in defaults on build(). The constructor presets the invocation handler and
 * build interceptor. build() then creates a bounded thread pool, a default error handler and an
 * OkHttp client, but only for fields that are still null, and marks itself built so later calls
 * return at once. Setters must therefore run before build() to change what build() creates.
 */
package com.renrolin.dataminer;

import android.content.Context;

import com.renrolin.dataminer.imp.BuildInterceptor;
import com.renrolin.dataminer.imp.DefaultBuildInterceptor;
import com.renrolin.dataminer.imp.Signature;
import com.renrolin.util.setting.SettingManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 建造者模式，建造一个DataMiner数据挖掘者实例
 */
public class DataBuilder {

    /**
     * Read once when the class loads, so changing the setting later does not switch HTTP debugging
     * on or off for this process.
     */
    public static final boolean ENABLE_HTTP_DEBUG = SettingManager.getBoolean("ENABLE_HTTP_DEBUG");

    /**
     * Timeouts are in milliseconds, because createOkHttpClientBuilder() passes them with
     * TimeUnit.MILLISECONDS: 5000 to connect, 8000 to read or write.
     */
    public static final int TIMEOUT_CONNECTION = 5 * 1000;

    public static final int TIMEOUT_READ = 8 * 1000;

    public static final int TIMEOUT_WRITE = 8 * 1000;

    /**
     * Seconds an idle pool thread waits before it exits. Because build() also lets core threads
     * time out, this must stay above zero or the pool throws IllegalArgumentException.
     */
    public static final int KEEP_ALIVETIME = 1;

    /**
     * CPU核心数
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 核心线程池的大小
     */
    public static final int CORE_POOL_SIZE = Math.max(3, Math.min(CPU_COUNT - 1, 5));

    /**
     * 线程池最大容量
     */
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * 网络缓存默认配置
     */
    public NetworkCache networkCache;

    /**
     * 自定义网络调用错误信息
     */
    public NetworkErrorImp networkErrorImp;

    /**
     * 默认参数配置
     */
    public com.renrolin.dataminer.DefaultParamsProvider defaultParamsProvider;

    /**
     * 打包构建拦截器
     */
    public BuildInterceptor buildInterceptor;

    /**
     * 网络请求拦截器
     */
    public InvocationHandler invocationHandler;

    /**
     * JSON解析器
     */
    public JsonParser jsonParser;

    /**
     * 线程池
     */
    public ThreadPoolExecutor threadPoolExecutor;

    /**
     * 网络请求客户端管理器
     */
    public OkHttpClient okHttpClient;

    /**
     * 请求参数签名
     */
    public Signature signature;

    /**
     * Optional resolver. build() applies it only when it creates the client itself, so it is
     * ignored if a client was supplied through setOkHttpClient().
     */
    public Dns httpDns;

    /**
     * Set at the end of build() and never cleared, so build() does its setup once per builder.
     */
    public boolean isBuild;

    public static class TrustAllCerts implements X509TrustManager {

        private TrustAllCerts() {
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {

        private TrustAllHostnameVerifier() {
        }

        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Only these two parts get defaults here. networkCache, jsonParser, defaultParamsProvider and
     * signature stay null unless a setter fills them, and build() leaves them untouched.
     */
    public DataBuilder() {
        invocationHandler = DataMinerInvocationHandler.getInstance();
        buildInterceptor = new DefaultBuildInterceptor();
    }

    public void build() {
        if (isBuild) {
            return;
        }

        // A pool supplied through setThreadPoolExecutor() is kept as it is. The default pool
        // clamps its core size to 3..5 from the CPU count: 8 CPUs give min(7, 5) = 5, and 2 CPUs
        // give max(3, min(1, 5)) = 3. Its maximum is CPU_COUNT * 2 + 1, for example 17 on 8 CPUs.
        if (threadPoolExecutor == null) {
            // Threads beyond the core count start only after these 128 queued tasks fill up. When
            // the queue and the maximum are both full, the default policy rejects new tasks with
            // RejectedExecutionException.
            LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
            threadPoolExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAXIMUM_POOL_SIZE,
                    KEEP_ALIVETIME,
                    TimeUnit.SECONDS,
                    workQueue,
                    new ThreadFactory() {
                        // Counts from 1 so each worker gets a distinct name, such as DataMiner #1
                        // and DataMiner #2.
                        private final AtomicInteger mCount = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable runnable) {
                            return new Thread(runnable, "DataMiner #" + mCount.getAndIncrement());
                        }
                    }
            );
            // Lets even core threads exit after the one-second keep-alive, so an idle pool holds
            // no threads.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }

        if (networkErrorImp == null) {
            networkErrorImp = new NetworkError();
        }

        if (okHttpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = createOkHttpClientBuilder();
            //仅调试模式添加
            if (DataX.DEBUG && ENABLE_HTTP_DEBUG) {
                // The interceptor is looked up by name so the library compiles and runs without
                // it. Any failure, such as a missing class or constructor, is swallowed and the
                // client is built without it.
                try {
                    Class<?> chuckInterceptor = Class.forName("com.readystatesoftware.chuck.ChuckInterceptor");
                    Constructor<?> constructor = chuckInterceptor.getConstructor(Context.class);
                    Object object = constructor.newInstance(DataX.getApplicationContext());
                    if (object != null) {
                        okHttpClientBuilder.addInterceptor((Interceptor) object);
                    }
                } catch (Throwable throwable) {
                    //未引入对应包时不需要处理这个异常
                }
            }

            // Must be set on the builder before build(), because a built OkHttpClient cannot have
            // its resolver replaced.
            if (this.httpDns != null) {
                okHttpClientBuilder.dns(this.httpDns);
            }
            okHttpClient = okHttpClientBuilder.build();
        }
        isBuild = true;
    }

    /**
     * Shared starting point for clients, with fixed timeouts and no OkHttp response cache. It is
     * static so other code can take it and add its own settings.
     */
    public static OkHttpClient.Builder createOkHttpClientBuilder() {
        // Certificate and hostname checks are left to the client's defaults
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.MILLISECONDS)
                .cache(null);
    }

    /**
     * Builds a TLS factory with the platform's default key and trust managers, which is what the
     * nulls passed to init select. It returns null if the protocol is unavailable or init fails,
     * so callers must check for null.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return sSLSocketFactory;
    }

    /**
     * Takes effect only if called before build(). A client set here keeps its own settings, and
     * neither httpDns nor the debug interceptor is added to it.
     */
    public DataBuilder setOkHttpClient(OkHttpClient client) {
        this.okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public DataBuilder invocationHandler(InvocationHandler handler) {
        this.invocationHandler = handler;
        return this;
    }

    public InvocationHandler getInvocationHandler() {
        return invocationHandler;
    }

    public DataBuilder setNetworkCache(NetworkCache networkCache) {
        this.networkCache = networkCache;
        return this;
    }

    public NetworkCache getNetworkCache() {
        return this.networkCache;
    }

    public DataBuilder setNetworkErrorImp(NetworkErrorImp networkErrorImp) {
        this.networkErrorImp = networkErrorImp;
        return this;
    }

    public NetworkErrorImp getNetworkErrorImp() {
        return this.networkErrorImp;
    }

    /**
     * A pool set here is used as it is, without the sizing and core-thread timeout that build()
     * gives its own pool.
     */
    public DataBuilder setThreadPoolExecutor(ThreadPoolExecutor threadPoolExecutor) {
        this.threadPoolExecutor = threadPoolExecutor;
        return this;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return this.threadPoolExecutor;
    }

    public DataBuilder setJsonParser(JsonParser parser) {
        this.jsonParser = parser;
        return this;
    }

    public JsonParser getJsonParser() {
        return this.jsonParser;
    }

    public DataBuilder defaultParamsProvider(DefaultParamsProvider paramsProvider) {
        this.defaultParamsProvider = paramsProvider;
        return this;
    }

    public DefaultParamsProvider getDefaultParamsProvider() {
        return this.defaultParamsProvider;
    }

    public DataBuilder signature(Signature signature) {
        this.signature = signature;
        return this;
    }

    public Signature getSignature() {
        return this.signature;
    }

    public DataBuilder setHttpDns(Dns httpDns) {
        this.httpDns = httpDns;
        return this;
    }

    public DataBuilder buildInterceptor(BuildInterceptor buildInterceptor) {
        this.buildInterceptor = buildInterceptor;
        return this;
    }

    public BuildInterceptor getBuildInterceptor() {
        return this.buildInterceptor;
    }
}
