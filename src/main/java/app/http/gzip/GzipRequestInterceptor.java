package app.http.gzip;

import java.io.IOException;

import m.d0;
import m.f0;
import m.w;

/**
 * 为请求添加 gzip 的 Content-Encoding 头的拦截器。
 */
public class GzipRequestInterceptor implements w {
    /**
     * Overwrites any existing Content-Encoding header on the request and passes the rewritten
     * request on down the chain.
     */
    @Override
    public f0 intercept(w.a chain) throws IOException {
        d0 originalRequest = chain.request();
        d0 compressedRequest = originalRequest.n()
                .n("Content-Encoding", "gzip")
                .b();
        return chain.proceed(compressedRequest);
    }
}
