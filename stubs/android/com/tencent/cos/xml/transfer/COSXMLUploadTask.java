// Stand-in for the Tencent COS XML Android SDK (not served by any Maven repository): only the
// members the app calls. Uploads go by one HTTP PUT to the configured host, with the STS session
// token in x-cos-security-token, as the real SDK sends it.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class COSXMLUploadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final CountDownLatch listenerSet = new CountDownLatch(1);
    private volatile CosXmlResultListener listener;
    private volatile Call call;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath, srcPath);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.listener = listener;
        listenerSet.countDown();
    }

    public void cancel() {
        Call c = call;
        if (c != null) c.cancel();
    }

    void start() {
        String url = service.getConfig().getObjectUrl(request.bucket, request.cosPath);
        // Only the STS token goes as a header, and no Authorization signature is added. The real
        // SDK signs each request from the secret id and key, and it splits large files into a
        // multipart upload instead of sending one PUT.
        Request put = new Request.Builder()
                .url(url)
                .header("x-cos-security-token", service.getCredentialProvider().getCredentials().getToken())
                .put(RequestBody.create(new File(request.srcPath), MediaType.parse("application/octet-stream")))
                .build();
        call = CLIENT.newCall(put);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverFail(new CosXmlClientException(e.getMessage(), e), null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        deliverFail(null, new CosXmlServiceException(r.code(), r.message()));
                        return;
                    }
                    CosXmlResult result = new CosXmlResult();
                    result.httpCode = r.code();
                    result.eTag = r.header("ETag");
                    result.accessUrl = url;
                    awaitListener();
                    if (listener != null) listener.onSuccess(request, result);
                }
            }
        });
    }

    private void deliverFail(CosXmlClientException client, CosXmlServiceException server) {
        awaitListener();
        if (listener != null) listener.onFail(request, client, server);
    }

    // The listener is set just after upload() returns; results wait for it as the SDK's do.
    private void awaitListener() {
        try {
            listenerSet.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
