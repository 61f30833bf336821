/*
 * The fields are public and non-final, so any holder can overwrite what the constructor set, and
 * the getters return the fields unchanged.
 */
package f.t.a.callback.info;

import java.util.Set;

/**
 * 宿主应用提供的设备标识
 */
public class DeviceIdInfo {
    public String imei;
    public String oaid;
    public String aaid;
    public String gaid;
    public Set<String> tags;

    public DeviceIdInfo(String imei, String oaid, String aaid, String gaid, Set<String> tags) {
        this.imei = imei;
        this.oaid = oaid;
        this.aaid = aaid;
        this.gaid = gaid;
        // The set is stored by reference, so later changes to the caller's set show through
        // getTags.
        this.tags = tags;
    }

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public String getAaid() {
        return aaid;
    }

    public String getGaid() {
        return gaid;
    }

    public Set<String> getTags() {
        return tags;
    }
}
