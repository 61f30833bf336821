// Stand-in for the Tencent COS XML Android SDK (not served by any Maven repository): only the
// members the app calls. Uploads go by one HTTP PUT to the configured host, with the STS session
// token in x-cos-security-token, as the real SDK sends it.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String region;
    final boolean https;
    final String hostFormat;

    private CosXmlServiceConfig(Builder b) {
        region = b.region;
        https = b.https;
        hostFormat = b.hostFormat;
    }

    /** The object URL: hostFormat with ${bucket} and ${region} filled in. */
    public String getObjectUrl(String bucket, String key) {
        String host = hostFormat.replace("${bucket}", bucket).replace("${region}", region);
        return (https ? "https://" : "http://") + host + "/" + key;
    }

    public static class Builder {
        String region = "";
        boolean https = true;
        String hostFormat = "${bucket}.cos.${region}.myqcloud.com";

        public Builder setRegion(String region) { this.region = region; return this; }
        public Builder isHttps(boolean https) { this.https = https; return this; }
        public Builder setHostFormat(String hostFormat) { this.hostFormat = hostFormat; return this; }
        public CosXmlServiceConfig builder() { return new CosXmlServiceConfig(this); }
    }
}
