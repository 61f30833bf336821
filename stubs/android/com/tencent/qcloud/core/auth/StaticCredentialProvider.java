// Stand-in for the Tencent COS XML Android SDK (not served by any Maven repository): only the
// members the app calls. Uploads go by one HTTP PUT to the configured host, with the STS session
// token in x-cos-security-token, as the real SDK sends it.
package com.tencent.qcloud.core.auth;

public class StaticCredentialProvider implements QCloudCredentialProvider {
    private final SessionQCloudCredentials credentials;

    public StaticCredentialProvider(SessionQCloudCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public SessionQCloudCredentials getCredentials() { return credentials; }
}
