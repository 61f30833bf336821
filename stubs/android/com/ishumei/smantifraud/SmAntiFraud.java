// Stand-in for the Shumei device-fingerprint SDK (com.ishumei.smantifraud, not served by any
// registry). The fingerprint comes from Shumei's server, which can't be had: create keeps the
// options, getDeviceId answers "" and the server-id callback is never called.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.Set;

public class SmAntiFraud {

    public static SmOption option;

    public static boolean create(Context context, SmOption smOption) {
        option = smOption;
        return true;
    }

    public static String getDeviceId() {
        return "";
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
    }

    public interface IServerSmidCallback {
        void onSuccess(String smId);

        void onError(int err);
    }

    /** Collection options; the setters are named for what AntiFraudHelper passes. */
    public static class SmOption {
        public String imei;
        public String oaid;
        public String aaid;
        public String gaid;
        public Set<String> tags;
        public String channel;

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setAaid(String aaid) {
            this.aaid = aaid;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public void setTags(Set<String> tags) {
            this.tags = tags;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }
}
