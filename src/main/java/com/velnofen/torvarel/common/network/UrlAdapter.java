/*
 * Picks the host for each request's @HOSTURL annotation: an override setting wins, then a built-in
 * host resource for known domains, else the annotation's own uri.
 */
package com.velnofen.torvarel.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.renrolin.dataminer.DataX;
import com.renrolin.dataminer.annotation.HOSTURL;
import com.renrolin.dataminer.imp.UrlImp;
import com.renrolin.util.setting.SettingManager;
import com.velnofen.torvarel.common.R;

/**
 * The host of each @HOSTURL domain. It ships as the string resource host_&lt;domain&gt;; a setting
 * "HOST_&lt;domain&gt;" (SettingManager) names another host, e.g. a test's stub server.
 */
public class UrlAdapter implements UrlImp {

    public static final String SETTING_PREFIX = "HOST_";

    public boolean debug;

    public UrlAdapter(boolean debug) {
        this.debug = debug;
    }

    @Override
    public String getHostUrl(HOSTURL annotation) {
        if (annotation == null) {
            // Without an annotation there is no domain, so an empty host is returned.
            return "";
        }
        String domain = annotation.domain();
        String host = SettingManager.getString(SETTING_PREFIX + domain);
        // TextUtils.isEmpty treats a missing setting and an empty one alike, so clearing the
        // setting restores the built-in host.
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        Context context = DataX.getApplicationContext();
        switch (domain) {
            case "native":
                return context.getString(R.string.host_native);
            case "polling":
                return context.getString(R.string.host_polling);
            default:
                // Other domains get no resource, so their annotation's uri stands as the host.
                return annotation.uri();
        }
    }
}
