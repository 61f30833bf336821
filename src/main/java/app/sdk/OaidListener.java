/*
 * Single shared receiver that stores the OAID, which the Umeng SDK delivers asynchronously, into
 * SdkModule.oaid.
 */
package app.sdk;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public final class OaidListener implements OnGetOaidListener {

    public final static OaidListener instance = new OaidListener();

    private OaidListener() {}

    @Override
    public final void onGetOaid(String oaid) {
        SdkModule.oaid = oaid;
    }

}
