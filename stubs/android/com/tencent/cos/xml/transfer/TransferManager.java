// Stand-in for the Tencent COS XML Android SDK (not served by any Maven repository): only the
// members the app calls. Uploads go by one HTTP PUT to the configured host, with the STS session
// token in x-cos-security-token, as the real SDK sends it.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {
    private final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    /** Starts the upload of srcPath to bucket/cosPath at once; uploadId is unused here. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
