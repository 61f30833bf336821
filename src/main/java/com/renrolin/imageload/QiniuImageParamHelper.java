package com.renrolin.imageload;

/**
 * Qiniu (image CDN) addresses carry their processing in the query, e.g.
 * ".../a.jpg?imageView2/2/w/400" or "?imageMogr2/thumbnail/400x": removing it gives the original.
 */
public class QiniuImageParamHelper {

    private static final String[] PARAMS = {"imageView2", "imageMogr2", "imageslim", "watermark", "imageInfo"};

    public static String removeQiuniuParam(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        String query = url.substring(q + 1);
        for (String param : PARAMS) {
            if (query.startsWith(param)) {
                return url.substring(0, q);
            }
        }
        return url;
    }
}
