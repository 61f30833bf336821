package app.http;

import android.text.TextUtils;

import java.util.Map;

/**
 * 提供 Http 请求的基本数据结构。
 * <p>
 * 封装了 http 请求时需要的配置信息,由 {@link Builder} 来负责构建。
 */
public class HttpRequest {
    /**
     * 以 Get 请求，HTTP请求的方式<br />
     */
    public static final String METHOD_GET = "get";
    /**
     * 以Post请求方式的 HTTP 请求。<br />
     */
    public static final String METHOD_POST = "post";
    /**
     * HTTP 请求的URL<br />
     */
    public String url;
    /**
     * HTTP 请求方法。<br />
     */
    public String method;
    /**
     * HTTP的 请求参数信息。
     */
    public Map<String, String> params;
    /**
     * HTTP 请求头。
     */
    public Map<String, String> headers;
    /**
     * HTTP 请求失败之后的重试次数<br />
     */
    public int retryCount;
    /**
     * 是否对请求参数进行加密<br />
     */
    public boolean encrypt = false;
    /**
     * 是否需要在 HTTP的请求之后,添加解密操作<br />
     */
    public boolean decrypt = false;

    public HttpRequest() {

    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDecrypt() {
        return decrypt;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    /**
     * {@link HttpRequest} 请求对象的构造器
     */
    public static class Builder {
        /**
         * 构造器创建时即创建的 {@link HttpRequest} 对象
         */
        public final HttpRequest request;

        /**
         * Builder fields hold the values until build() copies them onto request.
         */
        public String url;
        public String method;
        public Map<String, String> params;
        public Map<String, String> headers;
        public int retryCount;
        public boolean encrypt = false;
        public boolean decrypt = false;

        public Builder() {
            request = new HttpRequest();
        }

        /**
         * 创建 {@link HttpRequest} 对象,未指定请求方式时使用 post
         *
         * @return 返回已经生成的 {@link HttpRequest} 对象
         */
        public HttpRequest build() {
            // Both null and "" fall back to post.
            if (TextUtils.isEmpty(method)) {
                method = METHOD_POST;
            }
            setUrl(request, url);
            setMethod(request, method);
            setParams(request, params);
            setHeaders(request, headers);
            setRetryCount(request, retryCount);
            setEncrypt(request, encrypt);
            setDecrypt(request, decrypt);
            return request;
        }

        /**
         * 开启返回数据的解密
         */
        public Builder enableDecrypt() {
            decrypt = true;
            return this;
        }

        /**
         * 开启请求参数的加密
         */
        public Builder enableEncrypt() {
            encrypt = true;
            return this;
        }

        /**
         * 使用 GET 请求方式。
         */
        public Builder get() {
            method = METHOD_GET;
            return this;
        }

        /**
         * 使用 POST 请求方式。
         */
        public Builder post() {
            method = METHOD_POST;
            return this;
        }

        /**
         * 添加 头部信息
         */
        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * The value is stored as given; HttpClient treats anything other than exactly "get" as a
         * POST.
         */
        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * 添加请求参数
         */
        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * 设置失败重试次数
         */
        public Builder retryCount(int retryCount) {
            // The number of extra attempts after the first failure; zero or less disables
            // retrying.
            this.retryCount = retryCount;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }


    /**
     * The static setters each assign one field and return the value they were given.
     */
    public static String setUrl(HttpRequest httpRequest, String url) {
        httpRequest.url = url;
        return url;
    }

    public static boolean setDecrypt(HttpRequest httpRequest, boolean decrypt) {
        httpRequest.decrypt = decrypt;
        return decrypt;
    }

    public static Map setHeaders(HttpRequest httpRequest, Map headers) {
        httpRequest.headers = headers;
        return headers;
    }

    public static boolean setEncrypt(HttpRequest httpRequest, boolean encrypt) {
        httpRequest.encrypt = encrypt;
        return encrypt;
    }

    public static int setRetryCount(HttpRequest httpRequest, int retryCount) {
        httpRequest.retryCount = retryCount;
        return retryCount;
    }

    public static Map setParams(HttpRequest httpRequest, Map params) {
        httpRequest.params = params;
        return params;
    }

    public static String setMethod(HttpRequest httpRequest, String method) {
        httpRequest.method = method;
        return method;
    }
}
