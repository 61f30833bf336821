package app.http.gzip;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为请求添加 gzip 的 Content-Encoding 头的拦截器。
 */
public class GzipRequestInterceptor implements Interceptor {
    /**
     * Overwrites any existing Content-Encoding header on the request and passes the rewritten
     * request on down the chain.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .build();
        return chain.proceed(compressedRequest);
    }
}
