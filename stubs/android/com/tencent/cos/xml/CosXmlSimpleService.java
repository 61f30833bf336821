// Stand-in for the Tencent COS XML Android SDK (not served by any Maven repository): only the
// members the app calls. Uploads go by one HTTP PUT to the configured host, with the STS session
// token in x-cos-security-token, as the real SDK sends it.
package com.tencent.cos.xml;

import android.content.Context;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlSimpleService {
    final CosXmlServiceConfig config;
    final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public CosXmlServiceConfig getConfig() { return config; }
    public QCloudCredentialProvider getCredentialProvider() { return credentialProvider; }
}
